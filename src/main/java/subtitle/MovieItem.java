/*
 * Read-only holder for one movie hit: the fields have no setters and get their values from the
 * result-map keys that MapField names, and toString prints both.
 */
package subtitle;

import androidx.annotation.NonNull;

import subtitle.models.MapField;

/**
 * One movie of a SearchMoviesOnIMDB answer, filled by XmlRpcMapper.
 */
public class MovieItem {

    @MapField(fieldName = "id")
    private int id;

    @MapField(fieldName = "title")
    private String title;

    public MovieItem() {}

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @NonNull
    @Override
    public String toString() {
        return "MovieItem{id=" + id + ", title='" + title + "'}";
    }
}

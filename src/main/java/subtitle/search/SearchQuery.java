/*
 * Builds the positional parameters for a SearchSubtitles call: the token, then one criteria map.
 * The map always carries the language, plus one set of criteria picked by priority: hash with
 * size, then tag, then IMDb id, then a free-text query with optional season and episode.
 * SubtitleSearch.searchSubtitles passes the resulting array to the XML-RPC client.
 */
package subtitle.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class SearchQuery extends SubtitleSearch {

    @NonNull
    public final String token;
    @NonNull
    public final String language;
    @Nullable
    public final String movieHash;
    @Nullable
    public final String movieSize;
    @Nullable
    public final String tag;
    @NonNull
    public final String imdbId;
    @NonNull
    public final String query;
    @NonNull
    public final String season;
    @NonNull
    public final String episode;

    /**
     * Leaves hash, size and tag null, so createParams sends imdbid when imdbId is non-empty and
     * otherwise falls to the query branch.
     */
    public SearchQuery(@NonNull String token, @NonNull String language, @NonNull String imdbId, @NonNull String query,
                       @NonNull String season, @NonNull String episode) {
        this.token = token;
        this.language = language;
        this.movieHash = null;
        this.movieSize = null;
        this.tag = null;
        this.imdbId = imdbId;
        this.query = query;
        this.season = season;
        this.episode = episode;
    }

    @Override
    public final Object[] createParams() {
        // Only one criteria branch writes into the map, and earlier branches shadow later ones.
        // For example, imdbId "123" with query "x" sends only sublanguageid and imdbid.
        final Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("sublanguageid", language);
        if (movieHash != null && !movieHash.isEmpty() &&
                movieSize != null && !movieSize.isEmpty()) {
            paramsMap.put("moviehash", movieHash);
            paramsMap.put("moviebytesize", movieSize);
        } else if (tag != null && !imdbId.isEmpty()) {
            paramsMap.put("tag", tag);
        } else if (imdbId != null && !imdbId.isEmpty()) {
            paramsMap.put("imdbid", imdbId);
        } else if (query != null && !query.isEmpty()) {
            paramsMap.put("query", query);
            // Season and episode are sent only together with a non-empty query, and each is
            // skipped when empty.
            if (season != null && !season.isEmpty()) {
                paramsMap.put("season", season);
            }
            if (episode != null && !episode.isEmpty()) {
                paramsMap.put("episode", episode);
            }
        }

        // The first positional argument is the LogIn token. The second is an array holding the
        // single criteria map, e.g. {sublanguageid, imdbid}.
        return new Object[] {token, new Object[] {paramsMap}};
    }
}

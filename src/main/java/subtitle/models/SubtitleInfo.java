/*
 * Read-only record of one subtitle hit. Each private field is filled from the OpenSubtitles key
 * named in its MapField and read through a getter, with no setters. SubtitlesUtils uses the id to
 * name the download folder and the zip link to fetch the archive, and it hands whole lists of
 * these to the search listeners.
 */
package subtitle.models;

import androidx.annotation.NonNull;

/**
 * One row of a SearchSubtitles answer, filled by XmlRpcMapper from the OpenSubtitles keys.
 */
public class SubtitleInfo {

    /**
     * Also names the storage folder and zip: id 42 is saved as subtitle/42/42.zip under the app's
     * files dir.
     */
    @MapField(fieldName = "IDSubtitle")
    private int id;

    @MapField(fieldName = "IDSubtitleFile")
    private int subtitleFileId;

    @MapField(fieldName = "SubDownloadsCnt")
    private int downloadsNo;

    @MapField(fieldName = "LanguageName")
    private String language;

    @MapField(fieldName = "SubFileName")
    private String fileName;

    @MapField(fieldName = "SubFormat")
    private String format;

    @MapField(fieldName = "SubDownloadLink")
    private String downloadLink;

    @MapField(fieldName = "ZipDownloadLink")
    private String zipDownloadLink;

    @MapField(fieldName = "SubEncoding")
    private String encoding;

    @MapField(fieldName = "IDMovieImdb")
    private String imdbId;

    @MapField(fieldName = "SubRating")
    private double rating;

    public SubtitleInfo() {}

    public int getId() {
        return id;
    }

    public int getSubtitleFileId() {
        return subtitleFileId;
    }

    public int getDownloadsNo() {
        return downloadsNo;
    }

    public String getLanguage() {
        return language;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFormat() {
        return format;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public String getZipDownloadLink() {
        return zipDownloadLink;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getImdbId() {
        return imdbId;
    }

    public double getRating() {
        return rating;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints a subset: the file id, download count, plain link, encoding, IMDb id and rating
        // are left out.
        return "SubtitleInfo{id=" + id + ", fileName='" + fileName + "', language='" + language
                + "', format='" + format + "', zipDownloadLink='" + zipDownloadLink + "'}";
    }
}

package app.media2;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The platform's media provider ("media" authority), which Robolectric does not have, as the app
 * uses it: rows hold a file (_data); inserting with relative_path and _display_name places the file
 * under external storage; renaming (_display_name) moves it; deleting a row deletes its file.
 */
public final class FakeMediaStore extends ContentProvider {
    private static final String[] COLUMNS = {"_id", "_data", "_display_name", "_size", "date_modified", "mime_type", "duration"};
    /**
     * Public so tests can inspect rows directly; each ContentValues here is the store's own copy,
     * made on insert.
     */
    public final Map<Long, ContentValues> rows = new LinkedHashMap<>();
    /**
     * Ids only grow, so a deleted row's id is not reused within one instance.
     */
    private long nextId = 1;

    public static FakeMediaStore install() {
        FakeMediaStore store = new FakeMediaStore();
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        store.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal("media", store);
        return store;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        // A caller-supplied _data is kept. Otherwise the path is built from relative_path and
        // _display_name, so "Download" and "a.mp4" give a.mp4 inside the Download folder of
        // external storage.
        if (!row.containsKey("_data")) {
            File dir = new File(Environment.getExternalStorageDirectory(), row.getAsString("relative_path"));
            // The folder is created so the caller can write the file through openFile.
            dir.mkdirs();
            row.put("_data", new File(dir, row.getAsString("_display_name")).getAbsolutePath());
        }
        long id = nextId++;
        row.put("_id", id);
        rows.put(id, row);
        // The returned uri is the insert uri with the new id appended, which select later resolves
        // as an id uri.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : select(uri, selection, selectionArgs)) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // _size is measured from the file on each query, so it reflects bytes written
                // after the insert.
                values[i] = columns[i].equals("_size") ? new File(row.getAsString("_data")).length() : row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<ContentValues> matched = select(uri, selection, selectionArgs);
        for (ContentValues row : matched) {
            String name = values.getAsString("_display_name");
            if (name != null) {
                File file = new File(row.getAsString("_data"));
                File renamed = new File(file.getParentFile(), name);
                // A failed move returns 0 at once, and rows handled before it keep their changes.
                if (!file.renameTo(renamed)) {
                    return 0;
                }
                // The new path is set before putAll, which replaces it only if values carries its
                // own _data.
                row.put("_data", renamed.getAbsolutePath());
            }
            row.putAll(values);
        }
        return matched.size();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<ContentValues> matched = select(uri, selection, selectionArgs);
        for (ContentValues row : matched) {
            new File(row.getAsString("_data")).delete();
            rows.remove(row.getAsLong("_id"));
        }
        return matched.size();
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // With no selection, only id uris find a row; any other uri gives FileNotFoundException.
        List<ContentValues> matched = select(uri, null, null);
        if (matched.isEmpty()) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File(matched.get(0).getAsString("_data")), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** the row of an id uri, or the rows whose _data is the selection's one argument */
    private List<ContentValues> select(Uri uri, String selection, String[] selectionArgs) {
        List<ContentValues> matched = new ArrayList<>();
        String last = uri.getLastPathSegment();
        // A numeric last segment means an id uri; an unknown id gives an empty list.
        if (last != null && last.matches("\\d+")) {
            ContentValues row = rows.get(Long.parseLong(last));
            if (row != null) {
                matched.add(row);
            }
            return matched;
        }
        for (ContentValues row : rows.values()) {
            // Any other selection matches nothing, and selectionArgs[0] must equal _data exactly.
            if (selection != null && selection.startsWith("_data") && row.getAsString("_data").equals(selectionArgs[0])) {
                matched.add(row);
            }
        }
        return matched;
    }
}

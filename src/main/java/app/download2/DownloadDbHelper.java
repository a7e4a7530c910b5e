/*
 * Keeps one process-wide SQLite helper for the database that stores download records, along with
 * hide, favorite, post and poster tables. init must run once with a Context before getInstance is
 * used, because getInstance throws until then. init also opens the database, so creating or
 * upgrading the schema happens at that moment. onCreate builds all tables for a new file, while
 * onUpgrade brings an older file forward in cumulative steps.
 */
package app.download2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.media.MediaUtils;

public final class DownloadDbHelper extends SQLiteOpenHelper {
    /**
     * Volatile so the double-checked locking in init publishes a fully constructed helper to other
     * threads.
     */
    public static volatile DownloadDbHelper instance;

    public static DownloadDbHelper getInstance() throws Exception {
        if (instance != null) {
            return instance;
        }
        throw new Exception("The db is not init");
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (DownloadDbHelper.class) {
                if (instance == null) {
                    try {
                        // The field is assigned before the database is opened, so if opening fails
                        // the error is only printed and getInstance still returns this helper.
                        instance = new DownloadDbHelper(context);
                        instance.getWritableDatabase();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    public DownloadDbHelper(Context context) {
        // The database file is opened at version 6, and a file with a lower stored version passes
        // through onUpgrade.
        super(context, "file.db", null, 6);
    }

    public final void addColumn(SQLiteDatabase db, String column, String type) {
        // Errors are printed and swallowed, so a column that already exists does not stop the
        // later upgrade steps. Column and type are pasted into the SQL text, so they must be fixed
        // identifiers.
        try {
            db.execSQL("alter table file_info add " + column + " " + type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        if (MediaUtils.debug) {
            Thread.currentThread().getName();
        }
        // A fresh database gets every table and column here at once, and onUpgrade does not run
        // for it.
        db.execSQL("create table if not exists file_info(id INTEGER PRIMARY KEY AUTOINCREMENT,file_path TEXT,download_url TEXT," +
                "download_type INTEGER, file_name TEXT,current_offset Long, total_length Long, download_from TEXT,post_id INTEGER, poster_id TEXT)");
        db.execSQL("create table if not exists hide_info(id INTEGER PRIMARY KEY AUTOINCREMENT,file_path TEXT,hide_path TEXT,download_url TEXT,download_type INTEGER)");
        db.execSQL("create table if not exists favorite_info(id INTEGER PRIMARY KEY AUTOINCREMENT,file_path TEXT,expand_param1 TEXT,expand_param2 TEXT)");
        db.execSQL("create table if not exists post_info(id INTEGER PRIMARY KEY AUTOINCREMENT,caption TEXT, label TEXT)");
        db.execSQL("create table if not exists poster_info(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT, portrait TEXT, story_url TEXT, create_time Long)");

    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String str = "========== onUpgrade == old=" + oldVersion + " == new=" + newVersion;
        if (MediaUtils.debug && str != null) {
            Thread.currentThread().getName();
        }
        // These are separate ifs, not else-ifs, so the steps accumulate: a database at version 3
        // runs the blocks for 3, 4, 5 and 6 in that order. Because tables are created with if not
        // exists, repeating a step is harmless.
        if (oldVersion <= 2) {
            db.execSQL("create table if not exists hide_info(id INTEGER PRIMARY KEY AUTOINCREMENT,file_path TEXT,hide_path TEXT,download_url TEXT,download_type INTEGER)");
        }
        if (oldVersion <= 3) {
            db.execSQL("create table if not exists favorite_info(id INTEGER PRIMARY KEY AUTOINCREMENT,file_path TEXT,expand_param1 TEXT,expand_param2 TEXT)");
        }
        if (oldVersion <= 4) {
            addColumn(db, "file_name", "TEXT");
            addColumn(db, "current_offset", "Long");
            addColumn(db, "total_length", "Long");
            addColumn(db, "download_from", "TEXT");
        }
        if (oldVersion <= 5) {
            addColumn(db, "post_id", "INTEGER");
            db.execSQL("create table if not exists post_info(id INTEGER PRIMARY KEY AUTOINCREMENT,caption TEXT, label TEXT)");
        }
        if (oldVersion <= 6) {
            addColumn(db, "poster_id", "INTEGER");
            db.execSQL("create table if not exists poster_info(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT, portrait TEXT, story_url TEXT, create_time Long)");
        }

    }
}

/*
 * Keeps recordings as rows of one SQLite table in recordings.db and converts them to and from
 * Recording through ContentValues. Writes use Recording.toContentValues, whose keys match the
 * column names. Reads copy each cursor row into ContentValues and build a Recording from it. Every
 * read goes through one query helper that sorts newest first by date.
 */
package com.peltemex.callrecorder.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peltemex.callrecorder.repository.db.entities.Recording;

import java.util.ArrayList;
import java.util.List;

/**
 * The recordings, in SQLite. Status 0 is a recording in progress, 1 a finished one.
 */
public class RecordingRepository extends SQLiteOpenHelper {

    public RecordingRepository(Context context) {
        // Version 1: the helper runs onCreate, which creates the table, the first time the
        // database file is opened.
        super(context, "recordings.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE recordings (_id INTEGER PRIMARY KEY AUTOINCREMENT, fileName TEXT,"
                + " phoneNumber TEXT, packageName TEXT, callName TEXT, contactKey TEXT, fileUri TEXT,"
                + " filePath TEXT, date INTEGER, favorite INTEGER, synced INTEGER, status INTEGER,"
                + " callMode INTEGER, source INTEGER, audioSource INTEGER, outputFormat INTEGER,"
                + " audioEncoder INTEGER, sampleRate INTEGER, bitRate INTEGER, contactId INTEGER,"
                + " duration INTEGER, fileSize INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Returns the new row id. */
    public long insert(Recording recording) {
        // SQLiteDatabase.insert returns -1 when the row cannot be inserted. A recording whose id
        // is -1 sends no _id, so AUTOINCREMENT picks one.
        return getWritableDatabase().insert("recordings", null, recording.toContentValues());
    }

    /** The recording with this id while it has this status, else null. */
    public Recording findById(long id, int status) {
        // Both values are bound as strings; for id 7 and status 1 the args are "7" and "1". The id
        // is the primary key, so at most one row matches.
        List<Recording> recordings = query("_id = ? AND status = ?", String.valueOf(id), String.valueOf(status));
        return recordings.isEmpty() ? null : recordings.get(0);
    }

    /** The finished recordings, newest first. */
    public List<Recording> getRecordings() {
        // Selects status 1 only, so rows with status 0 never appear in this list.
        return query("status = ?", "1");
    }

    public void update(Recording recording) {
        // Rewrites every column of the row whose _id equals the recording's id. An id of -1
        // matches no row, so nothing changes.
        getWritableDatabase().update("recordings", recording.toContentValues(), "_id = ?",
                new String[]{String.valueOf(recording.getId())});
    }

    public void delete(Recording recording) {
        // Removes the row whose _id equals the recording's id; an id of -1 deletes nothing.
        getWritableDatabase().delete("recordings", "_id = ?", new String[]{String.valueOf(recording.getId())});
    }

    private List<Recording> query(String selection, String... selectionArgs) {
        List<Recording> recordings = new ArrayList<>();
        // Null columns selects every column, so each key the Recording constructor reads is
        // present. Rows come back sorted by date, descending.
        Cursor cursor = getReadableDatabase().query("recordings", null, selection, selectionArgs, null, null, "date DESC");
        while (cursor.moveToNext()) {
            ContentValues values = new ContentValues();
            // Column names become the keys, the same names Recording's map uses.
            DatabaseUtils.cursorRowToContentValues(cursor, values);
            recordings.add(new Recording(values));
        }
        cursor.close();
        return recordings;
    }
}

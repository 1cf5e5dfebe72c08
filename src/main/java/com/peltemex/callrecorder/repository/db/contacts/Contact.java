/*
 * Holds one contact's private-number flag and saves it as a new row in contacts.db. After saving,
 * it keeps the id that SQLite assigns.
 */
package com.peltemex.callrecorder.repository.db.contacts;

import android.content.ContentValues;
import android.database.SQLException;

import com.peltemex.callrecorder.App;

public class Contact {

    /**
     * -1 until save succeeds.
     */
    private long id = -1;
    private boolean privateNumber;

    public long getId() {
        return id;
    }

    public void setPrivateNumber(boolean privateNumber) {
        this.privateNumber = privateNumber;
    }

    /** Inserts the contact and takes its new id. */
    public void save() throws SQLException {
        ContentValues values = new ContentValues();
        values.put("private_number", privateNumber);
        ContactsDbHelper helper = new ContactsDbHelper(App.getAppContext());
        // insertOrThrow throws SQLException instead of returning -1, so on failure id keeps its
        // earlier value.
        id = helper.getWritableDatabase().insertOrThrow("contacts", null, values);
        helper.close();
    }
}

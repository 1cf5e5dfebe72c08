/*
 * Carries one recorded call: names and numbers, file location, date, audio settings, status and
 * sizes. toContentValues and the ContentValues constructor convert between the object and a map
 * whose keys are the recordings table's column names. Parceling reuses that same map, so the
 * database and Intents share one format. An id of -1 marks a recording that has not been stored;
 * the map leaves it out, and a round trip keeps it at -1.
 */
package com.peltemex.callrecorder.repository.db.entities;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A recorded call. Its row in the recordings table and its parcel both hold toContentValues().
 */
public class Recording implements Parcelable {

    /**
     * -1 until the object is built from a stored row. toContentValues omits _id while it is -1, so
     * the database can assign one.
     */
    private long id = -1;
    private String fileName;
    private String phoneNumber;
    private String packageName;
    private String callName;
    private String contactKey;
    private String fileUri;
    private String filePath;
    /**
     * Stored as epoch milliseconds. It must be set before toContentValues, insert or parceling,
     * since those call getTime on it.
     */
    private Date date;
    private boolean favorite;
    private boolean synced;
    private int status;
    private int callMode;
    private int source;
    /**
     * These five integer settings have the same form as RecordingSession's getters return.
     */
    private int audioSource;
    private int outputFormat;
    private int audioEncoder;
    private int sampleRate;
    private int bitRate;
    /**
     * Defaults to -1, like Contact's id before save.
     */
    private long contactId = -1;
    private long duration;
    private long fileSize;

    /**
     * Sets only the file name; every other field keeps its default. setDate must be called before
     * the object is saved or parceled.
     */
    public Recording(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Reads back the keys that toContentValues writes. _id is optional, because an unsaved
     * recording's map has none. Every other numeric and boolean key must hold a value, since each
     * one is unboxed into a primitive field.
     */
    public Recording(ContentValues values) {
        if (values.containsKey("_id")) {
            id = values.getAsLong("_id");
        }
        fileName = values.getAsString("fileName");
        phoneNumber = values.getAsString("phoneNumber");
        packageName = values.getAsString("packageName");
        callName = values.getAsString("callName");
        contactKey = values.getAsString("contactKey");
        fileUri = values.getAsString("fileUri");
        filePath = values.getAsString("filePath");
        // Rebuilds the Date from the milliseconds that toContentValues stored with getTime.
        date = new Date(values.getAsLong("date"));
        favorite = values.getAsBoolean("favorite");
        synced = values.getAsBoolean("synced");
        status = values.getAsInteger("status");
        callMode = values.getAsInteger("callMode");
        source = values.getAsInteger("source");
        audioSource = values.getAsInteger("audioSource");
        outputFormat = values.getAsInteger("outputFormat");
        audioEncoder = values.getAsInteger("audioEncoder");
        sampleRate = values.getAsInteger("sampleRate");
        bitRate = values.getAsInteger("bitRate");
        contactId = values.getAsLong("contactId");
        duration = values.getAsLong("duration");
        fileSize = values.getAsLong("fileSize");
    }

    /**
     * Builds the one map used for both the database row and the parcel. A recording with id 12
     * yields an _id entry of 12; one with id -1 yields no _id entry.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        if (id != -1) {
            values.put("_id", id);
        }
        values.put("fileName", fileName);
        values.put("phoneNumber", phoneNumber);
        values.put("packageName", packageName);
        values.put("callName", callName);
        values.put("contactKey", contactKey);
        values.put("fileUri", fileUri);
        values.put("filePath", filePath);
        // Milliseconds since the epoch, held in the INTEGER date column that the repository sorts
        // on.
        values.put("date", date.getTime());
        values.put("favorite", favorite);
        values.put("synced", synced);
        values.put("status", status);
        values.put("callMode", callMode);
        values.put("source", source);
        values.put("audioSource", audioSource);
        values.put("outputFormat", outputFormat);
        values.put("audioEncoder", audioEncoder);
        values.put("sampleRate", sampleRate);
        values.put("bitRate", bitRate);
        values.put("contactId", contactId);
        values.put("duration", duration);
        values.put("fileSize", fileSize);
        return values;
    }

    public long getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getCallName() {
        return callName;
    }

    public void setCallName(String callName) {
        this.callName = callName;
    }

    public void setContactKey(String contactKey) {
        this.contactKey = contactKey;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Date getDate() {
        // Returns the field itself, so a caller that changes the Date changes this recording.
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCallMode(int callMode) {
        this.callMode = callMode;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    public void setOutputFormat(int outputFormat) {
        this.outputFormat = outputFormat;
    }

    public void setAudioEncoder(int audioEncoder) {
        this.audioEncoder = audioEncoder;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole map, so the parcel carries exactly the fields that toContentValues
        // lists. A new field must be added to that map, or it is lost when the recording passes
        // through an Intent.
        toContentValues().writeToParcel(dest, flags);
    }

    /**
     * Reads the map back through ContentValues.CREATOR and builds the Recording with the map
     * constructor, mirroring writeToParcel.
     */
    public static final Creator<Recording> CREATOR = new Creator<Recording>() {
        @Override
        public Recording createFromParcel(Parcel in) {
            return new Recording(ContentValues.CREATOR.createFromParcel(in));
        }

        @Override
        public Recording[] newArray(int size) {
            // An array of nulls of the requested size.
            return new Recording[size];
        }
    };
}

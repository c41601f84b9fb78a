/*
 * Maps one row of the DeviceRecord table, keyed by the DeviceMacAddress column, to four fields.
 * DbRecord drives it: findWhere and loadWhere get fresh objects from newInstance and fill them
 * through readRow, while save and update write the map from toContentValues. The column names in
 * readRow and toContentValues must stay the same, or rows read back with missing values or fail
 * with an exception. Because save inserts with CONFLICT_REPLACE, saving a record whose MAC is
 * already stored replaces that row.
 */
package app.device2;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * The firmware last seen on a connected device, and whether it was uploaded since.
 */
public class DeviceRecord extends DbRecord {
    private String macAddress;
    private String firmwareVersion;
    private String stmFirmwareVersion;
    private int uploadStatus;

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setStmFirmwareVersion(String stmFirmwareVersion) {
        this.stmFirmwareVersion = stmFirmwareVersion;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    /**
     * Passes the where clause and its ? arguments to findWhere; the element type is whatever the
     * caller assigns to, cast unchecked.
     */
    public <T extends DbRecord> java.util.List<T> query(android.content.Context context, String where, String[] args) {
        return findWhere(context, where, args);
    }

    @Override
    protected String getIdColumn() {
        return "DeviceMacAddress";
    }

    @Override
    protected String getTableName() {
        return "DeviceRecord";
    }

    @Override
    protected void readRow(Object obj, Cursor cur) {
        // The row to fill is passed in, and is not always this object, so it is cast;
        // getColumnIndexOrThrow fails if a column is missing from the query.
        DeviceRecord row = (DeviceRecord) obj;
        row.macAddress = cur.getString(cur.getColumnIndexOrThrow("DeviceMacAddress"));
        row.firmwareVersion = cur.getString(cur.getColumnIndexOrThrow("FirmwareVersion"));
        row.stmFirmwareVersion = cur.getString(cur.getColumnIndexOrThrow("StmFirmwareVersion"));
        row.uploadStatus = cur.getInt(cur.getColumnIndexOrThrow("UploadStatus"));
    }

    @Override
    protected DbRecord newInstance() {
        return new DeviceRecord();
    }

    @Override
    public long getId() {
        return 0;
    }

    @Override
    protected ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // The key column is written from macAddress, so saving twice with the same MAC keeps one
        // row.
        values.put("DeviceMacAddress", macAddress);
        values.put("FirmwareVersion", firmwareVersion);
        values.put("StmFirmwareVersion", stmFirmwareVersion);
        values.put("UploadStatus", uploadStatus);
        return values;
    }
}

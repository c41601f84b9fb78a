/*
 * Holds one row of the UnassignedDevice table, keyed by SmartDeviceId, and maps it to and from the
 * database in three ways. readFields copies a Cursor row into an object, toContentValues builds a
 * column-to-value map, and insert binds the fields to a statement the caller prepared and runs it.
 * The 23 columns appear in the same order in readFields, toContentValues and bindStatement, and
 * the caller's INSERT must list them in that order by position. Many fields have only setters, so
 * inside this class they are read only when they are written out.
 */
package app.device2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteStatement;

import com.bugfender.sdk.MyBugfender;

public final class UnassignedDevice extends DbRecord{

    // region Fields
    private int smartDeviceId;
    /**
     * The same value is the record id: getId widens it to long, and getIdColumn names the
     * SmartDeviceId column.
     */
    public void setSmartDeviceId(int val) { smartDeviceId = val; }
    public int getSmartDeviceId() {
        return smartDeviceId;
    }

    private int smartDeviceTypeId;
    public void setSmartDeviceTypeId(int val) { smartDeviceTypeId = val; }
    public int getSmartDeviceTypeId() {
        return smartDeviceTypeId;
    }

    private String serialNumber;
    public void setSerialNumber(String val) { serialNumber = val; }
    public String getSerialNumber() {
        return serialNumber;
    }

    private String macAddress;
    public void setMacAddress(String val) { macAddress = val; }

    private String iBeaconUuid;
    public void setIBeaconUuid(String val) { iBeaconUuid = val; }

    private int iBeaconMajor;
    public void setIBeaconMajor(int val) { iBeaconMajor = val; }

    private int iBeaconMinor;
    public void setIBeaconMinor(int val) { iBeaconMinor = val; }

    private String eddystoneUid;
    public void setEddystoneUid(String val) { eddystoneUid = val; }

    private String eddystoneNameSpace;
    public void setEddystoneNameSpace(String val) { eddystoneNameSpace = val; }

    private String eddystoneUrl;
    public void setEddystoneUrl(String val) { eddystoneUrl = val; }

    private String primarySasToken;
    public void setPrimarySasToken(String val) { primarySasToken = val; }

    private String secondarySasToken;
    public void setSecondarySasToken(String val) { secondarySasToken = val; }

    private int userId;
    public void setUserId(int val) { userId = val; }

    private String defaultPassword;
    public void setDefaultPassword(String val) { defaultPassword = val; }
    public String getDefaultPassword() {
        return defaultPassword;
    }

    private String passwordGroup1;
    public void setPasswordGroup1(String val) { passwordGroup1 = val; }
    public String getPasswordGroup1() {
        return passwordGroup1;
    }

    private String passwordGroup2;
    public void setPasswordGroup2(String val) { passwordGroup2 = val; }
    public String getPasswordGroup2() {
        return passwordGroup2;
    }

    private String passwordGroup3;
    public void setPasswordGroup3(String val) { passwordGroup3 = val; }
    public String getPasswordGroup3() {
        return passwordGroup3;
    }

    private String passwordGroup4;
    public void setPasswordGroup4(String val) { passwordGroup4 = val; }
    public String getPasswordGroup4() {
        return passwordGroup4;
    }

    private String passwordGroup5;
    public void setPasswordGroup5(String val) { passwordGroup5 = val; }
    public String getPasswordGroup5() { return passwordGroup5; }

    /**
     * These four fields start as empty strings rather than null, so a record that never sets them
     * writes empty text, not NULL; readFields overwrites them with whatever the cursor returns.
     */
    private String lastRecordEventTime = "";
    public void setLastRecordEventTime(String val) { lastRecordEventTime = val; }

    private String shippingId = "";
    public void setShippingId(String val) { shippingId = val; }

    private String accessToken = "";
    public void setAccessToken(String val) { accessToken = val; }

    private String staticMac = "";
    public void setStaticMac(String val) { staticMac = val; }

    // endregion

    // region Class methods

    @Override
    protected String getIdColumn() {
        return "SmartDeviceId";
    }

    @Override
    protected String getTableName() {
        return "UnassignedDevice";
    }

    @Override
    protected void readRow(Object obj, Cursor cur)
    {
        // Casts obj, so anything other than an UnassignedDevice throws ClassCastException; the row
        // fills obj, not this.
        readFields((UnassignedDevice) obj, cur);
    }

    @Override
    protected UnassignedDevice newInstance() {
        return new UnassignedDevice();
    }

    @Override
    public long getId() {
        return getSmartDeviceId();
    }

    protected void readFields(UnassignedDevice obj, Cursor cur)
    {
        // Each column is found by name and throws IllegalArgumentException when it is missing;
        // EddystoneURL, PrimarySASToken and SecondarySASToken use casing that differs from the
        // field names and must match toContentValues.
        obj.setSmartDeviceId(cur.getInt(cur.getColumnIndexOrThrow("SmartDeviceId")));
        obj.setSmartDeviceTypeId(cur.getInt(cur.getColumnIndexOrThrow("SmartDeviceTypeId")));
        obj.setSerialNumber(cur.getString(cur.getColumnIndexOrThrow("SerialNumber")));
        obj.setMacAddress(cur.getString(cur.getColumnIndexOrThrow("MacAddress")));
        obj.setIBeaconUuid(cur.getString(cur.getColumnIndexOrThrow("IBeaconUuid")));
        obj.setIBeaconMajor(cur.getInt(cur.getColumnIndexOrThrow("IBeaconMajor")));
        obj.setIBeaconMinor(cur.getInt(cur.getColumnIndexOrThrow("IBeaconMinor")));
        obj.setEddystoneUid(cur.getString(cur.getColumnIndexOrThrow("EddystoneUid")));
        obj.setEddystoneNameSpace(cur.getString(cur.getColumnIndexOrThrow("EddystoneNameSpace")));
        obj.setEddystoneUrl(cur.getString(cur.getColumnIndexOrThrow("EddystoneURL")));
        obj.setPrimarySasToken(cur.getString(cur.getColumnIndexOrThrow("PrimarySASToken")));
        obj.setSecondarySasToken(cur.getString(cur.getColumnIndexOrThrow("SecondarySASToken")));
        obj.setUserId(cur.getInt(cur.getColumnIndexOrThrow("UserId")));
        obj.setDefaultPassword(cur.getString(cur.getColumnIndexOrThrow("DefaultPassword")));
        obj.setPasswordGroup1(cur.getString(cur.getColumnIndexOrThrow("PasswordGroup1")));
        obj.setPasswordGroup2(cur.getString(cur.getColumnIndexOrThrow("PasswordGroup2")));
        obj.setPasswordGroup3(cur.getString(cur.getColumnIndexOrThrow("PasswordGroup3")));
        obj.setPasswordGroup4(cur.getString(cur.getColumnIndexOrThrow("PasswordGroup4")));
        obj.setPasswordGroup5(cur.getString(cur.getColumnIndexOrThrow("PasswordGroup5")));
        obj.setLastRecordEventTime(cur.getString(cur.getColumnIndexOrThrow("LastRecordEventTime")));
        obj.setShippingId(cur.getString(cur.getColumnIndexOrThrow("ShippingId")));
        obj.setAccessToken(cur.getString(cur.getColumnIndexOrThrow("AccessToken")));
        obj.setStaticMac(cur.getString(cur.getColumnIndexOrThrow("StaticMac")));
    }

    @Override
    protected ContentValues toContentValues()
    {
        ContentValues values = new ContentValues();
        // The keys repeat the column names read in readFields, so a row written from this map
        // reads back into the same fields.
        values.put("SmartDeviceId", smartDeviceId);
        values.put("SmartDeviceTypeId", smartDeviceTypeId);
        values.put("SerialNumber", serialNumber);
        values.put("MacAddress", macAddress);
        values.put("IBeaconUuid", iBeaconUuid);
        values.put("IBeaconMajor", iBeaconMajor);
        values.put("IBeaconMinor", iBeaconMinor);
        values.put("EddystoneUid", eddystoneUid);
        values.put("EddystoneNameSpace", eddystoneNameSpace);
        values.put("EddystoneURL", eddystoneUrl);
        values.put("PrimarySASToken", primarySasToken);
        values.put("SecondarySASToken", secondarySasToken);
        values.put("UserId", userId);
        values.put("DefaultPassword", defaultPassword);
        values.put("PasswordGroup1", passwordGroup1);
        values.put("PasswordGroup2", passwordGroup2);
        values.put("PasswordGroup3", passwordGroup3);
        values.put("PasswordGroup4", passwordGroup4);
        values.put("PasswordGroup5", passwordGroup5);
        values.put("LastRecordEventTime", lastRecordEventTime);
        values.put("ShippingId", shippingId);
        values.put("AccessToken", accessToken);
        values.put("StaticMac", staticMac);

        return values;
    }

    /**
     * Locks only this record, not insStmt, so a statement shared by several records is not guarded
     * by this lock.
     */
    public synchronized void insert(SQLiteStatement insStmt){
        try {

            // bindStatement returns the same statement object it was given, so the reassignment
            // keeps the caller's statement.
            insStmt = bindStatement(insStmt);
            // executeInsert returns the new row's id, or -1 if no row was inserted, and that value
            // goes to setId unchanged.
            long id = insStmt.executeInsert();
            // Clearing the bindings after a successful insert leaves the statement ready to be
            // bound for the next record.
            insStmt.clearBindings();
            setId(id);
        }
        catch (OutOfMemoryError oomE){
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch. On either
            // failure the error is logged under the same tag, and neither clearBindings nor setId
            // runs.
            MyBugfender.Log.e("SqLiteUnassignedDeviceM", oomE);
        }
        catch (Exception ex) {
            MyBugfender.Log.e("SqLiteUnassignedDeviceM", ex);
        }
    }

    /**
     * Indexes are 1-based, and all 23 must line up with the columns of the caller's INSERT.
     * A String that was never set is bound as NULL. The int fields are widened to long.
     */
    private SQLiteStatement bindStatement(SQLiteStatement insStmt){
        // Positions 1, 2, 6, 7 and 13 use bindLong; the rest go through bindObjectToProgram, which
        // chooses the bind type from the value at run time.
        insStmt.bindLong(1, smartDeviceId);
        insStmt.bindLong(2, smartDeviceTypeId);
        DatabaseUtils.bindObjectToProgram(insStmt, 3, serialNumber);
        DatabaseUtils.bindObjectToProgram(insStmt, 4, macAddress);
        DatabaseUtils.bindObjectToProgram(insStmt, 5, iBeaconUuid);
        insStmt.bindLong(6, iBeaconMajor);
        insStmt.bindLong(7, iBeaconMinor);
        DatabaseUtils.bindObjectToProgram(insStmt, 8, eddystoneUid);
        DatabaseUtils.bindObjectToProgram(insStmt, 9, eddystoneNameSpace);
        DatabaseUtils.bindObjectToProgram(insStmt, 10, eddystoneUrl);
        DatabaseUtils.bindObjectToProgram(insStmt, 11, primarySasToken);
        DatabaseUtils.bindObjectToProgram(insStmt, 12, secondarySasToken);
        insStmt.bindLong(13, userId);
        DatabaseUtils.bindObjectToProgram(insStmt, 14, defaultPassword);
        DatabaseUtils.bindObjectToProgram(insStmt, 15, passwordGroup1);
        DatabaseUtils.bindObjectToProgram(insStmt, 16, passwordGroup2);
        DatabaseUtils.bindObjectToProgram(insStmt, 17, passwordGroup3);
        DatabaseUtils.bindObjectToProgram(insStmt, 18, passwordGroup4);
        DatabaseUtils.bindObjectToProgram(insStmt, 19, passwordGroup5);
        // Positions 20 to 23 hold the fields that default to empty strings, so unless they were
        // set to null they bind as empty text.
        DatabaseUtils.bindObjectToProgram(insStmt, 20, lastRecordEventTime);
        DatabaseUtils.bindObjectToProgram(insStmt, 21, shippingId);
        DatabaseUtils.bindObjectToProgram(insStmt, 22, accessToken);
        DatabaseUtils.bindObjectToProgram(insStmt, 23, staticMac);

        return insStmt;
    }

    // endregion
}

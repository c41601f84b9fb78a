/*
 * Holds one row of the WhiteListDevice table, keyed by SmartDeviceId, and converts it between a
 * Cursor row, read by readFields, and a ContentValues map, built by toContentValues. Its columns
 * are those of UnassignedDevice with PasswordFlag in place of UserId, plus CoolerId and
 * DoubleDoorStatus. All 25 column names are written twice as literals, once in each direction, and
 * the two lists must agree for a row to read back into the same fields.
 */
package app.device2;

import android.content.ContentValues;
import android.database.Cursor;

public final class WhiteListDevice extends DbRecord{

    // region Fields
    private int smartDeviceId;
    public void setSmartDeviceId(int val) { smartDeviceId = val; }
    public int getSmartDeviceId() {
        return smartDeviceId;
    }

    /**
     * Starts at 0, the same value an int field would get without the initializer.
     */
    private int smartDeviceTypeId = 0;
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

    private int passwordFlag;
    /**
     * Takes an Integer and unboxes it, so passing null throws NullPointerException; readFields
     * passes an int, which is boxed on the way in.
     */
    public void setPasswordFlag(Integer val) { passwordFlag = val; }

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
     * Starts empty rather than null; unlike most fields here it has a getter, and toContentValues
     * writes it to the CoolerId column.
     */
    private String coolerId = "";
    public void setCoolerId(String val){ coolerId = val; }
    public String getCoolerId() { return coolerId; }

    private String lastRecordEventTime = "";
    public void setLastRecordEventTime(String val) { lastRecordEventTime = val; }

    private String shippingId = "";
    public void setShippingId(String val) { shippingId = val; }

    private String accessToken = "";
    public void setAccessToken(String val) { accessToken = val; }

    private String staticMac = "";
    public void setStaticMac(String val) { staticMac = val; }

    /**
     * Stays 0 until set; there is no getter, so inside this class only toContentValues reads it.
     */
    private int doubleDoorStatus = 0;
    public void setDoubleDoorStatus(int val) { doubleDoorStatus = val; }

    // endregion

    // region Class methods

    @Override
    protected String getIdColumn() {
        return "SmartDeviceId";
    }

    @Override
    protected String getTableName() {
        return "WhiteListDevice";
    }

    @Override
    protected void readRow(Object obj, Cursor cur)
    {
        // Casts obj, so anything other than a WhiteListDevice throws ClassCastException; the row
        // fills obj, not this.
        readFields((WhiteListDevice) obj, cur);
    }

    @Override
    protected WhiteListDevice newInstance() {
        return new WhiteListDevice();
    }

    @Override
    public long getId() {
        return getSmartDeviceId();
    }

    protected void readFields(WhiteListDevice obj, Cursor cur)
    {
        // Each column is found by name, so query order does not matter, but a missing column
        // throws IllegalArgumentException.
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
        // The int from the cursor is boxed to fit the Integer parameter of setPasswordFlag.
        obj.setPasswordFlag(cur.getInt(cur.getColumnIndexOrThrow("PasswordFlag")));
        obj.setDefaultPassword(cur.getString(cur.getColumnIndexOrThrow("DefaultPassword")));
        obj.setPasswordGroup1(cur.getString(cur.getColumnIndexOrThrow("PasswordGroup1")));
        obj.setPasswordGroup2(cur.getString(cur.getColumnIndexOrThrow("PasswordGroup2")));
        obj.setPasswordGroup3(cur.getString(cur.getColumnIndexOrThrow("PasswordGroup3")));
        obj.setPasswordGroup4(cur.getString(cur.getColumnIndexOrThrow("PasswordGroup4")));
        obj.setPasswordGroup5(cur.getString(cur.getColumnIndexOrThrow("PasswordGroup5")));
        obj.setCoolerId(cur.getString(cur.getColumnIndexOrThrow("CoolerId")));
        obj.setLastRecordEventTime(cur.getString(cur.getColumnIndexOrThrow("LastRecordEventTime")));
        obj.setShippingId(cur.getString(cur.getColumnIndexOrThrow("ShippingId")));
        obj.setAccessToken(cur.getString(cur.getColumnIndexOrThrow("AccessToken")));
        obj.setStaticMac(cur.getString(cur.getColumnIndexOrThrow("StaticMac")));
        // The last column read; removing it from the query makes this lookup throw.
        obj.setDoubleDoorStatus(cur.getInt(cur.getColumnIndexOrThrow("DoubleDoorStatus")));
    }

    @Override
    protected ContentValues toContentValues()
    {
        ContentValues values = new ContentValues();
        // Keys must match the names read in readFields, including the EddystoneURL and SASToken
        // casing; null Strings are put as null values.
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
        values.put("PasswordFlag", passwordFlag);
        values.put("DefaultPassword", defaultPassword);
        values.put("PasswordGroup1", passwordGroup1);
        values.put("PasswordGroup2", passwordGroup2);
        values.put("PasswordGroup3", passwordGroup3);
        values.put("PasswordGroup4", passwordGroup4);
        values.put("PasswordGroup5", passwordGroup5);
        values.put("CoolerId", coolerId);
        values.put("LastRecordEventTime", lastRecordEventTime);
        values.put("ShippingId", shippingId);
        values.put("AccessToken", accessToken);
        values.put("StaticMac", staticMac);
        // Written as an Integer, matching the getInt read in readFields.
        values.put("DoubleDoorStatus", doubleDoorStatus);

        return values;
    }

    // endregion
}

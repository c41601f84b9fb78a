/*
 * Holds one device-type record and moves it between three forms: JSON through the Gson field
 * annotations, a database Cursor row read by readFields, and a ContentValues map built by
 * toContentValues. The DbRecord overrides supply the table name, the id column and a blank
 * instance, and readRow hands a cursor row to readFields to fill a given object. Each column name
 * is written as a string literal in both readFields and toContentValues, so renaming a column
 * means changing both. The four capability flags are held as nullable Boolean objects but stored
 * as the integers 1 and 0.
 */
package app.device2;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public final class SmartDeviceType2 extends DbRecord{

    // region Fields
    @Expose
    @SerializedName("SmartDeviceTypeId")
    private int SmartDeviceTypeId;
    /**
     * This value is also the record id: getId widens it to long, and getIdColumn names the same
     * column.
     */
    public void setSmartDeviceTypeId(int val) { SmartDeviceTypeId = val; }
    public int getSmartDeviceTypeId() {
        return SmartDeviceTypeId;
    }

    @Expose
    @SerializedName("Name")
    private String Name;
    public void setName(String val) {
        Name = val;
    }
    public String getName() {
        return Name;
    }

    /**
     * A Boolean wrapper, so it stays null until JSON, a setter or readFields fills it;
     * toContentValues unboxes it and so needs a value by then.
     */
    @Expose
    @SerializedName("HasCabinetHealth")
    private Boolean HasCabinetHealth;
    public void setHasCabinetHealth(Boolean val) {
        HasCabinetHealth = val;
    }
    public Boolean getHasCabinetHealth() {
        return HasCabinetHealth;
    }

    @Expose
    @SerializedName("HasPowerSensor")
    private Boolean HasPowerSensor;
    public void setHasPowerSensor(Boolean val) {
        HasPowerSensor = val;
    }
    public Boolean getHasPowerSensor() {
        return HasPowerSensor;
    }

    @Expose
    @SerializedName("HasGPS")
    private Boolean HasGPS;
    public void setHasGPS(Boolean val) {
        HasGPS = val;
    }
    public Boolean getHasGPS() {
        return HasGPS;
    }

    @Expose
    @SerializedName("HasVision")
    private Boolean HasVision;
    public void setHasVision(Boolean val) {
        HasVision = val;
    }
    public Boolean getHasVision() {
        return HasVision;
    }

    @Expose
    @SerializedName("Reference")
    private String Reference;
    public void setReference(String val) {
        Reference = val;
    }
    public String getReference() {
        return Reference;
    }

    @Expose
    @SerializedName("SerialNumberPrefix")
    private String SerialNumberPrefix;
    public void setSerialNumberPrefix(String val) {
        SerialNumberPrefix = val;
    }
    public String getSerialNumberPrefix() {
        return SerialNumberPrefix;
    }

    @Expose
    @SerializedName("HwMajor")
    private int HwMajor = 0;
    public void setHwMajor(int val) {
        HwMajor = val;
    }
    public int getHwMajor() {
        return HwMajor;
    }

    @Expose
    @SerializedName("HwMinor")
    private int HwMinor = 0;
    public void setHwMinor(int val) {
        HwMinor = val;
    }
    public int getHwMinor() {
        return HwMinor;
    }

    /**
     * Read with getFloat and stored as a Float in ContentValues, so a stored 2.5 reads back as
     * 2.5f.
     */
    @Expose
    @SerializedName("LatestFirmware")
    private float LatestFirmware = 0;
    public void setLatestFirmware(float val) {
        LatestFirmware = val;
    }
    public float getLatestFirmware() {
        return LatestFirmware;
    }

    @Expose
    @SerializedName("CreatedOn")
    private String CreatedOn;
    public void setCreatedOn(String val) {
        CreatedOn = val;
    }
    public String getCreatedOn() {
        return CreatedOn;
    }

    @Expose
    @SerializedName("ModifiedOn")
    private String ModifiedOn;
    public void setModifiedOn(String val) {
        ModifiedOn = val;
    }
    public String getModifiedOn() {
        return ModifiedOn;
    }

    @Expose
    @SerializedName("FileName")
    private String FileName;
    public void setFileName(String val) {
        FileName = val;
    }
    public String getFileName() {
        return FileName;
    }

    @Expose
    @SerializedName("STMFileName")
    private String STMFileName;
    public void setSTMFileName(String val) {
        STMFileName = val;
    }
    public String getSTMFileName() {
        return STMFileName;
    }

    @Expose
    @SerializedName("LatestSTMFirmware")
    private float LatestSTMFirmware = 0;
    public void setLatestSTMFirmware(float val) {
        LatestSTMFirmware = val;
    }
    public float getLatestSTMFirmware() {
        return LatestSTMFirmware;
    }

    @Expose
    @SerializedName("MacAddressFrom")
    private String MacAddressFrom;
    public void setMacAddressFrom(String val) {
        MacAddressFrom = val;
    }
    public String getMacAddressFrom() {
        return MacAddressFrom;
    }

    @Expose
    @SerializedName("MacAddressTo")
    private String MacAddressTo;
    public void setMacAddressTo(String val) {
        MacAddressTo = val;
    }
    public String getMacAddressTo() {
        return MacAddressTo;
    }

    @Expose
    @SerializedName("BINFileName")
    private String BINFileName;
    /**
     * There is no getter; inside this class only toContentValues reads the value, and Gson reads
     * it by reflection.
     */
    public void setBINFileName(String val) {
        BINFileName = val;
    }


    @Expose
    @SerializedName("ZIPFileName")
    private String ZIPFileName;
    public void setZIPFileName(String val) {
        ZIPFileName = val;
    }
    public String getZIPFileName() {
        return ZIPFileName;
    }

    @Expose
    @SerializedName("HEXFileName")
    private String HEXFileName;
    public void setHEXFileName(String val) {
        HEXFileName = val;
    }

    /**
     * For this field alone the JSON key, BootCodeZipFileName, differs from the database column,
     * BootCodeFileName.
     */
    @Expose
    @SerializedName("BootCodeZipFileName")
    private String bootCodeFileName;
    public void setBootCodeFileName(String val) {
        bootCodeFileName = val;
    }
    public String getBootCodeFileName() {
        return bootCodeFileName;
    }

    @Expose
    @SerializedName("STM2FileName")
    private String STM2FileName;
    public void setSTM2FileName(String val) {
        STM2FileName = val;
    }
    /**
     * Like STM2FileName above, it has a setter only; toContentValues reads it.
     */
    @Expose
    @SerializedName("LatestSTM2Firmware")
    private float LatestSTM2Firmware = 0;
    public void setLatestSTM2Firmware(float val) {
        LatestSTM2Firmware = val;
    }


    // endregion

    // region Class methods

    @Override
    protected String getIdColumn() {
        // Names the column that holds this record's id; toContentValues writes the same key.
        return "SmartDeviceTypeId";
    }

    @Override
    protected String getTableName() {
        return "SmartDeviceType";
    }

    @Override
    protected void readRow(Object obj, Cursor cur)
    {
        // Casts obj, so any object that is not a SmartDeviceType2 throws ClassCastException; the
        // row fills obj, not this.
        readFields((SmartDeviceType2) obj, cur);
    }

    @Override
    protected SmartDeviceType2 newInstance() {
        // The new object's Boolean flags are null and its numeric fields 0 until something fills
        // them.
        return new SmartDeviceType2();
    }

    @Override
    public long getId() {
        return getSmartDeviceTypeId();
    }

    protected void readFields(SmartDeviceType2 obj, Cursor cur)
    {
        // Columns are found by name, so their order in the query does not matter;
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing from the
        // cursor.
        obj.setSmartDeviceTypeId(cur.getInt(cur.getColumnIndexOrThrow("SmartDeviceTypeId")));
        obj.setName(cur.getString(cur.getColumnIndexOrThrow("Name")));
        // Only a stored 1 becomes true; 0, or any other integer such as 2, becomes false.
        obj.setHasCabinetHealth(cur.getInt(cur.getColumnIndexOrThrow("HasCabinetHealth")) == 1);
        obj.setHasPowerSensor(cur.getInt(cur.getColumnIndexOrThrow("HasPowerSensor")) == 1);
        obj.setHasGPS(cur.getInt(cur.getColumnIndexOrThrow("HasGPS")) == 1);
        obj.setHasVision(cur.getInt(cur.getColumnIndexOrThrow("HasVision")) == 1);
        obj.setReference(cur.getString(cur.getColumnIndexOrThrow("Reference")));
        obj.setSerialNumberPrefix(cur.getString(cur.getColumnIndexOrThrow("SerialNumberPrefix")));
        obj.setHwMajor(cur.getInt(cur.getColumnIndexOrThrow("HwMajor")));
        obj.setHwMinor(cur.getInt(cur.getColumnIndexOrThrow("HwMinor")));
        obj.setLatestFirmware(cur.getFloat(cur.getColumnIndexOrThrow("LatestFirmware")));
        obj.setCreatedOn(cur.getString(cur.getColumnIndexOrThrow("CreatedOn")));
        obj.setModifiedOn(cur.getString(cur.getColumnIndexOrThrow("ModifiedOn")));
        obj.setFileName(cur.getString(cur.getColumnIndexOrThrow("FileName")));
        obj.setSTMFileName(cur.getString(cur.getColumnIndexOrThrow("STMFileName")));
        obj.setLatestSTMFirmware(cur.getFloat(cur.getColumnIndexOrThrow("LatestSTMFirmware")));
        obj.setMacAddressFrom(cur.getString(cur.getColumnIndexOrThrow("MacAddressFrom")));
        obj.setMacAddressTo(cur.getString(cur.getColumnIndexOrThrow("MacAddressTo")));
        obj.setBINFileName(cur.getString(cur.getColumnIndexOrThrow("BINFileName")));
        obj.setZIPFileName(cur.getString(cur.getColumnIndexOrThrow("ZIPFileName")));
        obj.setHEXFileName(cur.getString(cur.getColumnIndexOrThrow("HEXFileName")));
        // Uses getColumnIndex, which returns -1 instead of throwing when the column is not in the
        // cursor.
        obj.setBootCodeFileName(cur.getString(cur.getColumnIndex("BootCodeFileName")));
        obj.setSTM2FileName(cur.getString(cur.getColumnIndexOrThrow("STM2FileName")));
        obj.setLatestSTM2Firmware(cur.getFloat(cur.getColumnIndexOrThrow("LatestSTM2Firmware")));

    }

    @Override
    protected ContentValues toContentValues()
    {
        ContentValues values = new ContentValues();

        // All four flags must be non-null, since unboxing a null Boolean throws
        // NullPointerException; true becomes 1 and false 0, the encoding readFields decodes.
        int hasCabinetHealth = HasCabinetHealth ? 1 : 0;
        int hasPowerSensor = HasPowerSensor ? 1 : 0;
        int hasVision = HasVision ? 1 : 0;
        int hasGPS = HasGPS ? 1 : 0;

        // These keys must match the names readFields reads, so that a row written here reads back
        // into the same fields; a null String is put as a null value.
        values.put("SmartDeviceTypeId", SmartDeviceTypeId);
        values.put("Name", Name);
        values.put("HasCabinetHealth", hasCabinetHealth);
        values.put("HasPowerSensor", hasPowerSensor);
        values.put("HasGPS", hasGPS);
        values.put("HasVision", hasVision);
        values.put("Reference", Reference);
        values.put("SerialNumberPrefix", SerialNumberPrefix);
        values.put("HwMajor", HwMajor);
        values.put("HwMinor", HwMinor);
        values.put("LatestFirmware", LatestFirmware);
        values.put("CreatedOn", CreatedOn);
        values.put("ModifiedOn", ModifiedOn);
        values.put("FileName", FileName);
        values.put("STMFileName", STMFileName);
        values.put("LatestSTMFirmware", LatestSTMFirmware);
        values.put("MacAddressFrom", MacAddressFrom);
        values.put("MacAddressTo", MacAddressTo);
        values.put("BINFileName", BINFileName);
        values.put("ZIPFileName", ZIPFileName);
        values.put("HEXFileName", HEXFileName);
        // The key is the column name BootCodeFileName, not the JSON key BootCodeZipFileName.
        values.put("BootCodeFileName", bootCodeFileName);
        values.put("STM2FileName", STM2FileName);
        values.put("LatestSTM2Firmware", LatestSTM2Firmware);

        return values;
    }



    // endregion
}

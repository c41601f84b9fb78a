/*
 * Creates and opens the app's SQLite database of smart-device data, keeping one shared helper for
 * the current database file. getDatabase builds that helper lazily and returns a writable
 * database. The first open runs onCreate, which executes each CREATE TABLE statement in TABLES.
 * The version stays 1 and onUpgrade is empty, so edits to TABLES only take effect on a newly
 * created database file.
 */
package data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local device tables: device types, unassigned and whitelisted devices (with their
 * passwords), and the firmware seen on each connected device.
 */
public final class SmartDeviceDatabase extends SQLiteOpenHelper {
    /**
     * Four statements, run in this order on creation. DeviceRecord is keyed by the MAC address
     * text, and the other three tables by SmartDeviceId or SmartDeviceTypeId.
     */
    private static final String[] TABLES = {
            "CREATE TABLE SmartDeviceType (SmartDeviceTypeId INTEGER PRIMARY KEY, Name TEXT, HasCabinetHealth INTEGER, HasPowerSensor INTEGER,"
                    + " HasGPS INTEGER, HasVision INTEGER, Reference TEXT, SerialNumberPrefix TEXT, HwMajor INTEGER, HwMinor INTEGER, LatestFirmware REAL,"
                    + " CreatedOn TEXT, ModifiedOn TEXT, FileName TEXT, STMFileName TEXT, LatestSTMFirmware REAL, MacAddressFrom TEXT, MacAddressTo TEXT,"
                    + " BINFileName TEXT, ZIPFileName TEXT, HEXFileName TEXT, BootCodeFileName TEXT, STM2FileName TEXT, LatestSTM2Firmware REAL)",
            "CREATE TABLE UnassignedDevice (SmartDeviceId INTEGER PRIMARY KEY, SmartDeviceTypeId INTEGER, SerialNumber TEXT, MacAddress TEXT,"
                    + " IBeaconUuid TEXT, IBeaconMajor INTEGER, IBeaconMinor INTEGER, EddystoneUid TEXT, EddystoneNameSpace TEXT, EddystoneURL TEXT,"
                    + " PrimarySASToken TEXT, SecondarySASToken TEXT, UserId INTEGER, DefaultPassword TEXT, PasswordGroup1 TEXT, PasswordGroup2 TEXT,"
                    + " PasswordGroup3 TEXT, PasswordGroup4 TEXT, PasswordGroup5 TEXT, LastRecordEventTime TEXT, ShippingId TEXT, AccessToken TEXT, StaticMac TEXT)",
            "CREATE TABLE WhiteListDevice (SmartDeviceId INTEGER PRIMARY KEY, SmartDeviceTypeId INTEGER, SerialNumber TEXT, MacAddress TEXT,"
                    + " IBeaconUuid TEXT, IBeaconMajor INTEGER, IBeaconMinor INTEGER, EddystoneUid TEXT, EddystoneNameSpace TEXT, EddystoneURL TEXT,"
                    + " PrimarySASToken TEXT, SecondarySASToken TEXT, PasswordFlag INTEGER, DefaultPassword TEXT, PasswordGroup1 TEXT, PasswordGroup2 TEXT,"
                    + " PasswordGroup3 TEXT, PasswordGroup4 TEXT, PasswordGroup5 TEXT, CoolerId TEXT, LastRecordEventTime TEXT, ShippingId TEXT,"
                    + " AccessToken TEXT, StaticMac TEXT, DoubleDoorStatus INTEGER)",
            "CREATE TABLE DeviceRecord (DeviceMacAddress TEXT PRIMARY KEY, FirmwareVersion TEXT, StmFirmwareVersion TEXT, UploadStatus INTEGER)"
    };
    private static final String NAME = "SmartDevice.db";
    /**
     * The shared helper and the file path it was built for. Both are read and written only inside
     * the synchronized getDatabase.
     */
    private static SmartDeviceDatabase instance;
    private static String path;

    private SmartDeviceDatabase(Context context) {
        // No cursor factory is passed. SQLiteOpenHelper compares version 1 with the version stored
        // in the file to decide whether onCreate or onUpgrade runs.
        super(context, NAME, null, 1);
    }

    /** The app's database; one helper per database file. */
    public static synchronized SQLiteDatabase getDatabase(Context context) {
        String file = context.getDatabasePath(NAME).getPath();
        // A new helper is made when none exists, or when the resolved path differs from the one
        // the current helper was built for.
        if (instance == null || !file.equals(path)) {
            // The application context is used so that the cached helper does not keep the calling
            // Activity.
            instance = new SmartDeviceDatabase(context.getApplicationContext());
            path = file;
        }
        // Opens or creates the file and runs onCreate on first use. It can throw SQLiteException
        // if the database cannot be opened for writing.
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs this inside its creation transaction, so a failing statement
        // leaves no partial schema.
        for (String table : TABLES) db.execSQL(table);
    }

    /**
     * Empty; with the version fixed at 1, it is not reached for files this helper created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

/*
 * Holds fixed Bluetooth LE service UUIDs as ParcelUuid constants, parsed once at class
 * initialization so every caller shares the same instances.
 */
package app.device;

import android.os.ParcelUuid;

public abstract class BleUuids {

    /**
     * The short ids here sit on the standard Bluetooth base UUID,
     * 0000xxxx-0000-1000-8000-00805F9B34FB.
     */
    public static final ParcelUuid ffe0Service = ParcelUuid.fromString("0000FFE0-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid eddystoneService = ParcelUuid.fromString("0000FEAA-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid nordicDfuService = ParcelUuid.fromString("00001530-1212-efde-1523-785feabcd123");
    public static final ParcelUuid nordicSecureDfuService = ParcelUuid.fromString("0000FE59-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid genericAccessService = ParcelUuid.fromString("00001800-0000-1000-8000-00805F9B34FB");
    /**
     * Every bit set; it does not follow the base-UUID pattern of the others.
     */
    public static final ParcelUuid anyUuid = ParcelUuid.fromString("FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF");
}

/*
 * Enumerates device commands, each pairing a numeric opcode with a secured flag fixed in the
 * constructor. getCode returns the opcode as an int, and getByteCode narrows it to one byte.
 * Several constants share one opcode, so an opcode alone does not map back to a single constant.
 */
package app.device;

public enum Command {
    SET_CHANGE_PASSWORD(0x01, true),
    SET_INTERVAL(0x02, true),
    SET_REAL_TIME_CLOCK(0x03, true),
    SET_GPS_LOCATION(0x04, true),
    SET_MAJOR_MINOR_VERSION(0x05, true),
    SET_IBEACON_UUID(0x06, true),
    SET_SERIAL_NUMBER(0x07, false),
    SET_ADVERTISING_PERIOD(0x08, true),
    SET_SENSOR_THRESHOLD(0x09, true),
    SET_STANDBY_MODE(0x0A, true),
    SET_DOOR_OPEN_ANGLE(0x0B, true),
    SET_CAMERA_SETTING(0x0C, true),
    ENABLE_TAKE_PICTURE(0x0D, true),
    SET_CAMERA_FACTORY_DEFAULT_SETTING(0x0E, true),
    SET_MAC_ADDRESS(0x0F, true),
    READ_CALIBRATE_GYRO(0x10, true),
    READ_CALIBRATE_GYRO_AON(0x35, true),
    SET_DEEP_SLEEP(0x11, true),
    SET_CAMERA2_SETTING(0x12, true),
    DELETE_IMAGE(0x13, true),
    SET_ENERGY_METER_CALIBRATION(0x14, true),
    SET_RELAY_STATUS(0x15, true),
    SET_PROGRAMMING_PARAMETERS(0x16, true),
    /**
     * 0x17 is shared by SET_WIFI_SSID_PASSWORD, SET_SH_APN, SET_NB_IOT_CONFIG and
     * GET_SMART_HUB_WIFI_SSID_AND_PASSWORD further down.
     */
    SET_WIFI_SSID_PASSWORD(0x17, true),
    SET_SH_APN(0x17, true),
    SET_NB_IOT_CONFIG(0x17, true),
    SET_BOTTLE_DIAMETER(0x18, true),
    SET_EDDYSTONE(0x19, false),
    SET_LORA_TAG_CONFIGURATION(0x1A, false),
    SET_GLOBAL_TX_POWER(0x1B, false),
    SET_DOOR_OPEN_COUNT(0x1C, true),
    SET_ENERGY_SAVING_MODE(0x1D, true),
    SET_WATER_METER_CONFIG(0x20, true),
    CONTROL_EVENT(0x23, true),
    /**
     * 0x24 is shared by five constants: these three plus SET_DATA_PACKET_SIZE and
     * SET_DOOR_CLOSE_OPEN_CAMERA_SETTING at the end.
     */
    SET_ASSOSIATION_PARAMETERS(0x24, false),
    SET_CABINET_TYPE(0x24, false),
    SET_CAMERA_SLOT_CONFIG(0x24, false),
    CHANGE_LEVEL_PASSWORD(0x25, false),
    DEVICE_FW_UPGRADE_USING_HUB(0x26, false),
    /**
     * SET_SOCIAL_DISTANCING and SET_IMAGE_CAPTURE_COUNT both use 0x2C.
     */
    SET_SOCIAL_DISTANCING(0x2C, false),
    /**
     * 0xB1 is 177, above the signed byte range, so getByteCode returns 177 - 256 = -79 for it.
     */
    GET_SOCIAL_DISTANCING(0xB1, false),
    GET_IMAGE_CAPTURE_COUNT(0xB2, false),
    SET_IMAGE_CAPTURE_COUNT(0x2C, false),
    FETCH_DATA(0x80, true),
    FIRMWARE_DETAIL(0x81, true),
    CURRENT_TIME(0x82, true),
    RESTART_DEVICE(0x83, true),
    RESET_DEVICE(0x84, true),
    CURRENT_SENSOR_DATA(0x85, true),
    EVENT_COUNT(0x86, true),
    LATEST_N_EVENTS(0x87, true),
    ERASE_EVENT_DATA(0x88, true),
    SOUND_BUZZER(0x89, true),
    SET_VALIDATE_PASSWORD(0x8A, true),
    READ_CONFIGURATION_PARAMETER(0x8B, true),
    READ_IMAGE_DATA(0x8C, true),
    READ_IMAGE_SPECIFIC_SEQUENCE(0x8D, true),
    SET_DEVICE_IN_DFU(0x8E, true),
    TAKE_PICTURE(0x8F, true),
    READ_GYROSCOPE_DATA(0x90, true),
    READ_CAMERA_SETTING(0x91, true),
    READ_AVAILABLE_UNREAD_EVENT(0x92, true),
    MODIFY_LAST_READ_EVENT_INDEX(0x93, true),
    READ_LATITUDE_LONGITUDE(0x94, true),
    READ_OLDEST_N_EVENT(0x95, true),
    READ_CAMERA2_SETTING(0x96, true),
    READ_ENERGY_METER_ALL_PARAMETER(0x97, true),
    READ_IMAGE_FILE_TABLE(0x98, true),
    /**
     * Negative codes keep their low eight bits through the byte cast: -1, -2 and -3 become 0xFF,
     * 0xFE and 0xFD, none of which any listed positive code uses.
     */
    DFU(-1, true),
    STM_DFU(0x99, true),
    READ_ALL_PROGRAMMING_PARAMETERS(0x9A, true),
    GET_DISTANCE(0x9B, true),
    /**
     * 0x9C is used by the four constants from GET_SH_APN through
     * SET_SMART_HUB_WIFI_SSID_AND_PASSWORD.
     */
    GET_SH_APN(0x9C, true),
    GET_SMART_HUB_WIFI_BLE_MAC(0x9C, false),
    GET_WIFI_SSID_PASSWORD(0x9C, true),
    SET_SMART_HUB_WIFI_SSID_AND_PASSWORD(0x9C, false),
    READ_EDDYSTONE(0x9D, false),
    READ_GLOBAL_TX_POWER(0x9E, false),
    GET_LORA_TAG_CONFIGURATION(0x9F, false),
    READ_STANDBY_STATUS(-2, true),
    READ_TAKE_PICTURE_STATUS(-3, true),
    READ_ENERGY_SAVING_VALUE(0xA1, true),
    READ_DIAGNOSTIC_PARAMETER(0xA0, true),
    GET_SERIAL_NUMBER_OF_DEVICE(0xA2, true),
    READ_WATER_METER_CONFIG(0xA6, true),
    READ_FFA_PARAMETER(0xA8, true),
    READ_ASSOCIATION_PARAMETER(0xA9, false),
    GET_CABINET_TYPE(0xA9, false),
    READ_CAMERA_SLOT_CONFIG(0xA9, false),
    PROVIDE_MULTIPLE_PASSWORD(0xAA, true),
    GET_DFU_MACADDRESS(0xAC, true),
    /**
     * ENABLE_ and DISABLE_MULTI_PASSWORD carry the same 0x27, so the opcode alone does not say
     * which is meant.
     */
    ENABLE_MULTI_PASSWORD(0x27, false),
    DISABLE_MULTI_PASSWORD(0x27, false),
    /**
     * 0xAE is shared by five READ_/GET_ constants in this list, and 0x29 by their five matching
     * WRITE_/SET_ constants.
     */
    READ_DIAGNOSTIC_EVENT_INTERVAL(0xAE, false),
    WRITE_DIAGNOSTIC_EVENT_INTERVAL(0x29, false),
    READ_BATTERY_MODE_TIMEOUT(0xAE, false),
    WRITE_BATTERY_MODE_TIMEOUT(0x29, false),
    /**
     * READ_FCR_PARAMETERS and READ_FDE_PARAMETER both use 0xA5, the latter written in lowercase
     * hex.
     */
    READ_FCR_PARAMETERS(0xA5, false),
    GUIDE_BOX_LENGTH_AND_WIDTH(0xAF, false),
    SET_GUIDE_BOX_LENGTH_AND_WIDTH(0x2A, false),

    SET_CALIBRATE_DEVICE(0x2A, false),
    CHANGE_FFMB_PARAMETER_VALUE(0x22, false),
    GET_INSIGMA_FRAME_POWER_SAVING_PARA(0xAD, false),
    READ_EMD_PARAMETERS(0xA3, false),
    GET_CHANGE_LOG(0xAE, false),
    SET_CHANGE_LOG(0x29, false),
    READ_EVENT_X_TO_Y(0xAB, false),
    SET_INSIGMA_FRAME_POWER_SAVING_PARA(0x28, false),
    GET_SMART_HUB_WIFI_SSID_AND_PASSWORD(0x17, false),
    GET_PIR_COUNTS(0xAE, false),
    SET_PIR_COUNTS(0x29, false),
    GET_COOLER_LOCK_DAYS(0xAE, false),
    SET_COOLER_LOCK_DAYS(0x29, false),
    SET_COOLER_VENDING_PARA(0x2b, true),
    GET_COOLER_VENDING_STATUS(0xb0, false),
    READ_FDE_PARAMETER(0xa5, false),
    SET_DATA_PACKET_SIZE(0x24, false),
    SET_DOOR_CLOSE_OPEN_CAMERA_SETTING(0x24, false),
    SET_FDE_PARAMETERS(0x1f, false);


    /**
     * Kept as an int so negative codes survive; only getByteCode narrows it.
     */
    private int code;

    private boolean secured;

    Command(int code, boolean secured) {
        this.code = code;
        this.secured = secured;
    }

    /**
     * Keeps only the low eight bits; for example FETCH_DATA's 0x80 yields -128.
     */
    public byte getByteCode() {
        return (byte) code;
    }

    public int getCode() {
        return this.code;
    }
}

/*
 * Lists the device kinds. Each has an id from 1 to 56 and a serial prefix: "DFU" for id 1, and "S"
 * plus the two-digit id for the rest. fromId finds a kind by a linear search over values(). The
 * static predicates group kinds, most of them by how the constant's name starts, so renaming a
 * constant changes which groups it joins. isGateway and the String form of isSmartCameraVision
 * build on these type predicates.
 */
package com.zendeto.androidlelibrary.ble;

/**
 * The kinds of smart device. The id is the server's device type id, which the advertisement also
 * carries (SmartDeviceUtils); the prefix starts the serial of a device of that kind.
 */
public enum SmartDeviceType {
    DFU(1, "DFU"),
    IceCamAON(2, "S02"),
    IceCamVision(3, "S03"),
    ImberaCMD(4, "S04"),
    PencilSmartVision(5, "S05"),
    SingleCam(6, "S06"),
    SingleCamAONRE(7, "S07"),
    SmartHub(8, "S08"),
    SmartHub2G(9, "S09"),
    SmartHub3G(10, "S10"),
    SmartHub4G(11, "S11"),
    SmartHubCATM(12, "S12"),
    SmartHubWifi(13, "S13"),
    SmartTag2G(14, "S14"),
    SmartTag3G(15, "S15"),
    SmartTag3G_V3(16, "S16"),
    SmartTag4G(17, "S17"),
    SmartTag4GS_V3(18, "S18"),
    SmartTag4GV2(19, "S19"),
    SmartTag4G_V3(20, "S20"),
    SmartTag5G(21, "S21"),
    SmartTag5GS(22, "S22"),
    SmartTag5GS_V3(23, "S23"),
    SmartTag5G_V3(24, "S24"),
    SmartTagAON(25, "S25"),
    SmartTagLoRa(26, "S26"),
    SmartTagM4G(27, "S27"),
    SmartTagSwire(28, "S28"),
    SmartTagV2R1(29, "S29"),
    SmartTagV3R1(30, "S30"),
    SmartTagV3R3(31, "S31"),
    SmartTrackAON(32, "S32"),
    SmartTrackAON4G(33, "S33"),
    SmartVisionV2R1(34, "S34"),
    SmartVisionV5R1(35, "S35"),
    SmartVisionV6R2(36, "S36"),
    SmartVisionV7R1(37, "S37"),
    SollatekFCAx3BB(38, "S38"),
    SollatekFDE(39, "S39"),
    SollatekFDEx2_V2(40, "S40"),
    SollatekFFM2BB(41, "S41"),
    SollatekFFMB(42, "S42"),
    SollatekFFX(43, "S43"),
    SollatekFFXV2(44, "S44"),
    SollatekFFXY(45, "S45"),
    SollatekFFXYV2(46, "S46"),
    SollatekGBR1(47, "S47"),
    SollatekGBR3(48, "S48"),
    SollatekGBR4(49, "S49"),
    SollatekGMC4(50, "S50"),
    SollatekGMC43(51, "S51"),
    SollatekGMC4V2(52, "S52"),
    SollatekJEA(53, "S53"),
    StockGateway(54, "S54"),
    TemperatureGateway(55, "S55"),
    TemperatureTracker(56, "S56");

    /**
     * Ids are unique, so the first match in fromId is the only one.
     */
    private final int smartDeviceTypeId;
    private final String serialNumberPrefix;

    SmartDeviceType(int smartDeviceTypeId, String serialNumberPrefix) {
        this.smartDeviceTypeId = smartDeviceTypeId;
        this.serialNumberPrefix = serialNumberPrefix;
    }

    public int getSmartDeviceTypeId() {
        return smartDeviceTypeId;
    }

    public String getSerialNumberPrefix() {
        return serialNumberPrefix;
    }

    /** The kind with the given id, or null. */
    public static SmartDeviceType fromId(int id) {
        // Ids outside 1 to 56, such as 0 or 57, give null.
        for (SmartDeviceType type : values()) {
            if (type.smartDeviceTypeId == id) return type;
        }
        return null;
    }

    public static boolean isSmartTag(SmartDeviceType type) {
        // Matches SmartTag2G through SmartTagV3R3 (ids 14 to 31); null gives false.
        return type != null && type.name().startsWith("SmartTag");
    }

    public static boolean isSmartHub(SmartDeviceType type) {
        // Matches SmartHub through SmartHubWifi (ids 8 to 13); null gives false.
        return type != null && type.name().startsWith("SmartHub");
    }

    public static boolean isSmartCameraVision(SmartDeviceType type) {
        // Four named camera kinds plus the four SmartVision kinds (ids 34 to 37); null matches
        // none of them.
        return type == IceCamVision || type == PencilSmartVision || type == SingleCam || type == SingleCamAONRE
                || (type != null && type.name().startsWith("SmartVision"));
    }

    /** By the device name, which starts with the serial prefix of its kind. */
    public static boolean isSmartCameraVision(String deviceName) {
        for (SmartDeviceType type : values()) {
            // For example, a name starting "S05" is true (PencilSmartVision), while "S08" or a
            // null name is false.
            if (isSmartCameraVision(type) && deviceName != null && deviceName.startsWith(type.serialNumberPrefix)) return true;
        }
        return false;
    }

    public static boolean isSollatekGatewayDevices(SmartDeviceType type) {
        // Ids 47 to 52; null is false.
        return type == SollatekGBR1 || type == SollatekGBR3 || type == SollatekGBR4
                || type == SollatekGMC4 || type == SollatekGMC43 || type == SollatekGMC4V2;
    }

    /** Smart hubs take four passwords, all others five. */
    public static boolean isPasswordCount4Supported(SmartDeviceType type) {
        // True only for ids 8 to 13; any other kind, or null, is false.
        return isSmartHub(type);
    }

    public static boolean isGateway(Integer typeId) {
        // A null or unknown id gives a null type, which every check below treats as false.
        SmartDeviceType type = typeId == null ? null : fromId(typeId);
        return type == StockGateway || type == TemperatureGateway || isSmartHub(type) || isSollatekGatewayDevices(type);
    }

    /** Smart beacons have serials that start with "SB". */
    public static boolean isSmartBeacon(String serial) {
        // The check is case-sensitive, and null is false.
        return serial != null && serial.startsWith("SB");
    }
}

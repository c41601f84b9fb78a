package sollatek;

/**
 * The status an FDE controller advertises (layout in SmartDeviceUtils): compressor, door, two
 * components with their types (0 N/A, 1 compressor, 2 evaporator fan, 3 condenser fan, 4 light,
 * 5 heater, 6 other), temperature in tenths of °C, model and version.
 */
public class SollatekFDEModel {
    protected final int bits;
    private final int temperature;
    private final int fanTypes;
    private final int model;
    private final int versionMajor;
    private final int versionMinor;

    public SollatekFDEModel(byte[] data) {
        bits = data[5] & 0xFF;
        temperature = (short) ((data[6] & 0xFF) | ((data[7] & 0xFF) << 8));
        fanTypes = data[8] & 0xFF;
        model = data[9] & 0xFF;
        versionMajor = data[10] & 0xFF;
        versionMinor = data[11] & 0xFF;
    }

    public boolean isCompressorOn() { return (bits & 0x01) != 0; }

    public boolean isDoorOpen() { return (bits & 0x02) != 0; }

    public boolean isFanOneOn() { return (bits & 0x10) != 0; }

    public boolean isFanTwoOn() { return (bits & 0x20) != 0; }

    public boolean isTemperatureFaulty() { return (bits & 0x40) != 0; }

    public int getTemperature() { return temperature; }

    public int getFanOneType() { return fanTypes >> 4; }

    public int getFanTwoType() { return fanTypes & 0x0F; }

    public String getControllerModel() { return String.valueOf(model); }

    public String getControllerVersion() { return versionMajor + "." + versionMinor; }
}

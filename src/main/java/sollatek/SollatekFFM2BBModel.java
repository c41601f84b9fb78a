package sollatek;

/**
 * The status an FFM2BB controller advertises: as an FDE controller's, with the light and the
 * evaporator fan, and the temperature in whole °C (-50 when there is none).
 */
public class SollatekFFM2BBModel extends SollatekFDEModel {
    public SollatekFFM2BBModel(byte[] data) {
        super(data);
    }

    public boolean isLightOn() { return (bits & 0x04) != 0; }

    public boolean isEvaporatorFanOn() { return (bits & 0x08) != 0; }
}

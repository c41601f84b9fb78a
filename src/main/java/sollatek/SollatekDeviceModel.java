/*
 * Keeps one controller's advertisement status in the typed model that matches the device type
 * given to the constructor. Callers read the getter for that type.
 */
package sollatek;

import com.zendeto.androidlelibrary.ble.SmartDeviceType;

/**
 * The controller status decoded from a Sollatek controller's advertisement, by controller type.
 */
public class SollatekDeviceModel {
    private SollatekFFM2BBModel ffm2bbModel;
    private SollatekFDEModel fdeModel;
    private SollatekFDEx2Model fdex2Model;

    public SollatekDeviceModel(SmartDeviceType type, byte[] data) {
        // Only the field for the given type is set, and any other type leaves all three null.
        if (type == SmartDeviceType.SollatekFFM2BB) ffm2bbModel = new SollatekFFM2BBModel(data);
        else if (type == SmartDeviceType.SollatekFDE) fdeModel = new SollatekFDEModel(data);
        else if (type == SmartDeviceType.SollatekFDEx2_V2) fdex2Model = new SollatekFDEx2Model(data);
    }

    public SollatekFFM2BBModel getFfm2bbModel() { return ffm2bbModel; }

    public SollatekFDEModel getFdeModel() { return fdeModel; }

    public SollatekFDEx2Model getFdex2Model() { return fdex2Model; }
}

package com.zendeto.androidlelibrary.ble;

import android.content.Context;

import app.device2.SmartDeviceType2;

import java.util.List;

/**
 * The stored device type row for a device's kind, or null.
 */
public class DeviceConfigFactory {
    public SmartDeviceType2 create(Context context, SmartDevice device) {
        List<SmartDeviceType2> rows = new SmartDeviceType2().findWhere(context, "SmartDeviceTypeId = ?",
                new String[]{String.valueOf(device.getSmartDeviceType().getSmartDeviceTypeId())});
        return rows.isEmpty() ? null : rows.get(0);
    }
}

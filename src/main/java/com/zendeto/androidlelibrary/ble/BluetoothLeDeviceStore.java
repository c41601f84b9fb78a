/*
 * Keeps the BLE devices found during a scan in order of discovery, with a map from each device's
 * key to its position in the list. addDevice builds the key with getSmartDeviceUniqueId and
 * appends devices not yet seen. For known devices it updates the stored device's RSSI and, when
 * isNewDevice is set, its parsed advertisement. Readers get copies of the list, which one overload
 * filters by a list of addresses or serial numbers. Most methods lock on Boolean.TRUE, and several
 * are also synchronized on the store.
 */
package com.zendeto.androidlelibrary.ble;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

public final class BluetoothLeDeviceStore {

	private final ArrayList devices;
	/**
	 * Maps a device key to its index in devices; the indexes stay valid because entries are only
	 * appended and clear empties both together.
	 */
	private final Map deviceIndexes;
	/**
	 * Addresses already reported by getMacAddressListForLog.
	 */
	private final ArrayList loggedAddresses;

	public BluetoothLeDeviceStore() {
		this.deviceIndexes = new HashMap();
		this.devices = new ArrayList();
		this.loggedAddresses = new ArrayList();
	}


	public void addDevice(Context ctx, boolean isWellingtonDevice, SmartDevice device, SmartDeviceModel sdm, boolean isNewDevice) {
		synchronized (Boolean.TRUE) {
			// addDevice passes the device name as the serial number, so Wellington devices are
			// keyed by name and all others by trimmed address.
			String sDeviceUniqueId = getSmartDeviceUniqueId(isWellingtonDevice, sdm.getBletype(), device.getAddress().trim(), device.getName());
			if (deviceIndexes.containsKey(sDeviceUniqueId)) {
				Integer sensordeviceIndex = (Integer)(deviceIndexes.get(sDeviceUniqueId));
				if ((null != sensordeviceIndex) && sensordeviceIndex < devices.size()) {
					SmartDevice sd = (SmartDevice) devices.get(sensordeviceIndex);

					sd.updateRssiReading(device.getTimestamp(), device.getRssi());
					if (isNewDevice) {
						sd.parseSmartDeviceAdvertisement(ctx, isWellingtonDevice, device.getDevice(), device.getRssi(), device.getScanRecord(), sdm);
					}
				}
			} else {
				// The index is taken before add, so it is the position the device lands at; the
				// first device gets 0.
				deviceIndexes.put(sDeviceUniqueId, devices.size());
				devices.add(device);
			}
		}
	}

	public synchronized void clear() {
		synchronized (Boolean.TRUE) {
			deviceIndexes.clear();
			devices.clear();
			loggedAddresses.clear();
		}
	}

	public synchronized List<SmartDevice> getDeviceList() {
		// This is a shallow copy, so it can be iterated while scanning adds devices, but the
		// elements are shared. The copy is taken under the same lock that addDevice holds.
		synchronized (Boolean.TRUE) {
			return (List<SmartDevice>)(devices.clone());
		}
	}

	public synchronized boolean getMacAddressListForLog(BluetoothLeDevice device) {
		// Returns true only the first time an address is seen, so each device is logged once.
		if (!loggedAddresses.contains(device.getAddress())) {
			loggedAddresses.add(device.getAddress());
			return true;
		}
		return false;
	}

	public SmartDevice getSmartDevice(String sDeviceType) {
		synchronized (Boolean.TRUE) {
			// The parameter is matched as a key from getSmartDeviceUniqueId, that is, a serial
			// number or an address; an unknown key gives null.
			if (deviceIndexes.containsKey(sDeviceType)) {
				Integer sensordeviceIndex = (Integer)(deviceIndexes.get(sDeviceType));

				if ((null != sensordeviceIndex) && sensordeviceIndex < devices.size()) {
					return (SmartDevice) devices.get(sensordeviceIndex);
				}
			}
		}
		return null;
	}

	public synchronized String getSmartDeviceUniqueId(boolean isWellingtonDevice, SmartDevice.BLETYPE bletype, String address, String serialnumber) {
		if ((isWellingtonDevice) && (bletype == SmartDevice.BLETYPE.WELLINGTON_DEVICE)) {
			return serialnumber;
		} else {
			return address;
		}

	}

	/**
	 * Returns, in discovery order, the stored devices whose address (or serial number when
	 * isAddress is false) is not in listDevices. With devices A, B and C and listDevices holding
	 * B's address, the result is A and C.
	 */
	public synchronized List<SmartDevice> getDeviceList(List<String> listDevices, boolean isAddress) {
		synchronized (Boolean.TRUE) {
			List<SmartDevice> validButNotNewlyFoundDevices = new ArrayList();
			List<SmartDevice> devices = (List<SmartDevice>)(this.devices.clone());
			if (isAddress) {
				for (SmartDevice device : devices) {
					final boolean isExisting = listDevices.contains(device.getAddress());
					if (!isExisting) {
						validButNotNewlyFoundDevices.add(device);
					}
				}
			} else {
				for (SmartDevice device : devices) {
					final boolean isExisting = listDevices.contains(device.getSerialNumber());
					if (!isExisting) {
						validButNotNewlyFoundDevices.add(device);
					}
				}
			}
			return validButNotNewlyFoundDevices;
		}
	}
}

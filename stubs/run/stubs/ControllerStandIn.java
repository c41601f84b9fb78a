/*
 * Stand-in for a refrigeration controller on Bluetooth LE, under Robolectric's Bluetooth shadows:
 * it advertises its type, serial and status as SmartDeviceUtils describes, takes GATT connections,
 * checks the password it is given against its own and those of the multi-password steps against
 * its password groups, and answers the parameter commands the screens send on a link where the
 * passwords were right, keeping its parameter values so that a write changes what the next read
 * returns. It writes nothing into the app's storage.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanSettings;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.device.BluetoothUtils;
import app.device.Command;

import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.ble.SmartDeviceUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;

public class ControllerStandIn {
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");

    public final SmartDeviceType type;
    public final String serial;
    public final String mac;
    /** The password the device checks; it may differ from the one the server records. */
    public String password;
    /** The passwords of PROVIDE_MULTIPLE_PASSWORD, by index (the data file's passwordGroup1-5). */
    public final String[] passwordGroups = new String[5];
    /** FDE parameters by id, in tenths (READ_FCR_PARAMETERS / SET_FDE_PARAMETERS). */
    public final Map<Integer, Integer> fdeValues = new LinkedHashMap<>();
    /** FFA parameters, key to hex text (READ_FFA_PARAMETER / CHANGE_FFMB_PARAMETER_VALUE). */
    public final Map<String, String> ffaValues = new LinkedHashMap<>();
    /** The advertised status: flags, GPRS, status bits, temperature, fan types, model, version, fault flags. */
    public int flags = 0x04, gprsStatus, lastGprsMinutes, statusBits, temperature, fanTypes, model = 1, versionMajor = 2, versionMinor = 5, faults;
    /** When set, every connection attempt fails as a lost link does. */
    public boolean linkDrops;
    /** When set, parameter writes are answered with a failure status. */
    public boolean refusesWrites;
    /** When set, service discovery ends with a failure status (GATT_ERROR). */
    public boolean discoveryFails;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream ffaFrames = new ByteArrayOutputStream();
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    /** Whether the link now open was given the right password. */
    private boolean authenticated;

    public ControllerStandIn(SmartDeviceType type, long serial, String password) {
        this.type = type;
        this.serial = String.valueOf(serial);
        this.mac = BluetoothUtils.formatMacAddress(BluetoothUtils.longToBytes(serial));
        this.password = password;
    }

    /** The controller of a cooler of the server's data file, with its status and stored parameter values. */
    public static ControllerStandIn forCooler(com.google.gson.JsonObject cooler) {
        // A controller whose password was changed on the device has its own; the others have the one the server records.
        ControllerStandIn controller = new ControllerStandIn(SmartDeviceType.fromId(cooler.get("smartDeviceTypeId").getAsInt()),
                cooler.get("SmartDeviceSerialNumber").getAsLong(), cooler.get(cooler.has("controllerPassword") ? "controllerPassword" : "defaultPassword").getAsString());
        for (int i = 0; i < controller.passwordGroups.length; i++) {
            if (cooler.has("passwordGroup" + (i + 1))) controller.passwordGroups[i] = cooler.get("passwordGroup" + (i + 1)).getAsString();
        }
        com.google.gson.JsonObject status = cooler.has("status") ? cooler.getAsJsonObject("status") : new com.google.gson.JsonObject();
        controller.statusBits = status.has("statusBits") ? status.get("statusBits").getAsInt() : 0;
        controller.temperature = status.has("temperature") ? status.get("temperature").getAsInt() : 0;
        controller.fanTypes = status.has("fanTypes") ? status.get("fanTypes").getAsInt() : 0;
        controller.faults = status.has("faults") ? status.get("faults").getAsInt() : 0;
        for (Map.Entry<String, com.google.gson.JsonElement> value : cooler.getAsJsonObject("controllerValues").entrySet()) {
            if (value.getKey().matches("\\d+")) controller.fdeValues.put(Integer.parseInt(value.getKey()), value.getValue().getAsInt());
            else controller.ffaValues.put(value.getKey(), value.getValue().getAsString());
        }
        return controller;
    }

    /** Switches Bluetooth on and starts advertising. */
    public ControllerStandIn install() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(serial);
        shadowOf(device).setGattConnectionInterceptor(this::onConnect);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(scanResult());
        return this;
    }

    /** The controller goes out of reach: the open link drops and new connections fail. */
    public void drop() {
        linkDrops = true;
        shadowOf(device).simulateGattConnectionChange(8, BluetoothProfile.STATE_DISCONNECTED);
    }

    /** Sends the current advertisement to every running scan. */
    public void advertise() {
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(scanner.getActiveScans())) {
            if (scan.scanCallback() != null) scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, scanResult());
        }
    }

    private ScanResult scanResult() {
        byte[] name = serial.getBytes(StandardCharsets.US_ASCII);
        byte[] data = {(byte) 0xFF, (byte) 0xFF, (byte) type.getSmartDeviceTypeId(), (byte) flags, (byte) gprsStatus, (byte) lastGprsMinutes,
                (byte) (lastGprsMinutes >> 8), (byte) statusBits, (byte) temperature, (byte) (temperature >> 8), (byte) fanTypes,
                (byte) model, (byte) versionMajor, (byte) versionMinor, (byte) faults, (byte) (faults >> 8)};
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(name.length + 1);
        record.write(0x09);
        record.write(name, 0, name.length);
        record.write(data.length + 1);
        record.write(0xFF);
        record.write(data, 0, data.length);
        ScanRecord scanRecord = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ReflectionHelpers.ClassParameter.from(byte[].class, record.toByteArray()));
        return new ScanResult(device, scanRecord, -60, SystemClock.elapsedRealtimeNanos());
    }

    private void onConnect(BluetoothGatt gatt) {
        this.gatt = gatt;
        authenticated = false;
        app = shadowOf(gatt).getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SmartDeviceUtils.CommandService, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic command = new BluetoothGattCharacteristic(SmartDeviceUtils.CommandCharacteristic,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(SmartDeviceUtils.NotifyCharacteristic, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(command);
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(command);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, discoveryFails ? 133 : status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                byte[] written = characteristic.getValue().clone();
                app.onCharacteristicWrite(g, characteristic, status);
                handler.post(() -> answer(written));
            }
        });
        if (linkDrops) handler.post(() -> shadowOf(device).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED));
        else handler.post(() -> shadowOf(gatt).notifyConnection(mac)); // connected, so the app's disconnect() is answered
    }

    private void notifyApp(byte[] reply) {
        notify.setValue(reply);
        app.onCharacteristicChanged(gatt, notify);
    }

    /** Steps of SET_FDE_PARAMETERS, in tenths: cut-in and cut-out 0.1 within ±10 and 1 beyond, the offset 0.5, the rest 1. */
    private static int step(int id, int value) {
        if (id >= 15 && id <= 18) return Math.abs(value) < 100 ? 1 : 10;
        return id == 5 ? 5 : 10;
    }

    private void answer(byte[] packet) {
        int code = packet[0] & 0xFF;
        byte[] payload = Arrays.copyOfRange(packet, 1, packet.length);
        if (code == (Command.SET_VALIDATE_PASSWORD.getByteCode() & 0xFF)) {
            boolean ok = new String(payload, StandardCharsets.US_ASCII).trim().equals(password);
            authenticated = ok;
            notifyApp(new byte[]{(byte) (ok ? 1 : 0), (byte) versionMajor, (byte) versionMinor, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        } else if (code == (Command.PROVIDE_MULTIPLE_PASSWORD.getByteCode() & 0xFF) && payload.length > 0) {
            int index = payload[0];
            boolean ok = index >= 0 && index < passwordGroups.length && passwordGroups[index] != null
                    && new String(payload, 1, payload.length - 1, StandardCharsets.US_ASCII).equals(passwordGroups[index]);
            authenticated &= ok;
            // [status, code]: success, or failure with INVALID PASSWORD (CommandResponse, 1-based).
            notifyApp(new byte[]{(byte) (ok ? 1 : 0), (byte) (ok ? 0 : 2)});
        } else if (code == (Command.SET_DATA_PACKET_SIZE.getByteCode() & 0xFF)) {
            notifyApp(new byte[]{1});
        } else if (code == (Command.EVENT_COUNT.getByteCode() & 0xFF)) {
            // No records to follow.
            notifyApp(new byte[]{1, 0, 0});
        } else if (!authenticated) {
            // AUTHORIZATION FAIL (CommandResponse, 1-based).
            notifyApp(new byte[]{4});
        } else if (code == (Command.READ_FCR_PARAMETERS.getByteCode() & 0xFF) && payload.length == 2) {
            Integer value = fdeValues.get((int) payload[1]);
            notifyApp(value == null ? new byte[]{4, payload[1]} : new byte[]{1, payload[1], (byte) (int) value, (byte) (value >> 8)});
        } else if (code == (Command.SET_FDE_PARAMETERS.getByteCode() & 0xFF) && payload.length == 3) {
            int id = payload[1];
            Integer value = fdeValues.get(id);
            if (value == null || refusesWrites) {
                notifyApp(new byte[]{(byte) (refusesWrites ? 0 : 4)});
                return;
            }
            value += payload[2] == 0 ? step(id, value) : -step(id, value);
            fdeValues.put(id, value);
            notifyApp(new byte[]{1, (byte) (int) value, (byte) (value >> 8)});
        } else if (code == (Command.READ_FFA_PARAMETER.getByteCode() & 0xFF)) {
            sendText(ffaText());
        } else if (code == (Command.CHANGE_FFMB_PARAMETER_VALUE.getByteCode() & 0xFF)) {
            changeFfa(payload);
        } else {
            // INVALID COMMAND (CommandResponse, 1-based).
            notifyApp(new byte[]{5});
        }
    }

    private String ffaText() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : ffaValues.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        // The reply is sent in 20-byte notifications after a 3-byte header, and the manager counts
        // ceil(length / 20) of them, so the length is padded until both counts agree.
        while (text.length() % 20 == 0 || text.length() % 20 > 17) text.append('&');
        return text.toString();
    }

    /** [status, length LE, text…] in 20-byte notifications. */
    private void sendText(String text) {
        byte[] body = text.getBytes(StandardCharsets.US_ASCII);
        byte[] first = new byte[20];
        first[0] = 1;
        first[1] = (byte) body.length;
        first[2] = (byte) (body.length >> 8);
        System.arraycopy(body, 0, first, 3, Math.min(17, body.length));
        notifyApp(body.length <= 17 ? Arrays.copyOf(first, 3 + body.length) : first);
        for (int offset = 17; offset < body.length; offset += 20) {
            notifyApp(Arrays.copyOf(Arrays.copyOfRange(body, offset, Math.min(offset + 20, body.length)), 20));
        }
    }

    /** Frames [0x00, total length, frame count, frame index, chunk]; the last one applies the text. */
    private void changeFfa(byte[] frame) {
        int total = frame[1] & 0xFF;
        int count = frame[2] & 0xFF;
        int index = frame[3] & 0xFF;
        if (index == 1) ffaFrames.reset();
        ffaFrames.write(frame, 4, frame.length - 4);
        if (refusesWrites) {
            notifyApp(new byte[]{0});
            return;
        }
        if (index == count) {
            String text = new String(ffaFrames.toByteArray(), 0, Math.min(total, ffaFrames.size()), StandardCharsets.US_ASCII);
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) ffaValues.put(pair.substring(0, eq), pair.substring(eq + 1).trim());
            }
        }
        notifyApp(new byte[]{1});
    }
}

package com.zendeto.androidlelibrary.ble;

import androidx.core.content.ContextCompat;
import protocol.ByteReader;
import protocol.DefaultPacketSink;
import protocol.PacketSink;
import protocol.ResponseFactory;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import app.device.AppPreferences;
import app.device.BluetoothUtils;
import app.device.Command;
import app.device2.DeviceRecord;
import app.device2.SmartDeviceType2;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.init.SDKInsigma;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import rssi.RssiCalculator;
import transaction.PasswordModel;

/**
 * Holds the state of one connection at a time; connect() for a new device first drops the current
 * link and clears the pending command, device configuration and retry count.
 */
public final class SmartDeviceManager {

    /**
     * Set from the password-validation and firmware-detail replies; getFirmwareVersionNumber()
     * parses it as a float, so the default "0.0" reads as 0.0 until a reply arrives.
     */
    private String firmwareVersion = "0.0";
    private String stmFirmwareVersion = "0.0";
    private SmartDevice device;
    /**
     * Only startServiceDiscovery() uses this, as the delay of discoverTimeoutTask; the connect
     * timeout itself comes from getConnectTimeout().
     */
    private final long connectTimeoutMs = 13000L;
    private final long commandDelayMs = 1000L;
    /**
     * Looked up in onDescriptorWrite(); sendCommand() refuses to send while it is null, so no
     * command can go out before notifications are enabled.
     */
    private BluetoothGattCharacteristic commandCharacteristic;
    private final Runnable disconnectTimeoutTask;
    private final Runnable discoverTimeoutTask;
    /**
     * Handed to SmartDevice.processSmartHubListData() for the list-type replies of GET_SH_APN.
     */
    private PacketSink packetSink = new DefaultPacketSink();
    /**
     * Fixed by the constructor; when false, retryConnection() never reconnects and every lost link
     * ends in closeGatt with a reset.
     */
    private boolean autoReconnect = false;
    /**
     * Counts retries of the current connect() call, which sets it to 0; resetState(),
     * disconnect(true), the disconnect timeout while connected and a successful discovery all set
     * it to maxAttempts so that no further retry is made.
     */
    private int reconnectAttempts = 0;
    // Periodically reads the RSSI of the remote GATT server while connected
    private final Runnable rssiTask = new Runnable() {
        @Override
        public void run() {
            // Re-posts itself every 1000 ms while the link is up and Bluetooth is on; the reading
            // itself arrives later in onReadRemoteRssi. Once either condition fails it calls
            // disconnect(true), which also ends any retries.
            if (!isUnavailable("refreshRemoteRssi")) {
                try {
                    if (!isDisconnected() && BleSetup.isBluetoothEnabled(context)) {
                        if (handler != null) {
                            if (gatt != null)
                                gatt.readRemoteRssi();
                            handler.postDelayed(rssiTask, 1000);
                        }
                    } else {
                        disconnect(true);
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }
        }
    };
    /**
     * Delay between closing the old GATT object in connectToAddress() and opening the new one in
     * startConnection().
     */
    private long retryDelayMs = 100L;
    /**
     * When true, a successful password validation goes on into the multi-password sequence even if
     * the device does not report multi-password as enabled.
     */
    private boolean multiPasswordForced = false;
    /**
     * Posted 3000 ms after a characteristic or descriptor write returns false; any later write
     * cancels it first, so only a failure that is not followed by another write within three
     * seconds ends the link with "Connection Failed".
     */
    private final Runnable writeFailTask = new Runnable() {
        @Override
        public void run() {
            if (!isUnavailable("writeFailDisconnect Runnable")) {
                if (handler != null) {
                    String tag = TAG;
                    MyBugfender.Log.w(tag, getDeviceSerial() + " write Fail Disconnect.", 2);
                    // A link that is already marked disconnected is left to the disconnect path
                    // that marked it.
                    if (isDisconnected())
                        return;
                    if (listener != null) {
                        listener.onStatus(getDevice(), "Connection Failed");
                    }
                    disconnect(false);
                }
            }
        }
    };
    /**
     * Becomes true only when the password handshake, and the packet-size request where one is
     * sent, has completed; isReady() needs it together with connected, and the retry path stays
     * silent about failures once it is set.
     */
    private boolean commandReady = false;
    /**
     * Delay before each notification-enable descriptor write, in milliseconds.
     */
    private int descriptorDelayMs = 100;
    /**
     * Keeps the SET_VALIDATE_PASSWORD reply while the non-mode multi-password sequence runs, so it
     * can be reported again once the last password is accepted.
     */
    private ResponseBuffer multiPasswordResult = new ResponseBuffer();
    /**
     * Index of the password most recently sent with PROVIDE_MULTIPLE_PASSWORD; the reply handler
     * uses it to pick the next index.
     */
    private int passwordStage = 0;
    /**
     * Remembered by startConnection() so that retryConnection() can reconnect to the same address;
     * retries stop if it is still null.
     */
    private String connectAddress;
    /**
     * When null, sendPasswordAttempt() derives each password from the device address instead of
     * reading this model.
     */
    private PasswordModel passwordModel = null;
    private BluetoothAdapter bluetoothAdapter;
    private Context context;
    /**
     * Created once in the constructor and passed to every GattConnector.connect() call, so all
     * connections of this manager share the same callback and the same fields.
     */
    private final BluetoothGattCallback gattCallback;
    /**
     * Set only when services are discovered and cleared on every disconnect path; sendCommand()
     * refuses to send while it is false.
     */
    private boolean connected;
    /**
     * Holds one of the BluetoothProfile STATE_ values; it becomes STATE_CONNECTED only after
     * service discovery succeeds, not when the link itself comes up, and the timeouts and
     * onGattDisconnected() test it to decide whether a link counts as lost.
     */
    private int connectionState;
    /**
     * Bound to the main looper, so every timeout, retry, delayed write and RSSI poll runs there;
     * isUnavailable() treats a null handler or context as a manager that must stop.
     */
    private Handler handler;
    /**
     * Selects the stage order of the multi-password sequence: 0, 2, then 3 or 4 when true, and 0,
     * 1, 2 and onward until indices run out when false.
     */
    private boolean multiPasswordMode;
    private BluetoothGatt gatt;
    private SmartDeviceType2 deviceConfig;
    /**
     * True when the password-validation reply is longer than 20 bytes; it makes the handshake send
     * SET_DATA_PACKET_SIZE before reporting ready.
     */
    private boolean extendedPacket;
    /**
     * Set from the SET_DATA_PACKET_SIZE reply; isLargePacket() needs both this and extendedPacket.
     */
    private boolean packetSizeConfirmed;
    /**
     * Copied from byte 14 of the password-validation reply.
     */
    private int statusByte;
    /**
     * When true, a successful discovery starts the one-second RSSI poll.
     */
    private boolean rssiEnabled;
    /**
     * The single in-flight command; sendCommand() replaces it and onDataReceived() drops packets
     * while it is null, so a reply that arrives after a newer command was sent is parsed as part
     * of the newer one.
     */
    private CommandSession pendingCommand;
    private int parameterOne;
    private int parameterTwo;
    private long parameterThree;
    /**
     * Counts READ_ENERGY_METER_ALL_PARAMETER packets across sessions and resets only after the
     * fifth one.
     */
    private int energyMeterReadCount;
    /**
     * Packets received so far for READ_IMAGE_FILE_TABLE; kept on the manager rather than the
     * session, and reset with imageTableExpected when the table is complete.
     */
    private int imageTableCount;
    private int imageTableExpected;
    /**
     * Retry limit for retryConnection(); the constructor sets 5 and setMaxAttempts() can change
     * it.
     */
    private int maxAttempts;
    /**
     * Passed to GattConnector.connect() on every connection attempt.
     */
    private boolean useAutoConnect;
    private GattConnector gattConnector;
    private SmartDeviceListener listener;


    /**
     * Clears every field, then builds the GATT callback and the two timeout Runnables, which all
     * reach back into this manager's fields; context must not be null, since its main looper backs
     * the handler.
     */
    public SmartDeviceManager(Context context, SmartDeviceListener smartDeviceListener, boolean autoReconnect) {
        this.commandCharacteristic = null;

        this.device = null;
        this.extendedPacket = false;
        this.context = null;
        this.connected = false;
        this.connectionState = BluetoothProfile.STATE_DISCONNECTED;
        this.handler = null;
        this.multiPasswordMode = false;
        this.gatt = null;
        this.deviceConfig = null;
        this.packetSizeConfirmed = false;
        this.statusByte = 0;
        this.rssiEnabled = false;
        this.pendingCommand = null;
        this.parameterOne = 0;
        this.parameterTwo = 0;
        this.parameterThree = 0;
        this.energyMeterReadCount = 0;
        this.imageTableCount = 0;
        this.imageTableExpected = 0;
        this.maxAttempts = 5;
        this.listener = null;
        this.gattConnector = null;
        this.useAutoConnect = false;
        this.listener = smartDeviceListener;
        this.context = context;
        this.handler = new Handler(context.getMainLooper());
        this.gattConnector = new GattConnector();
        this.autoReconnect = autoReconnect;
        this.gattCallback = new BluetoothGattCallback() {
            // Cancels the connect timeout once the link is up, so discovery is watched by
            // discoverTimeoutTask instead.
            private void removeDisconnectTimeout() {
                if (handler != null) {
                    handler.removeCallbacks(disconnectTimeoutTask);
                }
            }

            // Re-arms discoverTimeoutTask for connectTimeoutMs (13000 ms) before asking for
            // discovery, so a discovery that never calls back is treated as a lost link and
            // retried.
            private void startServiceDiscovery() {
                if (isUnavailable("STATE_CONNECTED"))
                    return;
                if (handler != null) {
                    handler.removeCallbacks(discoverTimeoutTask);
                    handler.postDelayed(discoverTimeoutTask, connectTimeoutMs);
                }
                if (gatt != null) {
                    boolean discoverServices = gatt.discoverServices();
                    MyBugfender.Log.d(TAG, getDeviceSerial() + " mBluetoothGatt.discoverServices() Result : " + discoverServices, 2);
                    if (listener != null) {
                        listener.onStatus(getDevice(), "mBluetoothGatt.discoverServices() Result : " + discoverServices);
                    }
                }
            }

            // Used after a clean disconnect; it is posted to the handler so the removal happens on
            // the same thread that runs the timeouts.
            private void cancelTimeoutsOnDisconnect() {
                if (handler != null) {
                    handler.removeCallbacks(discoverTimeoutTask);
                    handler.removeCallbacks(disconnectTimeoutTask);
                }
            }

            // Used when status 19 is reported; both timeouts must go because resetState() ends the
            // connection without a retry.
            private void cancelTimeoutsOnForcedDisconnect() {
                if (handler != null) {
                    handler.removeCallbacks(discoverTimeoutTask);
                    handler.removeCallbacks(disconnectTimeoutTask);
                }
            }

            // Used when a non-zero status arrives together with a disconnected state.
            private void cancelTimeoutsOnError() {
                if (handler != null) {
                    handler.removeCallbacks(discoverTimeoutTask);
                    handler.removeCallbacks(disconnectTimeoutTask);
                }
            }

            // Only the discovery timeout is cancelled here; the disconnect timeout was already
            // removed when the link came up.
            private void cancelDiscoverTimeout() {
                if (handler != null) {
                    handler.removeCallbacks(discoverTimeoutTask);
                }
            }

            @Override  // android.bluetooth.BluetoothGattCallback
            public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic) {
                // Notifications take the same path as successful reads, and onDataReceived()
                // filters out all but the notify characteristic.
                onDataReceived(bluetoothGatt, characteristic.getUuid().toString(), characteristic.getValue());
            }

            @Override  // android.bluetooth.BluetoothGattCallback
            public void onCharacteristicRead(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, int status) {
                if (isUnavailable("onCharacteristicRead"))
                    return;
                // A failed read ends the link with disconnect(false), which leaves any remaining
                // retries to run.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    onDataReceived(bluetoothGatt, characteristic.getUuid().toString(), characteristic.getValue());
                } else {
                    if (listener != null) {
                        listener.onStatus(getDevice(), "Connection Failed");
                    }
                    disconnect(false);
                }
            }

            @Override
            public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int status, int newState) {
                super.onConnectionStateChange(bluetoothGatt, status, newState);
                MyBugfender.Log.d(TAG, getDeviceSerial() + " onConnectionStateChange => Status : " + status + " newState : " + newState, 2);
                if (isUnavailable("mGattCallback"))
                    return;
                // Status 133 increments a persisted counter, which a later successful connection
                // sets back to zero.
                if (status == 133) {
                    int ErrorCount = AppPreferences.getGattErrorCount(context);
                    AppPreferences.setGattErrorCount(context, ErrorCount + 1);
                }
                // Only a status of 0 reaches the normal state handling below; any other status is
                // handled as a failure first.
                if (status != 0) {
                    // For any non-zero status other than 19, only a transition to disconnected is
                    // acted on, and it goes through onGattDisconnected() so the retry logic
                    // decides what happens next.
                    if (status != 19) {
                        if (newState != BluetoothProfile.STATE_DISCONNECTED) {
                            return;
                        }
                        try {
                            connectionState = BluetoothProfile.STATE_DISCONNECTED;
                            if (handler != null)
                                handler.post(() -> this.cancelTimeoutsOnError());
                            onGattDisconnected(bluetoothGatt, false);
                            return;
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                            closeGatt("onConnectionStateChange", true);
                            return;
                        }
                    }
                    // Status 19 is reported as "Forced To Disconnect" and ends in resetState(),
                    // which sets reconnectAttempts to maxAttempts, so no retry follows.
                    try {
                        connectionState = BluetoothProfile.STATE_DISCONNECTED;
                        if (handler != null)
                            handler.post(() -> this.cancelTimeoutsOnForcedDisconnect());
                        if (listener != null) {
                            listener.onStatus(getDevice(), "Forced To Disconnect");
                        }
                        resetState();
                        return;
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                        closeGatt("onConnectionStateChange", true);
                        return;
                    }
                }
                try {
                    // The link is up but connectionState stays STATE_CONNECTING until
                    // onServicesDiscovered(); discovery starts 1000 ms later, after the connect
                    // timeout is removed.
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        AppPreferences.setGattErrorCount(context, 0);
                        if (getDevice() != null) {
                            onDeviceBound(getDevice().getDevice());
                        }

                        if (handler != null)
                            handler.post(() -> this.removeDisconnectTimeout());
                        updateConnectionState(bluetoothGatt, getDeviceSerial() + " Attempting to start service discovery", false);
                        handler.postDelayed(() -> this.startServiceDiscovery(), 1000);
                        return;
                    }
                    // A clean disconnect also goes through onGattDisconnected(), so whether it is
                    // retried depends only on reconnectAttempts and autoReconnect.
                    if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        connectionState = BluetoothProfile.STATE_DISCONNECTED;
                        if (handler != null)
                            handler.post(() -> this.cancelTimeoutsOnDisconnect());
                        onGattDisconnected(bluetoothGatt, false);
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    closeGatt("onConnectionStateChange", true);
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                MyBugfender.Log.w(TAG, getDeviceSerial() + " onDescriptorWrite: " + descriptor.getUuid() + " Status: " + status, 2);
                if (isUnavailable("onDescriptorWrite"))
                    return;
                // Runs once for each notification-enable descriptor write that
                // enableCommandNotifications() queued; each success looks up the command
                // characteristic again and sends SET_VALIDATE_PASSWORD with the device's stored
                // password, which starts the handshake.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    updateConnectionState(gatt, "Notification enabled", false);
                    BluetoothGattService service = getGattService(SmartDeviceUtils.CommandService);
                    if (service == null) {
                        updateConnectionState(gatt, "Command service not found", true);
                        return;
                    }
                    commandCharacteristic = service.getCharacteristic(SmartDeviceUtils.CommandCharacteristic);
                    if (commandCharacteristic == null) {
                        updateConnectionState(gatt, "Command service not found", true);
                        return;
                    }
                    updateConnectionState(gatt, "Validating password", false);
                    sendCommand(Command.SET_VALIDATE_PASSWORD, getDevice().getPassword().getBytes());
                    return;
                }
                // A failed descriptor write reports the failure and calls disconnect(false).
                updateConnectionState(gatt, "Descriptor write failure", true);
            }

            @Override // android.bluetooth.BluetoothGattCallback
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                super.onReadRemoteRssi(gatt, rssi, status);
                // Rssi values are stored on the device with a timestamp, then turned into a
                // distance using the calibrated transmit power from preferences and into a range
                // bucket before being reported.
                if (context != null && listener != null && getDevice() != null && status == BluetoothGatt.GATT_SUCCESS) {
                    getDevice().updateRssiReading(System.currentTimeMillis(), rssi);
                    double distance = RssiCalculator.calculateDistance(AppPreferences.getCalibratedTxPower(context), rssi);
                    listener.onRssiUpdate(getDevice(), rssi, status, distance, RssiCalculator.getRange(distance).toString());
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
                if (isUnavailable("onServicesDiscovered"))
                    return;
                try {
                    if (handler != null)
                        handler.post(() -> this.cancelDiscoverTimeout());

                    MyBugfender.Log.w(TAG, getDeviceSerial() + " onServicesDiscovered received: " + status, 2);
                    // A non-zero status is treated like a lost link, so the retry logic runs.
                    if (status != 0) {
                        // A failed discovery is a lost link, as the discovery timeout treats it,
                        // so the connection is retried.
                        connectionState = BluetoothProfile.STATE_DISCONNECTED;
                        onGattDisconnected(bluetoothGatt, false);
                        return;
                    }
                    // Once discovery has succeeded, reconnectAttempts is set to maxAttempts, so a
                    // later drop of this link is reported and closed rather than retried.
                    reconnectAttempts = maxAttempts;
                    connectionState = BluetoothProfile.STATE_CONNECTED;
                    connected = true;
                    // The handshake that follows must complete before commands count as ready.
                    commandReady = false;
                    updateConnectionState(bluetoothGatt, "Connected", false);
                    MyBugfender.Log.d(TAG, getDeviceSerial() + " Connected to GATT server.", 2);
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // The RSSI poll is removed before posting so that two polls never run side
                        // by side after a reconnect.
                        if (rssiEnabled && handler != null) {
                            handler.removeCallbacks(rssiTask);
                            handler.post(rssiTask);
                        }
                        updateConnectionState(bluetoothGatt, "Services discovered", false);
                        // Later writes and notification setup use the GATT object that delivered
                        // this callback.
                        gatt = bluetoothGatt;
                        enableCommandNotifications(gatt);
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }
        };
        // Armed by startConnection() for the preference-based connect timeout. Because
        // connectionState only reaches STATE_CONNECTED after service discovery, a link that came
        // up but was never discovered is also treated as lost here.
        this.disconnectTimeoutTask = new Runnable() {
            @Override
            public void run() {
                MyBugfender.Log.w(TAG, getDeviceSerial() + " BLE Disconnect Timeout.", 2);
                if (isUnavailable("disconnectTimeout"))
                    return;
                if (connectionState != BluetoothProfile.STATE_CONNECTED) {
                    onGattDisconnected(gatt, true);
                } else {
                    // The link is fully connected, so the timeout only stops further retries.
                    reconnectAttempts = maxAttempts;
                    MyBugfender.Log.w(TAG, getDeviceSerial() + " BLE Disconnect Timeout but State Connected.", 3);
                }
            }
        };
        // Armed by startServiceDiscovery(); when it fires, the discovery is abandoned, the state
        // is marked disconnected and the lost-link path decides on a retry.
        this.discoverTimeoutTask = new Runnable() {
            private void removeDisconnectCallback() {
                if (handler != null)
                    handler.removeCallbacks(disconnectTimeoutTask);
            }

            @Override
            public void run() {
                MyBugfender.Log.w(TAG, getDeviceSerial() + " BLE DiscoverServices Timeout.", 2);
                if (isUnavailable("bleDiscoverServicesTimeout"))
                    return;
                connectionState = BluetoothProfile.STATE_DISCONNECTED;
                if (handler != null)
                    handler.post(() -> this.removeDisconnectCallback());

                onGattDisconnected(gatt, false);
            }
        };
    }

    /**
     * Reads the connection timeout in seconds from preferences and converts it to milliseconds,
     * e.g. a stored 10 becomes 10000 ms.
     */
    private long getConnectTimeout(int attempt) {
        if (isUnavailable("getDeviceConnectionTimeout"))
            return 15L;
        return AppPreferences.getDeviceConnectionTimeout(context) * 1000L;
    }

    /**
     * Gives the serial number used as a log prefix, or an empty string when no device is set or
     * reading it throws.
     */
    private String getDeviceSerial() {
        try {
            if (getDevice() != null)
                return getDevice().getSerialNumber();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Maps indices 0 to 4 onto the five passwords of the model; a null model or any other index
     * gives the literal "WrongPassword".
     */
    private String getPasswordForIndex(int index) {
        PasswordModel passwordModel = this.passwordModel;
        if (passwordModel != null) {
            if (index == 0) {
                return passwordModel.getPasswordOne();
            }
            if (index == 1) {
                return passwordModel.getPasswordTwo();
            }
            if (index == 2) {
                return passwordModel.getPasswordThree();
            }
            if (index == 3) {
                return passwordModel.getPasswordFour();
            }
            if (index == 4) {
                return passwordModel.getPasswordFive();
            }
        }
        return "WrongPassword";
    }

    // Enables notifications on the characteristics of the command service
    private synchronized boolean enableCommandNotifications(BluetoothGatt bluetoothGatt) {
        if (isUnavailable("getServiceCharacteristic"))
            return false;

        if (bluetoothGatt.getServices() != null) {
            BluetoothGattService gattService = bluetoothGatt.getService(SmartDeviceUtils.CommandService);
            if (gattService != null) {
                MyBugfender.Log.w(TAG, getDeviceSerial() + " BluetoothGattService : " + gattService.getUuid().toString(), 2);
                if (listener != null) {
                    listener.onStatus(getDevice(), "BluetoothGattService : " + gattService.getUuid().toString());
                }
                if (gattService.getCharacteristics() != null) {
                    for (BluetoothGattCharacteristic characteristic : gattService.getCharacteristics()) {
                        if (characteristic != null) {
                            // From Android 12 (API 31) the BLUETOOTH_CONNECT runtime permission is
                            // needed; without it the loop stops before enabling the remaining
                            // characteristics.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                return false;
                            }
                            boolean setNotify = bluetoothGatt.setCharacteristicNotification(characteristic, true);
                            MyBugfender.Log.w(TAG, getDeviceSerial() + " setCharacteristicNotification Result : " + setNotify + " " + characteristic.getUuid().toString(), 2);
                            if (listener != null) {
                                listener.onStatus(getDevice(), "setCharacteristicNotification Result : " + setNotify + " " + characteristic.getUuid().toString());
                            }
                            // Only the first descriptor of each characteristic is written, after
                            // descriptorDelayMs, and each successful write triggers
                            // onDescriptorWrite().
                            if (setNotify && characteristic.getDescriptors() != null && characteristic.getDescriptors().size() > 0) {
                                enableDescriptorNotification(characteristic.getDescriptors().get(0));
                            }
                        }
                    }
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * Passes every status step to the listener; when disconnectAfter is true it ends the link with
     * disconnect(false), which still allows a retry while attempts remain.
     */
    private void updateConnectionState(BluetoothGatt bluetoothGatt, String statusMessage, Boolean disconnectAfter) {
        if (isUnavailable("updateConnectionState")) {
            return;
        }
        // Notify the listener if available.
        if (listener != null) {
            listener.onConnectionChanged(getDevice(), statusMessage, disconnectAfter);
        }
        if (disconnectAfter) {
            disconnect(false);
        }
    }

    /**
     * Fetches the adapter through BleSetup and stores it; connectToAddress() checks the field
     * afterwards rather than the return value.
     */
    private synchronized boolean initializeAdapter() {
        if (isUnavailable("initialize")) {
            return false;
        }
        if (this.context != null) {
            try {
                this.bluetoothAdapter = BleSetup.getAdapter(this.context, true);
                if (this.bluetoothAdapter != null) {
                    return true;
                }
                MyBugfender.Log.d(TAG, getDeviceSerial() + " Unable to obtain a BluetoothAdapter.", 2);
                return false;
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
                return false;
            }
        }
        return false;
    }

    /**
     * The write runs 100 ms later on the handler; adapter, GATT and handler are checked only when
     * queueing, and writeCharacteristicNow() checks the GATT object again when it runs.
     */
    private void queueCharacteristicWrite(BluetoothGattCharacteristic bluetoothGattCharacteristic, byte[] data) {
        try {
            if (!isUnavailable("writeCharacteristic") && this.bluetoothAdapter != null && this.gatt != null && this.handler != null) {
                this.handler.postDelayed(() -> {
                    writeCharacteristicNow(bluetoothGattCharacteristic, data);
                }, 100);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Every write result first cancels the pending failure check; a false result then re-arms it
     * for 3000 ms. For example a failed write at 0 ms followed by a successful one at 1000 ms
     * leaves no failure check pending.
     */
    private void scheduleWriteFailCheck(boolean writeSuccess) {
        if (!isUnavailable("writeFailDisconnect") && this.handler != null) {
            this.handler.removeCallbacks(this.writeFailTask);
            if (!writeSuccess) {
                this.handler.postDelayed(this.writeFailTask, 3000L);
            }
        }
    }

    /**
     * Delays the descriptor write by descriptorDelayMs so that setCharacteristicNotification()
     * calls for all characteristics are made before the descriptor writes start.
     */
    private void enableDescriptorNotification(BluetoothGattDescriptor bluetoothGattDescriptor) {

        if (isUnavailable("DescriptorNotificationEnable"))
            return;
        if (handler != null) {
            handler.postDelayed(() -> {
                writeEnableNotificationValue(bluetoothGattDescriptor);
            }, descriptorDelayMs);
        }
    }

    /**
     * Guard used by almost every entry point; onDestroy() nulls the context, so tasks still queued
     * on the handler stop here instead of touching Bluetooth.
     */
    private boolean isUnavailable(String operation) {
        if (this.context == null || this.handler == null) {
            MyBugfender.Log.d(TAG, getDeviceSerial() + " " + operation + " Stop Execution Because May Be Context OR Handler NULL", 2);
            return true;
        }
        return false;
    }

    /**
     * Closes and drops any existing GATT object before the new attempt, and posts
     * startConnection() after retryDelayMs; returns true once the attempt is scheduled, not once
     * it succeeds.
     */
    private boolean connectToAddress(String address) {
        if (isUnavailable("connect address")) {
            return false;
        }
        try {
            initializeAdapter();
            // A missing adapter or address ends the attempt with a reset, so no retry follows.
            if (this.bluetoothAdapter == null || address == null) {
                // connection failed when bluetoothAdapter is null or address is null
                MyBugfender.Log.w(TAG, getDeviceSerial() + " BluetoothAdapter not initialized or unspecified address.", 2);
                if (this.listener != null) {
                    this.listener.onStatus(getDevice(), "Connection Failed");
                }
                closeGatt("connect 1", true);
                return false;
            }
            if (this.gatt != null) {
                this.gatt.close();
                this.gatt = null;
            }
            if (this.handler != null) {
                handler.postDelayed(() -> {
                    startConnection(address);
                }, retryDelayMs);
            }
            return true;
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            this.connectionState = BluetoothProfile.STATE_DISCONNECTED;
            // A failure is reported only while the handshake has not completed.
            if (this.listener != null && !this.commandReady) {
                this.listener.onStatus(getDevice(), "Connection Failed");
            }

            closeGatt("connect 3", true);
            return false;
        }
    }

    /**
     * Called when the link comes up, before discovery starts; it does nothing here.
     */
    public void onDeviceBound(BluetoothDevice bluetoothDevice) {
        // Intentionally empty.
    }

    /**
     * Marks the manager disconnected and sets reconnectAttempts to maxAttempts so that
     * retryConnection() stops; cancelling the timeouts and the RSSI poll is posted to the handler,
     * then the listener gets onReset.
     */
    private synchronized void resetState() {
        this.connected = false;
        this.reconnectAttempts = this.maxAttempts;
        this.connectionState = BluetoothProfile.STATE_DISCONNECTED;
        try {
            if (this.handler != null) {
                handler.post(() -> {
                    removePendingCallbacks();
                });
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
        try {
            if (this.listener != null) {
                this.listener.onReset(getDevice());
            }

        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Closes the GATT object but leaves the field set; connectToAddress() is where it is replaced.
     * With reset true it also runs resetState(), which ends retries.
     */
    public synchronized void closeGatt(String reason, boolean reset) {
        if (isUnavailable("close()"))
            return;
        try {
            if (this.gatt != null) {
                this.gatt.close();
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        if (reset) {
            resetState();
        }
    }

    /**
     * Stores the address for retries and moves to STATE_CONNECTING, then re-arms
     * disconnectTimeoutTask so only the latest attempt is timed; the connection itself is opened
     * on the stored device's BluetoothDevice.
     */
    private void startConnection(String address) {
        if (handler == null || gattConnector == null)
            return;

        MyBugfender.Log.d(TAG, getDeviceSerial() + " Trying to create a new connection.", 2);
        this.connectAddress = address;
        this.connectionState = BluetoothProfile.STATE_CONNECTING;

        // Cancel a pending disconnect timeout and schedule a new one
        if (handler != null) {
            handler.removeCallbacks(disconnectTimeoutTask);
            handler.postDelayed(disconnectTimeoutTask, getConnectTimeout(reconnectAttempts));
        }

        connectGatt(device.getDevice(), 1000);
    }

    /**
     * Stops both timeouts and the RSSI poll; the write-failure check is not among them.
     */
    private void removePendingCallbacks() {
        if (handler != null) {
            handler.removeCallbacks(disconnectTimeoutTask);
            handler.removeCallbacks(discoverTimeoutTask);
            handler.removeCallbacks(rssiTask);
        }
    }

    /**
     * Any current link is dropped first with disconnect(false); the fields are then cleared so
     * that replies, configuration and retry counts of the old device do not carry over, and
     * reconnectAttempts of 0 allows up to maxAttempts retries.
     */
    public void connect(SmartDevice smartDevice) {
        if (isUnavailable("connect device")) {
            return;
        }
        if (!isDisconnected()) {
            disconnect(false);
        }
        this.device = smartDevice;

        this.connected = false;
        this.commandReady = false;
        this.pendingCommand = null;
        this.deviceConfig = null;
        this.reconnectAttempts = 0;
        if (this.listener != null) {
            this.listener.onStatus(getDevice(), "Connecting...");
        }
        connectToAddress(smartDevice.getAddress());
    }

    /**
     * Stores the GATT object returned by GattConnector and always returns true; the second
     * argument is not read.
     */
    public boolean connectGatt(BluetoothDevice bluetoothDevice, int i) {
        this.gatt = this.gattConnector.connect(this.context, bluetoothDevice, this.useAutoConnect, this.gattCallback);
        return true;
    }

    /**
     * With reset true, retries are ended first. When the state was already disconnected the GATT
     * object is closed at once; otherwise gatt.disconnect() is called and the callback's
     * disconnected state continues through onGattDisconnected().
     */
    public synchronized void disconnect(boolean reset) {
        this.connected = false;
        if (reset) {
            this.reconnectAttempts = this.maxAttempts;
        }
        boolean disconnected = isDisconnected();
        this.connectionState = BluetoothProfile.STATE_DISCONNECTED;
        try {
            if (this.gatt != null) {
                if (disconnected) {
                    closeGatt("disconnect", reset);
                    return;
                }
                this.gatt.disconnect();
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Reconnects only when autoReconnect is true and attempts remain. With maxAttempts 5 and a
     * link that keeps failing, calls one to five report "Connection Retry 1 Time" to "Connection
     * Retry 5 Time", and the sixth reports "Connection Failed" (unless the handshake had
     * completed) and closes with a reset.
     */
    private void retryConnection() {
        if (this.handler == null) {
            return;
        }
        if (this.autoReconnect) {
            if (this.reconnectAttempts < this.maxAttempts) {
                this.reconnectAttempts++;
                // A retry also needs a listener and an address from an earlier startConnection();
                // otherwise the connection is closed and reset.
                if (this.listener != null && this.connectAddress != null) {
                    if (this.listener != null) {
                        this.listener.onStatus(getDevice(), "Connection Retry " + this.reconnectAttempts + " Time");
                    }
                    this.connectionState = BluetoothProfile.STATE_CONNECTING;

                    MyBugfender.Log.d(TAG, getDeviceSerial() + " Connect ReconnectAttempts => " + this.reconnectAttempts, 3);
                    connectToAddress(this.connectAddress);
                    return;
                }
                closeGatt("Reconnect 1", true);
                return;
            } else if (this.reconnectAttempts >= this.maxAttempts && !this.commandReady) {
                if (this.listener != null) {
                    this.listener.onStatus(getDevice(), "Connection Failed");
                }
                closeGatt("Reconnect 2", true);
                return;
            } else {
                closeGatt("Reconnect 2", true);
                return;
            }
        }
        // Without autoReconnect every lost link is final: failure is reported only if the
        // handshake never completed, then the GATT object is closed and reset.
        if (!this.commandReady) {
            if (this.listener != null) {
                this.listener.onStatus(getDevice(), "Connection Failed");
            }
        }
        closeGatt("Reconnect 3", true);
    }

    /**
     * Sets the value on the characteristic, writes it and logs the result with password payloads
     * masked; the boolean result feeds scheduleWriteFailCheck().
     */
    private void writeCharacteristicNow(BluetoothGattCharacteristic bluetoothGattCharacteristic, byte[] data) {
        if (bluetoothGattCharacteristic != null) {
            bluetoothGattCharacteristic.setValue(data);
        }
        if (this.gatt != null) {
            boolean writeCharacteristic = this.gatt.writeCharacteristic(bluetoothGattCharacteristic);
            CommandSession pending = this.pendingCommand;
            String dataHex = pending != null && isPasswordCommand(pending.getCommand()) ? "(hidden)" : BluetoothUtils.toHex(data);
            MyBugfender.Log.w(TAG, getDeviceSerial() + " | writeCharacteristic result : " + writeCharacteristic + " | isConnected : " + isReady() + " | DataHex : " + dataHex, 2);
            scheduleWriteFailCheck(writeCharacteristic);
        }
    }

    // Password data must not end up in the logs
    private boolean isPasswordCommand(Command command) {
        return command == Command.SET_VALIDATE_PASSWORD || command == Command.PROVIDE_MULTIPLE_PASSWORD;
    }

    /**
     * Handles every packet that arrives on the notify characteristic for the pending command.
     * Sessions with responseIndex above 0 and a success flag are in follow-up mode and collect
     * data packets; otherwise the packet is a first reply, whose byte 0 is read as success when it
     * equals 1. A first reply that announces more packets raises responseIndex, which sends the
     * next packets to the follow-up branch.
     */
    private void onDataReceived(BluetoothGatt gatt, String characteristicUUID, byte[] data) {
        CommandSession session;
        ByteReader input;

        try {
            // Packets from other characteristics, empty packets and packets with no pending
            // command are dropped without notice.
            if (isUnavailable("onData") || getPendingCommand() == null || !characteristicUUID.equals(SmartDeviceUtils.NotifyCharacteristic.toString()) || data == null || data.length == 0) {
                return; // exit if conditions are not met
            }

            // get command session and log the data for debugging purposes
            session = getPendingCommand();
            // Only first replies are logged, so large multi-packet transfers do not flood the log.
            if (session.getResponseIndex() <= 0) {
                MyBugfender.Log.d(TAG, getDeviceSerial() + " CommandData : " + session.getCommand().name() + " ResponseIndex : " + session.getResponseIndex() + " Count " + (session.getCount() + 1) + " / TotalCount : " + session.getTotalCount() + " CommandStatus : " + BluetoothUtils.toHex(data), 2);
            }

            // Each follow-up packet raises the count by one; most branches finish when the count
            // equals the totalCount set by the first reply.
            if (session.getResponseIndex() > 0 && session.isSuccess()) {
                // follow-up packets of a multi-packet response
                session.setCount(session.getCount() + 1);

                // Takes 16 bytes per packet after the 7-byte header kept from the first reply. For
                // example, with a totalCount of 3 the third follow-up packet clears the pending
                // command and reports the collected bytes.
                if (session.getCommand() == Command.GET_COOLER_VENDING_STATUS) {
                    // special case for "GET_COOLER_VENDING_STATUS" command
                    try {
                        session.getOutput().write(data, 0, 16);
                        if (listener != null) {
                            listener.onProgress(getDevice(), session.getCount(), session.getTotalCount());
                        }
                        if (session.getCount() == session.getTotalCount()) {
                            setPendingCommand(null);
                            if (listener != null) {
                                // complete the command and notify listener
                                listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), session.getOutput().toByteArray(), session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                            }
                        }
                    } catch (Exception ex) {
                        MyBugfender.Log.e(TAG, ex);
                    }

                } else if (session.getCommand() == Command.GET_WIFI_SSID_PASSWORD) {
                    // special case for "GET_WIFI_SSID_PASSWORD" command
                    try {
                        // The fragment length is the number of payload bytes still expected; the
                        // first follow-up is kept whole (a 3-byte header and 17 bytes) and later
                        // ones drop their 3-byte header. With 40 bytes expected: packet 1 writes
                        // 20 bytes and leaves 23, packet 2 writes 17 from offset 3 and leaves 6,
                        // packet 3 writes the last 6 from offset 3.
                        int length = session.getFragmentLength();
                        if (length >= 17) {
                            if (session.getCount() == 1) {
                                // write the data to session's output stream and update the fragment length
                                session.getOutput().write(data, 0, 20);
                                session.setFragmentLength(length - 17);
                            } else {
                                // write the data to session's output stream and update the fragment length
                                session.getOutput().write(data, 3, 17);
                                session.setFragmentLength(length - 17);
                            }
                        } else {
                            if (session.getCount() == 1) {
                                session.getOutput().write(data, 0, length + 3);
                                session.setFragmentLength(0);
                            } else if (length != 0) {
                                session.getOutput().write(data, 3, length);
                                session.setFragmentLength(0);
                            }
                        }
                        if (session.getCount() == session.getTotalCount()) {
                            setPendingCommand(null);
                            // complete the command and notify listener

                            if (listener != null) {
                                listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), session.getOutput().toByteArray(), session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                            }
                        }
                    } catch (Exception ex) {
                        MyBugfender.Log.e(TAG, ex);
                    }


                } else if (session.getCommand() == Command.CURRENT_SENSOR_DATA) {
                    // special case for "CURRENT_SENSOR_DATA" command

                    try {
                        if (listener != null) {
                            listener.onProgress(getDevice(), session.getCount(), session.getTotalCount());
                        }
                        // StockGateway packets carry 17 bytes of data and other types 16;
                        // StockGateway results go out as a response, the others as
                        // onCommandComplete with the raw stream.
                        if (getDevice().getSmartDeviceType() == SmartDeviceType.StockGateway)
                            session.getOutput().write(data, 0, 17);
                        else
                            session.getOutput().write(data, 0, 16);

                        if (session.getCount() == session.getTotalCount()) {
                            // if the session is complete, set the pending command to null
                            setPendingCommand(null);
                            if (getDevice().getSmartDeviceType() == SmartDeviceType.StockGateway) {
                                // if the device is a StockGateway, complete the command and notify listener
                                if (listener != null) {
                                    listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), session.getOutput().toByteArray(), session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                                }
                            } else {
                                // if the device is not a StockGateway, notify listener of command complete
                                if (listener != null) {
                                    listener.onCommandComplete(getDevice(), session.getCommand(), session.getRequestData(), session.getOutput());
                                }
                            }
                        }
                    } catch (Exception ex) {
                        MyBugfender.Log.e(TAG, ex);
                    }

                } else if (session.getCommand() == Command.READ_FFA_PARAMETER || session.getCommand() == Command.READ_FDE_PARAMETER) {

                    try {
                        if (listener != null) {
                            listener.onProgress(getDevice(), session.getCount(), session.getTotalCount());
                        }
                        // Intermediate packets are stored whole. On the last packet of the three
                        // listed device types, bytes are copied only up to the first carriage
                        // return, so the trailing part of that packet is dropped.
                        if (session.getCount() == session.getTotalCount()) {
                            setPendingCommand(null);
                            if (listener != null) {
                                if (getDevice().getSmartDeviceType() == SmartDeviceType.SollatekFDE || getDevice().getSmartDeviceType() == SmartDeviceType.SollatekFDEx2_V2 || getDevice().getSmartDeviceType() == SmartDeviceType.SollatekGMC4V2) {
                                    for (byte b : data) {
                                        if (b == '\r') {
                                            break;
                                        }
                                        session.getOutput().write(b);
                                    }
                                } else {
                                    session.getOutput().write(data);
                                }
                                listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), session.getOutput().toByteArray(), session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                            }
                        } else {
                            session.getOutput().write(data);
                        }
                    } catch (Exception ex) {
                        MyBugfender.Log.e(TAG, ex);
                    }

                } else if (session.getCommand() == Command.READ_EVENT_X_TO_Y) {

                    // The serial number is written into each event, except for smart-hub and
                    // gateway device types, before its 16 bytes are stored.
                    if (!SmartDeviceType.isSmartHub(getDevice().getSmartDeviceType()) && !SmartDeviceType.isSollatekGatewayDevices(getDevice().getSmartDeviceType()))
                        injectSerialNumber(data);

                    // Event Packet data Write in output Stream here
                    session.getOutput().write(data, 0, 16);
                    if (listener != null) {
                        listener.onProgress(getDevice(), session.getCount(), session.getTotalCount());
                    }

                    if (session.getTotalCount() == session.getCount()) {
                        setPendingCommand(null);
                        if (listener != null) {
                            listener.onCommandComplete(getDevice(), session.getCommand(), session.getRequestData(), session.getOutput());
                        }
                    }

                } else if (session.getCommand() == Command.READ_IMAGE_DATA || session.getCommand() == Command.READ_IMAGE_SPECIFIC_SEQUENCE) {

                    // next image chunk
                    session.setChunkIndex(session.getChunkIndex() + 1);
                    session.getOutput().write(data, 0, data.length);

                    // are we still downloading?
                    if (listener != null) {
                        listener.onImageProgress(getDevice(), session.getChunkIndex(), session.getChunkTotal());
                    }

                    // are we done with the complete image?
                    if (session.getChunkIndex() == session.getChunkTotal()) {
                        if (listener != null) {
                            listener.onImageData(getDevice(), true, session.getOutput());
                        }
                    }

                } else if (session.getCommand() == Command.GET_SH_APN) {

                    // Byte 1 of each follow-up packet gives the APN type and selects how the rest
                    // is read.
                    session.getOutput().write(data, 0, 16);

                    // Get Sim APN
                    input = new ByteReader(data);
                    input.read();
                    int apnType = input.read();
                    // Types 8 and 9 carry list entries that processSmartHubListData() handles; the
                    // type and the fact that a list arrived are also kept in static fields of
                    // BluetoothUtils.
                    if (apnType == 8 || apnType == 9) {
                        SmartDevice.processSmartHubListData(data, session.getRequestData(), packetSink, apnType == 8);
                        BluetoothUtils.apnListReceived = true;
                        BluetoothUtils.apnListIsType8 = apnType == 8;
                        if (listener != null) {
                            listener.onProgress(getDevice(), session.getCount(), session.getTotalCount());
                        }
                        if (session.getTotalCount() == session.getCount()) {
                            setPendingCommand(null);
                            if (listener != null) {
                                listener.onCommandComplete(getDevice(), session.getCommand(), session.getRequestData(), session.getOutput());
                            }
                        }
                    } else if (apnType == 1 || apnType == 2 || apnType == 23 || apnType == 24) {
                        input.read();

                        try {
                            String fragment = "";
                            if (session.getBytesLeft() > 17) {
                                if (session.getBytesLeft() >= 17)
                                    fragment = input.readString(17);
                                else
                                    fragment = input.readString(session.getBytesLeft());

                                session.setBytesLeft(session.getBytesLeft() - 17);
                            } else {
                                try {
                                    fragment = input.readString(session.getBytesLeft());
                                } catch (Exception ex) {
                                    MyBugfender.Log.e(TAG, ex);
                                }
                            }
                            BluetoothUtils.logText = BluetoothUtils.logText + fragment;

                            Double value = BluetoothUtils.cachedValue;
                            if (session.getCount() == session.getTotalCount() && listener != null) {
                                value = BluetoothUtils.cachedValue;
                                listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                            }
                        } catch (IOException e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    }

                    try {
                        input.close();
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }
                } else if (isLargePacket()) {

                    // Large packets carry up to 15 records of 16 bytes each, and totalCount counts
                    // records, so the packet count is rounded up. With 40 records: 3 packets,
                    // remainder 10; progress goes 15, 30, then (3 - 1) * 15 + 10 = 40, and the
                    // third packet copies only 10 records.
                    int Count = session.getTotalCount() / 15;
                    int remainder = session.getTotalCount() % 15;
                    if (remainder != 0)
                        Count = Count + 1;
                    MyBugfender.Log.d(TAG, "Count :" + session.getCount() + " divide : " + Count + " modulo : " + remainder, 4);

                    int loopCount = 15;
                    if (Count == session.getCount()) {
                        if (remainder != 0) {
                            loopCount = remainder;
                            if (listener != null) {
                                listener.onProgress(getDevice(), (session.getCount() - 1) * 15 + remainder, session.getTotalCount());
                            }
                        } else {
                            if (listener != null) {
                                listener.onProgress(getDevice(), session.getCount() * 15, session.getTotalCount());
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onProgress(getDevice(), session.getCount() * 15, session.getTotalCount());
                        }
                    }
                    // a large packet carries up to 15 records of 16 bytes each
                    int start = 0;
                    if (listener != null) {
                        for (int i = 0; i < loopCount; i++) {
                            byte[] record = new byte[16];
                            System.arraycopy(data, start, record, 0, 16);
                            start = start + 16;
                            if (!SmartDeviceType.isSmartHub(getDevice().getSmartDeviceType()) && !SmartDeviceType.isSollatekGatewayDevices(getDevice().getSmartDeviceType())) {
                                injectSerialNumber(record);
                            }
                            session.getOutput().write(record);
                        }
                    }
                    // The session ends on the packet whose count equals the rounded-up packet
                    // count, not the record count.
                    if (Count == session.getCount()) {
                        setPendingCommand(null);
                        if (listener != null) {
                            listener.onCommandComplete(getDevice(), session.getCommand(), session.getRequestData(), session.getOutput());
                        }
                    }
                } else {
                    // Small packets carry one 16-byte record each, and totalCount counts packets.
                    if (!SmartDeviceType.isSmartHub(getDevice().getSmartDeviceType()) && !SmartDeviceType.isSollatekGatewayDevices(getDevice().getSmartDeviceType())) {
                        injectSerialNumber(data);
                    }
                    // Event Packet data Write in output Stream here
                    session.getOutput().write(data, 0, 16);
                    if (listener != null) {
                        listener.onProgress(getDevice(), session.getCount(), session.getTotalCount());
                    }

                    if (session.getTotalCount() == session.getCount()) {
                        getDeviceSerial();
                        session.getCommand().name();
                        session.getResponseIndex();
                        session.getCount();
                        session.getTotalCount();
                        setPendingCommand(null);
                        if (listener != null) {
                            listener.onCommandComplete(getDevice(), session.getCommand(), session.getRequestData(), session.getOutput());
                        }
                    }
                }
            } else if (session.getCommand() == Command.GET_COOLER_VENDING_STATUS) {

                // Byte 1 gives the reply type: type 2 is a single reply reported at once; type 3
                // skips a byte, reads the packet total, keeps the first 7 bytes as a header, and
                // moves to follow-up mode only on success with a non-zero total.
                ByteReader vendingInput = new ByteReader(data);
                session.setSuccess(vendingInput.read() == 1);
                int responseType = vendingInput.read();
                if (responseType == 2) {
                    if (listener != null) {
                        listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                    }
                } else if (responseType == 3) {
                    vendingInput.skipByte();
                    session.setTotalCount(vendingInput.read());
                    session.getOutput().write(data, 0, 7);
                    if (session.isSuccess() && session.getTotalCount() > 0) {
                        session.setResponseIndex(session.getResponseIndex() + 1);
                    } else {
                        if (listener != null) {
                            listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                        }
                    }
                }
                try {
                    vendingInput.close();
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }
            } else if (session.getCommand() == Command.READ_IMAGE_FILE_TABLE) {
                // The first packet carries the number of table entries
                ++imageTableCount;
                if (imageTableCount == 1) {
                    input = new ByteReader(data);
                    input.read();
                    imageTableExpected = input.readInt();

                    try {
                        input.close();
                    } catch (Exception ex) {
                        MyBugfender.Log.e(TAG, ex);
                    }

                }
                session.getOutput().write(data, 0, data.length);

                if (imageTableCount == imageTableExpected + 1) {
                    if (listener != null) {
                        listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), session.getOutput().toByteArray(), session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                    }
                    imageTableCount = 0;
                    imageTableExpected = 0;
                }
            } else if (session.getCommand() == Command.READ_IMAGE_DATA || session.getCommand() == Command.READ_IMAGE_SPECIFIC_SEQUENCE) {

                // first response carries the number of image chunks
                ByteReader imageInput = new ByteReader(data);
                // On success the chunk total follows the status byte and the session moves to
                // follow-up mode; on failure the reply itself is stored and reported through
                // onImageData with a false flag.
                session.setSuccess(imageInput.read() == 1);
                if (session.isSuccess()) {
                    session.setResponseIndex(session.getResponseIndex() + 1);
                    session.setChunkTotal(imageInput.readInt());
                    if (listener != null) {
                        listener.onImageProgress(getDevice(), session.getChunkIndex(), session.getChunkTotal());
                    }
                } else if (listener != null) {
                    session.getOutput().write(data, 0, data.length);
                    listener.onImageData(getDevice(), session.isSuccess(), session.getOutput());
                }
            } else if (session.getCommand() == Command.READ_FFA_PARAMETER || session.getCommand() == Command.READ_FDE_PARAMETER) {

                // The responseIndex is raised before the success byte is read, and the follow-up
                // branch still needs a success flag. A length that fits the first packet is
                // reported at once; a longer one sets the total packet count with this packet
                // counted as 1. With 50 bytes in 20-byte packets: 50 / 20 = 2 with remainder 10,
                // so 3 packets in total and two follow-ups.
                ByteReader parameterInput = new ByteReader(data);
                session.setResponseIndex(session.getResponseIndex() + 1);
                session.setSuccess(parameterInput.read() == 1);
                if (session.isSuccess()) {
                    int parameterLength = parameterInput.readShort();
                    int packetSize = 20;
                    int singlePacketLimit = 17;
                    // Large packets raise the packet size to 240 and the single-packet limit to
                    // 237.
                    if (isLargePacket())
                        packetSize = 240;
                    if (isLargePacket())
                        singlePacketLimit = 237;
                    if (parameterLength > 0) {
                        if (parameterLength <= singlePacketLimit) {
                            // the whole parameter set fits into this packet
                            session.setTotalCount(parameterLength);
                            try {
                                session.getOutput().write(data);
                            } catch (Exception ex) {
                                MyBugfender.Log.e(TAG, ex);
                            }
                            if (listener != null) {
                                listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                            }
                        } else {
                            int remainder = parameterLength % packetSize;
                            int packets = parameterLength / packetSize;
                            session.setTotalCount(remainder > 0 ? packets + 1 : packets);
                            session.setCount(1);
                            try {
                                session.getOutput().write(data);
                            } catch (Exception ex) {
                                MyBugfender.Log.e(TAG, ex);
                            }
                        }
                    } else {
                        session.getOutput().write(data);
                        if (listener != null) {
                            listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                        }
                    }
                } else {
                    session.getOutput().write(data);
                    if (listener != null) {
                        listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                    }
                }
            } else if (session.getCommand() == Command.PROVIDE_MULTIPLE_PASSWORD) {

                // Handles the reply to one password of the multi-password sequence; success sends
                // the next password or, when none is left, moves on to ready, while a refusal
                // disconnects.
                MyBugfender.Log.d(TAG, getDeviceSerial() + " onData PROVIDE_MULTIPLE_PASSWORD : response[0] " + ((int) data[0]) + " response[1] " + ((int) data[1]) + "\n" + getPendingCommand().getCommand().name(), 2);
                input = new ByteReader(data);
                session.setSuccess(input.read() == 1);
                if (session.isSuccess()) {
                    // In multi-password mode the stages go 0, then 2, then 3 for the smart-tag and
                    // camera-vision types or 4 for other types; a success at stage 3 or 4 ends the
                    // sequence.
                    if (multiPasswordMode) {
                        if (passwordStage == 0) {
                            // first password accepted, continue with the third one
                            passwordStage = 2;
                            sendPasswordAttempt(2);
                            return;
                        } else if (passwordStage == 2) {
                            if (SmartDeviceType.isSmartTag(getDevice().getSmartDeviceType()) || getDevice().getSmartDeviceType() == SmartDeviceType.SmartTagAON || SmartDeviceType.isSmartCameraVision(getDevice().getSmartDeviceType())) {
                                passwordStage = 3;

                            } else {
                                passwordStage = 4;

                            }
                            sendPasswordAttempt(passwordStage);
                            return;
                        } else {
                            // All password attempts successful, ready for commands
                            if (listener != null) {
                                // With extended packets, readiness waits for the
                                // SET_DATA_PACKET_SIZE reply, which then sets commandReady and
                                // posts onReady.
                                commandReady = true;
                                if (extendedPacket)
                                    sendCommand(Command.SET_DATA_PACKET_SIZE, new byte[]{});
                                else
                                    listener.onReady(getDevice());
                            }
                        }
                    } else {
                        // Outside multi-password mode each success sends the next index until
                        // sendPasswordAttempt() refuses it. With five passwords, indices 0 to 4
                        // are sent, and the success for 4 tries 5, which is out of range and ends
                        // the sequence.
                        passwordStage = passwordStage + 1;
                        if (!sendPasswordAttempt(passwordStage)) {
                            if (listener != null && multiPasswordResult != null) {
                                listener.onResponse(getDevice(), multiPasswordResult.getResponse(), multiPasswordResult.getStream());
                            }
                            commandReady = true;
                            if (listener != null) {
                                if (extendedPacket)
                                    sendCommand(Command.SET_DATA_PACKET_SIZE, new byte[]{});
                                else
                                    listener.onReady(getDevice());
                            }
                        }
                    }
                } else {
                    // Byte 1 of a refused reply is turned into a text code for the status log
                    // before the link is dropped with disconnect(false).
                    if (listener != null) {
                        listener.onStatus(getDevice(), "onLogUpdate " + BluetoothUtils.describeCode(TAG, input.read()));
                    }
                    if (listener != null) {
                        listener.onStatus(getDevice(), "Password Wrong");
                    }
                    disconnect(false);
                }
                try {
                    input.close();
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            } else if (session.getCommand() == Command.ENABLE_MULTI_PASSWORD) {
                if (SDKInsigma.isDebug()) {
                    MyBugfender.Log.d(TAG, "onData: ENABLE_MULTI_PASSWORD", 4);
                }
                if (listener != null) {
                    listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                }
            } else if (session.getCommand() == Command.DISABLE_MULTI_PASSWORD) {
                // no response handling
            } else if (session.getCommand() == Command.SET_WIFI_SSID_PASSWORD) {

                try {
                    input = new ByteReader(data);
                    session.setSuccess(input.read() == 1);
                    if (listener != null) {
                        listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                    }

                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }

            } else if (session.getCommand() == Command.GET_SMART_HUB_WIFI_BLE_MAC) {

                try {
                    input = new ByteReader(data);
                    session.setSuccess(input.read() == 1);
                    if (listener != null) {
                        listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                    }

                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }

            } else if (session.getCommand() == Command.CHANGE_FFMB_PARAMETER_VALUE) {

                try {
                    input = new ByteReader(data);
                    session.setSuccess(input.read() == 1);
                    if (listener != null) {
                        listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                    }

                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }

            } else if (session.getCommand() == Command.SET_VALIDATE_PASSWORD) {

                // The reply carries, after the success byte, firmware major and minor, STM major
                // and minor, then two shorts and a short plus one byte; byte 14 is kept as the
                // status byte, and a reply longer than 20 bytes marks the device as supporting
                // extended packets.
                MyBugfender.Log.d(TAG, getDeviceSerial() + " SET_VALIDATE_PASSWORD Response Hex : " + BluetoothUtils.toHex(data), 2);
                input = new ByteReader(data);
                session.setSuccess(input.read() == 1);
                statusByte = data[14] & 255;
                extendedPacket = data.length > 20;

                if (!session.isSuccess()) {
                    if (listener != null) {
                        listener.onStatus(getDevice(), "onLogUpdate Password Invalid");
                    }
                    if (listener != null) {
                        listener.onStatus(getDevice(), "Password Wrong");
                    }
                }
                int firmwareMajor = input.read();
                int firmwareMinor = input.read();
                MyBugfender.Log.w(TAG, getDeviceSerial() + " Firmware Major : " + firmwareMajor + " Firmware Minor : " + firmwareMinor, 2);
                int stmMajor = input.read();
                int stmMinor = input.read();
                String TAG3 = SmartDeviceManager.TAG;
                MyBugfender.Log.w(TAG3, getDeviceSerial() + " STMFirmware Major : " + stmMajor + " STMFirmware Minor : " + stmMinor, 2);
                if (getDevice() != null) {
                    this.firmwareVersion = BluetoothUtils.formatVersion(firmwareMajor, firmwareMinor);
                    // The STM version is only taken for camera-vision devices, judged by the
                    // device name; other devices keep the earlier value.
                    if (SmartDeviceType.isSmartCameraVision(getDevice().getName())) {
                        this.stmFirmwareVersion = BluetoothUtils.formatVersion(stmMajor, stmMinor);
                    }
                }
                String TAG4 = SmartDeviceManager.TAG;
                MyBugfender.Log.w(TAG4, getDeviceSerial() + " Firmware : " + this.firmwareVersion + " STMFirmware : " + this.stmFirmwareVersion, 2);
                this.parameterOne = input.readShort();
                this.parameterTwo = input.readShort();
                // The last field spans a short and a byte, combined as short + byte * 65536; for
                // example 4660 and 2 give 4660 + 131072 = 135732.
                this.parameterThree = (long) (input.readShort() + input.read() * 65536);

                // The firmware record is saved before the listener hears of the reply, so
                // listeners see the updated record.
                saveDeviceRecord();

                try {
                    input.close();
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }

                if (listener != null) {
                    listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                }

                if (!session.isSuccess()) {
                    // A refused password goes no further: no multi-password step, no ready.
                    return;
                }

                if (getDevice() != null) {
                    this.passwordStage = 0; // default value
                    String TAG5 = SmartDeviceManager.TAG;
                    MyBugfender.Log.d(TAG5, getDeviceSerial() + " isMultiPasswordEnable : " + getDevice().isMultiPasswordEnable(), 2);

                    // After a success, either the multi-password sequence starts at index 0, the
                    // handshake finishes when multi-password is neither enabled nor forced, or the
                    // reply is kept and the non-mode sequence starts at the current stage, 0.
                    if (this.multiPasswordMode) {
                        this.passwordStage = 0; // default value
                        sendPasswordAttempt(0); // first PROVIDE_MULTIPLE_PASSWORD attempt
                    } else if (!getDevice().isMultiPasswordEnable() && !this.multiPasswordForced) {
                        // SET_VALIDATE_PASSWORD command is done but multi passwords are disabled
                        if (this.extendedPacket) {
                            sendCommand(Command.SET_DATA_PACKET_SIZE, new byte[]{});
                        }

                        // Without extended packets the handshake ends here, and onReady is posted
                        // 500 ms later; with extended packets it ends in the SET_DATA_PACKET_SIZE
                        // reply.
                        if (session.isSuccess() && !this.extendedPacket) {
                            commandReady = true;
                            if (listener != null)
                                handler.postDelayed(() -> notifyReadyAfterPassword(), 500);
                        }
                    } else {
                        // keep this result and continue with the multi password sequence
                        this.multiPasswordResult = new ResponseBuffer();
                        this.multiPasswordResult.setResponse(ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()));
                        this.multiPasswordResult.setStream(session.getOutput());
                        sendPasswordAttempt(this.passwordStage);
                    }
                }
            } else if (session.getCommand() == Command.SET_DATA_PACKET_SIZE) {

                // Only a successful reply enables large-packet parsing and readiness; a refused
                // one leaves commandReady false and onReady is never sent.
                input = new ByteReader(data);
                session.setSuccess(input.read() == 1);
                this.packetSizeConfirmed = session.isSuccess();

                if (listener != null) {
                    listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                }

                if (session.isSuccess()) {
                    commandReady = true;
                    if (listener != null) {
                        handler.postDelayed(() -> notifyReadyAfterPacketSize(), 500);
                    }
                }

            } else if (session.getCommand() == Command.FIRMWARE_DETAIL) {

                // Reads the same version layout as the password-validation reply but saves no
                // device record.
                input = new ByteReader(data);
                session.setSuccess(input.read() == 1);

                int firmwareMajor = input.read();
                int firmwareMinor = input.read();
                MyBugfender.Log.w(TAG, getDeviceSerial() + " Firmware Major : " + firmwareMajor + " Firmware Minor : " + firmwareMinor, 2);
                int stmMajor = input.read();
                int stmMinor = input.read();
                MyBugfender.Log.w(TAG, getDeviceSerial() + " STMFirmware Major : " + stmMajor + " STMFirmware Minor : " + stmMinor, 2);
                if (getDevice() != null) {
                    this.firmwareVersion = BluetoothUtils.formatVersion(firmwareMajor, firmwareMinor);
                    if (SmartDeviceType.isSmartCameraVision(getDevice().getName())) {
                        this.stmFirmwareVersion = BluetoothUtils.formatVersion(stmMajor, stmMinor);
                    }
                }

                try {
                    input.close();
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }

                String TAG3 = SmartDeviceManager.TAG;
                MyBugfender.Log.w(TAG3, getDeviceSerial() + " Firmware : " + this.firmwareVersion + " STMFirmware : " + this.stmFirmwareVersion, 2);

                if (listener != null) {
                    listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());

                }

            } else if (session.getCommand() == Command.READ_CONFIGURATION_PARAMETER) {

                input = new ByteReader(data);
                MyBugfender.Log.d(TAG, getDeviceSerial() + " READ_CONFIGURATION_PARAMETER => " + BluetoothUtils.toHex(data), 2);
                session.setSuccess(input.read() == 1);

                try {
                    input.close();
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }

                if (listener != null) {
                    listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                }

            } else if (session.getCommand() == Command.READ_ENERGY_METER_ALL_PARAMETER) {

                // Each packet contributes 20 bytes, so the fifth one completes a 100-byte stream
                // that is reported with a count of 5; the counter is kept on the manager, not on
                // the session.
                ++this.energyMeterReadCount;
                input = new ByteReader(data);
                session.setSuccess(input.read() == 1);

                try {
                    input.close();
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
                session.getOutput().write(data, 0, 20);

                // the full parameter set arrives in five packets
                if (this.energyMeterReadCount == 5) {
                    if (listener != null)
                        listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), session.getOutput().toByteArray(), session.getCommand(), session, this.energyMeterReadCount, isLargePacket()), session.getOutput());

                    this.energyMeterReadCount = 0;
                }

            } else if (session.getCommand() == Command.SET_ENERGY_METER_CALIBRATION) {

                // A non-zero count in byte 1 raises responseIndex, so any further packets for this
                // session go to the generic 16-byte follow-up branch when the reply was a success.
                input = new ByteReader(data);
                session.setSuccess(input.read() == 1);
                int energyMeterParameterCount = input.read();

                try {
                    input.close();
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }

                if (energyMeterParameterCount == 0) {
                    if (listener != null) {
                        listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                    }
                } else {
                    session.setResponseIndex(session.getResponseIndex() + 1);
                    if (listener != null) {
                        listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                    }
                }

            } else if (session.getCommand() == Command.GET_WIFI_SSID_PASSWORD) {

                input = new ByteReader(data);
                session.setSuccess(input.read() == 1);

                // Sub-packets 15 and 16 are header packets that give the packet total and the
                // number of payload bytes, which also seeds the fragment length used by the
                // follow-up branch.
                int subPacketId = input.read();

                // first packet of get WIFI SSID+Password
                if (subPacketId == 15 || subPacketId == 16) {
                    session.setResponseIndex(session.getResponseIndex() + 1);
                    session.setTotalCount(input.read());
                    session.setBytesLeft(input.read());
                    session.setFragmentLength(session.getBytesLeft());
                }
                // Reported at once only on failure or when no packets follow; otherwise the
                // follow-up branch reports once all packets have arrived.
                if (listener != null && (!session.isSuccess() || session.getTotalCount() == 0)) { // Last response on error or when nothing follows
                    listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());

                }

                try {
                    input.close();
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }

            } else if (session.getCommand() == Command.GET_SH_APN) {

                input = new ByteReader(data);
                session.setSuccess(input.read() == 1);

                // APN type of the response packet
                int readValue = input.read();

                // List types 8 and 9 read the packet total and report the header at once; their
                // entries come in follow-up packets.
                if (readValue == 8 || readValue == 9) {
                    session.setResponseIndex(session.getResponseIndex() + 1);
                    session.setTotalCount(input.read());
                    if (listener != null) {
                        listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                    }
                } else if (readValue == 1 || readValue == 2 || readValue == 23 || readValue == 24) {
                    // Text types also read the number of text bytes; the header is reported at
                    // once only when the total is equal to the current count, and the method
                    // returns here.
                    session.setResponseIndex(session.getResponseIndex() + 1);
                    session.setTotalCount(input.read());
                    session.setBytesLeft(input.read());
                    if (session.getCount() == session.getTotalCount()) {
                        listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                    }
                    return;
                } else {
                    // Any other type reads a second success byte and a short total.
                    session.setResponseIndex(session.getResponseIndex() + 1);
                    session.setSuccess(input.read() == 1);
                    session.setTotalCount(input.readShort());
                    if (listener != null) {
                        listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                    }
                }

                try {
                    input.close();
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }

            } else if (session.getCommand() == Command.READ_ASSOCIATION_PARAMETER) {
                MyBugfender.Log.d(TAG, getDeviceSerial() + " READ_ASSOCIATION_PARAMETER response => " + BluetoothUtils.toHex(data), 2);
                input = new ByteReader(data);
                session.setSuccess(input.read() == 1);
                int readValue = input.read();

                // Only a reply whose second byte is 0x03 is reported; other replies are dropped
                // and the session stays pending.
                if (readValue == 0x03 && listener != null) {
                    listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                }
                try {
                    input.close();
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }

            } else if (session.getCommand() == Command.SET_STANDBY_MODE) {

                MyBugfender.Log.d(TAG, getDeviceSerial() + " SET_STANDBY_MODE response => " + BluetoothUtils.toHex(data), 2);
                input = new ByteReader(data);
                session.setSuccess(input.read() == 1);
                if (listener != null) {
                    listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                }

                try {
                    input.close();
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }

            } else if (session.getCommand() == Command.READ_DIAGNOSTIC_EVENT_INTERVAL) {

                MyBugfender.Log.d(TAG, getDeviceSerial() + " DIAGNOSTIC_EVENT_INTERVAL response => " + BluetoothUtils.toHex(data), 2);
                input = new ByteReader(data);
                session.setSuccess(input.read() == 1);
                if (listener != null) {
                    listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                }

                try {
                    input.close();
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }

            } else if (session.getCommand() == Command.READ_FCR_PARAMETERS) {

                MyBugfender.Log.d(TAG, getDeviceSerial() + " READ_FCR_PARAMETERS response => " + BluetoothUtils.toHex(data), 2);
                input = new ByteReader(data);
                session.setSuccess(input.read() == 1);
                if (listener != null) {
                    listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                }

                try {
                    input.close();
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }

            } else if (session.getCommand() == Command.GUIDE_BOX_LENGTH_AND_WIDTH) {

                MyBugfender.Log.d(TAG, getDeviceSerial() + " GUIDE_BOX_LENGTH_AND_WIDTH response => " + BluetoothUtils.toHex(data), 2);
                input = new ByteReader(data);
                session.setSuccess(input.read() == 1);
                if (listener != null) {
                    listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                }

                try {
                    input.close();
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }

            } else if (session.getCommand() == Command.SET_CALIBRATE_DEVICE) {


                input = new ByteReader(data);
                session.setSuccess(input.read() == 1);
                if (listener != null) {
                    listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                }

                try {
                    input.close();
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }

            } else if (session.getCommand() == Command.READ_EVENT_X_TO_Y) {

                // The short after the success byte is the number of event packets that follow,
                // each handled by the 16-byte follow-up branch.
                input = new ByteReader(data);
                session.setSuccess(input.read() == 1);

                session.setTotalCount(input.readShort());
                if (session.isSuccess())
                    session.setResponseIndex(session.getResponseIndex() + 1);

                try {
                    input.close();
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }

                if (listener != null) {
                    listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                }

            } else if (session.getCommand() == Command.SET_FDE_PARAMETERS) {

                input = new ByteReader(data);
                session.setSuccess(input.read() == 1);

                session.getOutput().write(data);
                if (listener != null) {
                    listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                }

            } else if (session.getCommand() == Command.GET_CABINET_TYPE) {

                input = new ByteReader(data);
                session.setSuccess(input.read() == 1);

                session.getOutput().write(data);
                if (listener != null) {
                    listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                }

            } else {

                // Generic first reply: success byte, then a short packet total; on success the
                // session moves to follow-up mode, except for STM_DFU, whose replies are always
                // handled here.
                input = new ByteReader(data);
                boolean result = input.read() == 1;
                session.setSuccess(result);
                session.setTotalCount(input.readShort());
                if (session.isSuccess() && session.getCommand() != Command.STM_DFU)
                    session.setResponseIndex(session.getResponseIndex() + 1);
                try {
                    input.close();
                } catch (Exception ex) {
                    MyBugfender.Log.e(TAG, ex);
                }

                if (listener != null) {
                    if (session.getCommand() == Command.DEVICE_FW_UPGRADE_USING_HUB) {
                        session.getOutput().write(data);
                    }
                    // A successful CURRENT_SENSOR_DATA header is not reported, because its data
                    // comes in the follow-up packets; StockGateway devices keep the first 3 bytes
                    // as a header.
                    if (session.getCommand() == Command.CURRENT_SENSOR_DATA && session.isSuccess()) {
                        if (getDevice().getSmartDeviceType() == SmartDeviceType.StockGateway) {
                            session.getOutput().write(data, 0, 3);
                        }
                    } else {
                        listener.onResponse(getDevice(), ResponseFactory.create(getDevice(), data, session.getCommand(), session, 0, isLargePacket()), session.getOutput());
                    }
                }
            }
        } catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }
    }

    /**
     * Posted 500 ms after a password success that needs no packet-size request.
     */
    private void notifyReadyAfterPassword() {
        if (this.listener != null) {
            this.listener.onReady(getDevice());
        }
    }

    /**
     * Posted 500 ms after a successful SET_DATA_PACKET_SIZE reply.
     */
    private void notifyReadyAfterPacketSize() {
        if (this.listener != null) {
            this.listener.onReady(getDevice());
        }
    }


    /**
     * Acts only when the state is not STATE_CONNECTED: it reports "Disconnected", clears connected
     * and posts retryConnection(), which decides between a new attempt and a final close.
     */
    private synchronized void onGattDisconnected(BluetoothGatt gatt, boolean disconnectEnable) {
        MyBugfender.Log.d(TAG, getDeviceSerial() + " Reconnect  disconnectEnable : " + disconnectEnable, 2);
        if (isUnavailable("Reconnect"))
            return;
        if (this.handler == null) {
            return;
        }
        if (this.connectionState != BluetoothProfile.STATE_CONNECTED) {
            updateConnectionState(gatt, "Disconnected", false);
            MyBugfender.Log.d(TAG, getDeviceSerial() + " Disconnected from GATT server.", 2);
            this.connected = false;

            handler.post(() -> retryConnection());
        }
    }

    /**
     * Stores the enable-notification value in the descriptor and writes it; the device's answer
     * arrives in onDescriptorWrite(), which continues the handshake.
     */
    private void writeEnableNotificationValue(BluetoothGattDescriptor bluetoothGattDescriptor) {
        boolean enableDescriptor = bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (this.listener != null) {
            this.listener.onStatus(getDevice(), "BluetoothGattDescriptor Notification Enable : " + enableDescriptor);
        }

        writeDescriptor(bluetoothGattDescriptor);
    }

    // Writes the lower three bytes of the numeric serial number into the event at offset 7
    private void injectSerialNumber(byte[] eventBytes) {
        // For serial "1193046", which is 0x123456, the little-endian bytes are 56 34 12 00, so 56
        // 34 12 go to indices 7 to 9. Packets shorter than 16 bytes and empty or non-digit serials
        // are left as they are; a number too large for an int throws inside parseInt, which is
        // caught and logged.
        try {
            if (eventBytes != null && eventBytes.length >= 16 && !TextUtils.isEmpty(getDevice().getSerialNumber()) && TextUtils.isDigitsOnly(getDevice().getSerialNumber())) {
                ByteBuffer serialBuffer = ByteBuffer.allocate(4);
                serialBuffer.order(ByteOrder.LITTLE_ENDIAN);
                serialBuffer.putInt(Integer.parseInt(getDevice().getSerialNumber()));
                ByteBuffer eventBuffer = ByteBuffer.wrap(eventBytes);
                ((Buffer) eventBuffer).position(7);
                eventBuffer.put(Arrays.copyOfRange(serialBuffer.array(), 0, 3));
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Updates the stored record for this device's address, or creates one; the upload status is
     * reset to 0 when the stored firmware version differs from the new one and kept otherwise, and
     * the upload broadcast is sent in every case.
     */
    private void saveDeviceRecord() {
        if (this.context != null && getDevice() != null) {
            DeviceRecord deviceRecord = new DeviceRecord();
            List savedRecords = deviceRecord.query(context, "DeviceMacAddress = ?", new String[]{getDevice().getAddress().trim()});
            if (savedRecords.size() > 0) {
                DeviceRecord savedRecord = (DeviceRecord) savedRecords.get(0);
                savedRecord.setStmFirmwareVersion(getStmFirmwareVersion());
                if (!savedRecord.getFirmwareVersion().equalsIgnoreCase(getFirmwareVersion())) {
                    savedRecord.setUploadStatus(0);
                } else {
                    savedRecord.setUploadStatus(savedRecord.getUploadStatus());
                }
                savedRecord.setFirmwareVersion(getFirmwareVersion());
                savedRecord.update(context, getDevice().getAddress());
            } else {
                DeviceRecord newRecord = new DeviceRecord();
                newRecord.setMacAddress(getDevice().getAddress());
                newRecord.setFirmwareVersion(getFirmwareVersion());
                newRecord.setStmFirmwareVersion(getStmFirmwareVersion());
                newRecord.setUploadStatus(0);
                newRecord.save(context);
            }
        }
        Intent uploadAction = new Intent();
        uploadAction.setAction("com.zendeto.androidlelibrary.config.UPLOAD_ACTION");
        LocalBroadcastManager.getInstance(context).sendBroadcast(uploadAction);
    }

    /**
     * Sends password number index as PROVIDE_MULTIPLE_PASSWORD; the payload is the index byte
     * followed by the password bytes, e.g. index 2 with "abc" gives 2, 'a', 'b', 'c'. Returns
     * false for an index outside 0 to passwordCount - 1, and the reply handler uses that result to
     * end the non-mode sequence.
     */
    private synchronized boolean sendPasswordAttempt(int index) {
        try {
            if (isUnavailable("sendCommand")) {
                return false;
            }
            if (this.context != null && getDevice() != null) {
                int passwordCount = 5;
                // Device types that support four passwords allow indices 0 to 3; all others allow
                // 0 to 4.
                if (SmartDeviceType.isPasswordCount4Supported(getDevice().getSmartDeviceType())) {
                    passwordCount = 4;
                }
                if (index < 0 || passwordCount <= index) {
                    return false;
                }
                String password = "";
                if (this.passwordModel != null) {
                    password = getPasswordForIndex(index);
                } else {
                    MyBugfender.Log.d(TAG, "Password Model is null");
                    // Without a password model, each password is derived from the trimmed device
                    // address and the index.
                    password = BluetoothUtils.derivePassword(context, getDevice().getAddress().trim(), index);
                }
                byte[] bytes = password.getBytes();
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                output.write(index);
                output.write(bytes);
                sendCommand(Command.PROVIDE_MULTIPLE_PASSWORD, output.toByteArray());
                return true;
            }
            return false;
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            return false;
        }
    }

    public void setListener(SmartDeviceListener smartDeviceListener) {
        this.listener = smartDeviceListener;
    }

    public SmartDeviceListener getListener() {
        return this.listener;
    }

    /**
     * Only STATE_DISCONNECTED counts; a connection that is still being set up is not disconnected.
     */
    public boolean isDisconnected() {
        return this.connectionState == BluetoothProfile.STATE_DISCONNECTED;
    }

    public Context getContext() {
        return this.context;
    }

    private void setPendingCommand(CommandSession commandSession) {
        this.pendingCommand = commandSession;
    }

    public void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
        if (SDKInsigma.isDebug()) {
            MyBugfender.Log.d(TAG, getDeviceSerial() + " setMaxAttempts: => " + this.maxAttempts, 4);
        }
    }

    public SmartDevice getDevice() {
        return this.device;
    }

    public String getFirmwareVersion() {
        return this.firmwareVersion;
    }

    /**
     * Parses the stored version string; the default "0.0" gives 0.0.
     */
    public float getFirmwareVersionNumber() {
        return Float.parseFloat(this.firmwareVersion);
    }

    public BluetoothGattService getGattService(UUID uuid) {
        BluetoothGatt bluetoothGatt = this.gatt;
        if (bluetoothGatt == null) {
            return null;
        }
        return bluetoothGatt.getService(uuid);
    }

    /**
     * Built once per connection, since connect() clears it, and kept until onDestroy() clears it
     * again.
     */
    public SmartDeviceType2 getDeviceConfig() {
        if (this.deviceConfig == null) {
            this.deviceConfig = new DeviceConfigFactory().create(this.context, getDevice());
        }
        return this.deviceConfig;
    }

    public CommandSession getPendingCommand() {
        return this.pendingCommand;
    }

    public String getStmFirmwareVersion() {
        return stmFirmwareVersion;
    }

    /**
     * Writes the descriptor when adapter and GATT are both set; the result arms or clears the
     * write-failure check like a characteristic write.
     */
    public void writeDescriptor(BluetoothGattDescriptor bluetoothGattDescriptor) {
        boolean writeDescriptor;
        try {
            if (isUnavailable("writeDescriptor"))
                return;
            if (this.bluetoothAdapter != null && this.gatt != null) {
                BluetoothGatt bluetoothGatt = this.gatt;
                if (bluetoothGatt != null) {
                    writeDescriptor = bluetoothGatt.writeDescriptor(bluetoothGattDescriptor);
                    MyBugfender.Log.w(TAG, getDeviceSerial() + " writeDescriptor result : " + writeDescriptor, 2);
                    scheduleWriteFailCheck(writeDescriptor);
                    return;
                }
                return;
            }
            MyBugfender.Log.w(TAG, getDeviceSerial() + " BluetoothAdapter not initialized (writeDescriptor)", 2);
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Large packets are used only when the device signalled support through a long password reply
     * and confirmed SET_DATA_PACKET_SIZE.
     */
    public boolean isLargePacket() {
        return getExtendedPacket() && this.packetSizeConfirmed;
    }

    public boolean getExtendedPacket() {
        return extendedPacket;
    }

    /** True while a connection is being set up. */
    public boolean isConnecting() {
        return connectionState == BluetoothProfile.STATE_CONNECTING;
    }

    /**
     * Becomes true once services are discovered, before the password handshake; isReady() also
     * needs commandReady.
     */
    public Boolean getConnected() {
        return connected;
    }

    /**
     * Compares the parsed firmware version with the latest firmware of the device configuration,
     * building the configuration if needed.
     */
    public boolean isFirmwareOutdated() {
        SmartDeviceType2 deviceConfig = getDeviceConfig();
        return getFirmwareVersionNumber() < deviceConfig.getLatestFirmware();
    }

    public Boolean isReady() {
        return Boolean.valueOf(this.connected && this.commandReady);
    }

    public boolean hasNoListener() {
        return this.listener == null;
    }


    /**
     * The listener is cleared first so that the disconnect sends no further events; the context is
     * cleared after closeGatt(), which still needs it to pass the isUnavailable() guard, and every
     * callback or task that runs later stops at that guard.
     */
    public void onDestroy() {
        MyBugfender.Log.d(TAG, getDeviceSerial() + " onDestroy", 4);

        this.listener = null;
        disconnect(false);
        closeGatt("onDestroy", false);
        this.context = null;
        this.bluetoothAdapter = null;
        this.commandCharacteristic = null;
        this.deviceConfig = null;
        this.gatt = null;
        this.gattConnector = null;
    }

    /**
     * Refuses to send unless the link is connected and the command characteristic is known. The
     * packet is the command byte followed by the parameters; SET_VALIDATE_PASSWORD parameters are
     * padded with zero bytes to 16, so "1234" becomes four characters and twelve zeros in a
     * 17-byte packet.
     */
    public boolean sendCommand(Command command, byte[] param) {
        try {
            MyBugfender.Log.d(TAG, getDeviceSerial() + " sendCommand " + ((command == null) ? "" : command.name() + " | DataHex : " + (isPasswordCommand(command) ? "(hidden)" : BluetoothUtils.toHex(param))), 2);
            if (isUnavailable("sendCommand"))
                return false;

            if (!this.connected || command == null || this.commandCharacteristic == null)
                return false;
            byte[] paramArray = param == null ? new byte[0] : param;
            if (command == Command.SET_VALIDATE_PASSWORD && paramArray.length < 16) {
                byte[] padded = new byte[16];
                System.arraycopy(paramArray, 0, padded, 0, paramArray.length);
                paramArray = padded;
            }
            byte[] Packet = new byte[paramArray.length + 1];
            Packet[0] = command.getByteCode();
            if (paramArray.length > 0) {

                System.arraycopy(paramArray, 0, Packet, 1, paramArray.length);
            }

            // responses arriving in onDataReceived are collected in this pending command
            this.pendingCommand = new CommandSession(command, Packet);
            // STM_DFU with more than one parameter byte writes the parameters without the command
            // byte, while the session still records the full packet.
            if (command == Command.STM_DFU && paramArray.length > 1) {
                queueCharacteristicWrite(this.commandCharacteristic, paramArray);
                return true;
            }
            queueCharacteristicWrite(this.commandCharacteristic, Packet);
            return true;
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            return false;
        }
    }

    /**
     * Must be set before the password-validation reply arrives, since that reply chooses the
     * sequence from this flag.
     */
    public void setMultiPasswordMode(boolean enabled) {
        this.multiPasswordMode = enabled;
    }


    /**
     * Log tag shared by every log call in this class.
     */
    private static final String TAG = "SmartDeviceManager";

}

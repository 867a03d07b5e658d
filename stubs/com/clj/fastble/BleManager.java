// Small working replacement, written for this app, of the FastBle library (com.clj.fastble),
// which no registry here serves.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * BLE central over android.bluetooth: scans for a set time, connects (onConnectSuccess once the
 * services are discovered), sets the MTU, enables notifications and writes characteristics. One
 * GATT is kept per MAC. Call it on the main thread; every callback is posted to the main thread.
 */
public class BleManager {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager INSTANCE = new BleManager();

    private Context context;
    private BluetoothAdapter adapter;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private boolean logEnabled;
    private int reConnectCount;
    private long reConnectInterval;
    private int operateTimeout;
    private Handler handler;
    private ScanSession scan;
    private final Map<String, Connection> connections = new LinkedHashMap<>();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public BleManager enableLog(boolean enable) {
        logEnabled = enable;
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        operateTimeout = timeout;
        return this;
    }

    /**
     * Keeps the application and its Bluetooth adapter, and forgets earlier scans and connections.
     */
    @SuppressWarnings("deprecation")
    public void init(Application app) {
        context = app;
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
        connections.clear();
        scan = null;
        handler = null;
    }

    public void initScanRule(BleScanRuleConfig config) {
        if (config != null) {
            scanRule = config;
        }
    }

    @SuppressWarnings("deprecation")
    public BluetoothAdapter getBluetoothAdapter() {
        return adapter != null ? adapter : BluetoothAdapter.getDefaultAdapter();
    }

    private Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private void post(Runnable r) {
        handler().post(r);
    }

    private static BleException error(String description) {
        return new BleException(BleException.ERROR_CODE_GATT, description);
    }

    /**
     * Scans until the scan rule's timeout: each new MAC gives onLeScan and onScanning, the end gives
     * onScanFinished with all of them. A scan still running is finished first. Without an enabled
     * adapter: onScanStarted(false), then onScanFinished with an empty list.
     */
    public void scan(BleScanCallback callback) {
        if (scan != null) {
            scan.finish();
        }
        ScanSession session = new ScanSession(callback, handler());
        scan = session;
        post(() -> callback.onScanStarted(session.started));
        BluetoothAdapter a = getBluetoothAdapter();
        try {
            session.scanner = a != null && a.isEnabled() ? a.getBluetoothLeScanner() : null;
            if (session.scanner != null) {
                session.scanner.startScan(null, new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), session);
                session.started = true;
            }
        } catch (RuntimeException e) {
            session.started = false;
        }
        if (!session.started) {
            post(session);
        } else if (scanRule.getScanTimeOut() > 0) {
            session.handler.postDelayed(session, scanRule.getScanTimeOut());
        }
    }

    /**
     * Connects over LE. onStartConnect comes after the GATT exists (setMtu works there).
     */
    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        if (bleDevice == null || bleDevice.getDevice() == null) {
            post(() -> callback.onConnectFail(bleDevice, error("No device")));
            return null;
        }
        Connection old = connections.get(bleDevice.getMac());
        if (old != null) {
            old.release(false);
        }
        Connection conn = new Connection(bleDevice, callback);
        connections.put(bleDevice.getMac(), conn);
        post(callback::onStartConnect);
        BluetoothDevice device = bleDevice.getDevice();
        try {
            conn.gatt = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? device.connectGatt(context, false, conn, BluetoothDevice.TRANSPORT_LE)
                    : device.connectGatt(context, false, conn);
        } catch (SecurityException e) {
            conn.gatt = null;
        }
        if (conn.gatt == null) {
            conn.release(false);
            post(() -> callback.onConnectFail(bleDevice, error("connectGatt failed")));
        }
        return conn.gatt;
    }

    public void setMtu(BleDevice bleDevice, int mtu, BleMtuChangedCallback callback) {
        Connection conn = find(bleDevice);
        if (conn != null && conn.gatt != null) {
            conn.mtuCallback = callback;
            if (conn.gatt.requestMtu(mtu)) {
                return;
            }
            conn.mtuCallback = null;
        }
        post(() -> callback.onSetMTUFailure(error("requestMtu failed")));
    }

    /**
     * Enables notifications (and writes the 0x2902 descriptor when the characteristic has one);
     * each later value of the characteristic goes to onCharacteristicChanged.
     */
    @SuppressWarnings("deprecation")
    public void notify(BleDevice bleDevice, String serviceUuid, String characteristicUuid,
                       BleNotifyCallback callback) {
        Connection conn = find(bleDevice);
        BluetoothGattCharacteristic c = conn != null ? conn.characteristic(serviceUuid, characteristicUuid) : null;
        String failure = null;
        if (c == null) {
            failure = "Characteristic not found";
        } else if (!conn.gatt.setCharacteristicNotification(c, true)) {
            failure = "setCharacteristicNotification failed";
        } else {
            conn.notifyCallbacks.put(c.getUuid(), callback);
            BluetoothGattDescriptor d = c.getDescriptor(CLIENT_CONFIG);
            if (d != null) {
                boolean indicate = (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0
                        && (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
                d.setValue(indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                        : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                conn.pendingNotify.put(c.getUuid(), callback);
                if (conn.gatt.writeDescriptor(d)) {
                    return;
                }
                conn.pendingNotify.remove(c.getUuid());
                conn.notifyCallbacks.remove(c.getUuid());
                failure = "writeDescriptor failed";
            }
        }
        if (failure == null) {
            post(callback::onNotifySuccess);
        } else {
            BleException exception = error(failure);
            post(() -> callback.onNotifyFailure(exception));
        }
    }

    /**
     * Writes data to the characteristic in one packet; onWriteSuccess(1, 1, data) follows the
     * GATT's onCharacteristicWrite.
     */
    @SuppressWarnings("deprecation")
    public void write(BleDevice bleDevice, String serviceUuid, String characteristicUuid, byte[] data,
                      BleWriteCallback callback) {
        Connection conn = find(bleDevice);
        BluetoothGattCharacteristic c = conn != null ? conn.characteristic(serviceUuid, characteristicUuid) : null;
        if (c != null && data != null) {
            WriteJob job = new WriteJob(c.getUuid(), data.clone(), callback);
            conn.pendingWrites.add(job);
            c.setValue(data);
            if (conn.gatt.writeCharacteristic(c)) {
                return;
            }
            conn.pendingWrites.remove(job);
        }
        BleException exception = error(c == null ? "Characteristic not found" : "writeCharacteristic failed");
        post(() -> callback.onWriteFailure(exception));
    }

    /**
     * Disconnects and closes every GATT; connected devices get onDisConnected(true, ...).
     */
    public void disconnectAllDevice() {
        for (Connection conn : new ArrayList<>(connections.values())) {
            conn.release(true);
        }
        connections.clear();
    }

    private Connection find(BleDevice bleDevice) {
        return bleDevice == null ? null : connections.get(bleDevice.getMac());
    }

    /**
     * One running scan; it is also the timeout task that finishes it.
     */
    private final class ScanSession extends ScanCallback implements Runnable {
        final BleScanCallback callback;
        final Handler handler;
        final List<BleDevice> found = new ArrayList<>();
        BluetoothLeScanner scanner;
        boolean started;
        boolean finished;

        ScanSession(BleScanCallback callback, Handler handler) {
            this.callback = callback;
            this.handler = handler;
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            add(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                add(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            handler.post(this);
        }

        @Override
        public void run() {
            finish();
        }

        private void add(ScanResult result) {
            if (result == null || result.getDevice() == null || result.getDevice().getAddress() == null) {
                return;
            }
            String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
            BleDevice device = new BleDevice(result.getDevice(), name);
            handler.post(() -> {
                if (finished) {
                    return;
                }
                for (BleDevice d : found) {
                    if (device.getMac().equals(d.getMac())) {
                        return;
                    }
                }
                found.add(device);
                callback.onLeScan(device);
                callback.onScanning(device);
            });
        }

        void finish() {
            if (finished) {
                return;
            }
            finished = true;
            handler.removeCallbacks(this);
            if (started) {
                try {
                    scanner.stopScan(this);
                } catch (RuntimeException ignored) {
                    // the adapter is already off: the scan is over anyway
                }
            }
            if (scan == this) {
                scan = null;
            }
            callback.onScanFinished(new ArrayList<>(found));
        }
    }

    /**
     * A characteristic write waiting for onCharacteristicWrite.
     */
    private static final class WriteJob {
        final UUID uuid;
        final byte[] data;
        final BleWriteCallback callback;

        WriteJob(UUID uuid, byte[] data, BleWriteCallback callback) {
            this.uuid = uuid;
            this.data = data;
            this.callback = callback;
        }
    }

    /**
     * The GATT of one device and its pending operations. GATT events are handled on the main
     * thread; once the connection is released, later events are ignored.
     */
    private final class Connection extends BluetoothGattCallback {
        final BleDevice bleDevice;
        final BleGattCallback callback;
        BluetoothGatt gatt;
        boolean connected;
        boolean closed;
        BleMtuChangedCallback mtuCallback;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        final Map<UUID, BleNotifyCallback> pendingNotify = new HashMap<>();
        final List<WriteJob> pendingWrites = new LinkedList<>();

        Connection(BleDevice bleDevice, BleGattCallback callback) {
            this.bleDevice = bleDevice;
            this.callback = callback;
        }

        BluetoothGattCharacteristic characteristic(String serviceUuid, String characteristicUuid) {
            if (gatt == null || closed || serviceUuid == null || characteristicUuid == null) {
                return null;
            }
            try {
                BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
                return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        /**
         * Disconnects, closes and forgets the GATT; active tells onDisConnected it was asked for.
         */
        void release(boolean active) {
            if (closed) {
                return;
            }
            closed = true;
            if (connections.get(bleDevice.getMac()) == this) {
                connections.remove(bleDevice.getMac());
            }
            BluetoothGatt g = gatt;
            if (g != null) {
                g.disconnect();
                g.close();
            }
            if (active && connected) {
                post(() -> callback.onDisConnected(true, bleDevice, g, BluetoothGatt.GATT_SUCCESS));
            }
            connected = false;
        }

        private void fail(String description) {
            release(false);
            callback.onConnectFail(bleDevice, error(description));
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            post(() -> {
                if (closed) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    if (!connected && !g.discoverServices()) {
                        fail("discoverServices failed");
                    }
                } else if (status != BluetoothGatt.GATT_SUCCESS || newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (connected) {
                        release(false);
                        callback.onDisConnected(false, bleDevice, g, status);
                    } else {
                        fail("Connection failed, status " + status);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            post(() -> {
                if (closed || connected) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    connected = true;
                    callback.onConnectSuccess(bleDevice, g, status);
                } else {
                    fail("Service discovery failed, status " + status);
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            post(() -> {
                BleMtuChangedCallback cb = mtuCallback;
                mtuCallback = null;
                if (closed || cb == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    cb.onMtuChanged(mtu);
                } else {
                    cb.onSetMTUFailure(error("MTU not changed, status " + status));
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (!CLIENT_CONFIG.equals(descriptor.getUuid()) || descriptor.getCharacteristic() == null) {
                return;
            }
            UUID uuid = descriptor.getCharacteristic().getUuid();
            post(() -> {
                BleNotifyCallback cb = pendingNotify.remove(uuid);
                if (closed || cb == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    cb.onNotifySuccess();
                } else {
                    if (notifyCallbacks.get(uuid) == cb) {
                        notifyCallbacks.remove(uuid);
                    }
                    cb.onNotifyFailure(error("Descriptor write failed, status " + status));
                }
            });
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            changed(c.getUuid(), c.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            changed(c.getUuid(), value);
        }

        private void changed(UUID uuid, byte[] value) {
            byte[] data = value == null ? new byte[0] : value.clone();
            post(() -> {
                BleNotifyCallback cb = notifyCallbacks.get(uuid);
                if (!closed && cb != null) {
                    cb.onCharacteristicChanged(data);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            UUID uuid = c.getUuid();
            post(() -> {
                WriteJob job = null;
                for (WriteJob j : pendingWrites) {
                    if (j.uuid.equals(uuid)) {
                        job = j;
                        break;
                    }
                }
                if (job == null || closed) {
                    return;
                }
                pendingWrites.remove(job);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    job.callback.onWriteSuccess(1, 1, job.data);
                } else {
                    job.callback.onWriteFailure(error("Write failed, status " + status));
                }
            });
        }
    }
}

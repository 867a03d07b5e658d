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
import android.content.Context;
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
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * BLE central over android.bluetooth: scans for the rule's time, connects (onConnectSuccess once
 * the services are discovered), sets the MTU, enables notifications and writes characteristics.
 * One GATT is kept per MAC. Every callback is delivered on the main thread.
 */
public class BleManager {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager INSTANCE = new BleManager();

    private final Map<String, Connection> connections = new HashMap<>();
    private Context context;
    private Handler handler;
    private BluetoothAdapter adapter;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    /**
     * The flag is ignored here, so FastBle's log switch has no effect.
     */
    public BleManager enableLog(boolean enable) {
        return this;
    }

    /**
     * Both arguments are ignored here, so a failed connection is reported through onConnectFail
     * with no retry, unlike FastBle, which reconnects the given number of times.
     */
    public BleManager setReConnectCount(int count, long interval) {
        return this;
    }

    /**
     * The timeout is ignored here, so an operation whose answer never arrives never fails by
     * timeout, unlike FastBle, which reports a timeout failure.
     */
    public BleManager setOperateTimeout(int timeout) {
        return this;
    }

    /**
     * Keeps the application and its Bluetooth adapter, and forgets earlier connections.
     */
    public void init(Application app) {
        context = app;
        handler = new Handler(Looper.getMainLooper());
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        connections.clear();
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return adapter;
    }

    private static BleException error(String description) {
        return new BleException(BleException.ERROR_CODE_GATT, description);
    }

    /**
     * Scans until the scan rule's timeout: each new MAC gives onLeScan and onScanning, the end
     * gives onScanFinished with all of them. With the adapter off the scan ends at once, empty.
     */
    public void scan(final BleScanCallback callback) {
        final List<BleDevice> found = new ArrayList<>();
        final BluetoothLeScanner scanner = adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        final ScanCallback scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
                final BleDevice device = new BleDevice(result.getDevice(), name);
                handler.post(() -> {
                    for (BleDevice d : found) {
                        if (d.getMac().equals(device.getMac())) {
                            return;
                        }
                    }
                    found.add(device);
                    callback.onLeScan(device);
                    callback.onScanning(device);
                });
            }
        };
        callback.onScanStarted(scanner != null);
        if (scanner == null) {
            handler.post(() -> callback.onScanFinished(found));
            return;
        }
        scanner.startScan(scanCallback);
        handler.postDelayed(() -> {
            scanner.stopScan(scanCallback);
            callback.onScanFinished(found);
        }, scanRule.getScanTimeOut());
    }

    /**
     * Connects over LE; onStartConnect comes once the GATT exists, so setMtu works there.
     */
    public void connect(BleDevice bleDevice, BleGattCallback callback) {
        Connection conn = new Connection(bleDevice, callback);
        conn.gatt = bleDevice.getDevice().connectGatt(context, false, conn, BluetoothDevice.TRANSPORT_LE);
        connections.put(bleDevice.getMac(), conn);
        callback.onStartConnect();
    }

    public void setMtu(BleDevice bleDevice, int mtu, BleMtuChangedCallback callback) {
        Connection conn = connections.get(bleDevice.getMac());
        if (conn != null && conn.gatt.requestMtu(mtu)) {
            conn.mtuCallback = callback;
        } else {
            handler.post(() -> callback.onSetMTUFailure(error("requestMtu failed")));
        }
    }

    /**
     * Enables notifications of the characteristic (and its 0x2902 descriptor when it has one);
     * each later value of it goes to onCharacteristicChanged.
     */
    @SuppressWarnings("deprecation")
    public void notify(BleDevice bleDevice, String serviceUuid, String characteristicUuid,
                       BleNotifyCallback callback) {
        Connection conn = connections.get(bleDevice.getMac());
        BluetoothGattCharacteristic c = conn != null ? conn.characteristic(serviceUuid, characteristicUuid) : null;
        if (c == null || !conn.gatt.setCharacteristicNotification(c, true)) {
            handler.post(() -> callback.onNotifyFailure(error("Notification not enabled")));
            return;
        }
        BluetoothGattDescriptor descriptor = c.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            conn.gatt.writeDescriptor(descriptor);
        }
        conn.notifyCallbacks.put(c.getUuid(), callback);
        handler.post(callback::onNotifySuccess);
    }

    /**
     * Writes data to the characteristic in one packet; the GATT's answer gives onWriteSuccess(1,
     * 1, data) or onWriteFailure.
     */
    @SuppressWarnings("deprecation")
    public void write(BleDevice bleDevice, String serviceUuid, String characteristicUuid, byte[] data,
                      BleWriteCallback callback) {
        Connection conn = connections.get(bleDevice.getMac());
        BluetoothGattCharacteristic c = conn != null ? conn.characteristic(serviceUuid, characteristicUuid) : null;
        if (c != null) {
            c.setValue(data);
            conn.writeCallbacks.put(c.getUuid(), callback);
            if (conn.gatt.writeCharacteristic(c)) {
                return;
            }
            conn.writeCallbacks.remove(c.getUuid());
        }
        handler.post(() -> callback.onWriteFailure(error("Write failed")));
    }

    /**
     * Disconnects and closes every GATT; later events of those GATTs are ignored.
     */
    public void disconnectAllDevice() {
        List<Connection> all = new ArrayList<>(connections.values());
        connections.clear();
        for (Connection conn : all) {
            conn.gatt.disconnect();
            conn.gatt.close();
            if (conn.connected) {
                handler.post(() -> conn.callback.onDisConnected(true, conn.bleDevice, conn.gatt, BluetoothGatt.GATT_SUCCESS));
            }
        }
    }

    /**
     * The GATT of one device, its callbacks and the operations waiting for an answer.
     */
    private final class Connection extends BluetoothGattCallback {
        final BleDevice bleDevice;
        final BleGattCallback callback;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        final Map<UUID, BleWriteCallback> writeCallbacks = new HashMap<>();
        BluetoothGatt gatt;
        BleMtuChangedCallback mtuCallback;
        boolean connected;

        Connection(BleDevice bleDevice, BleGattCallback callback) {
            this.bleDevice = bleDevice;
            this.callback = callback;
        }

        BluetoothGattCharacteristic characteristic(String serviceUuid, String characteristicUuid) {
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> {
                if (connections.get(bleDevice.getMac()) != this
                        || newState == BluetoothProfile.STATE_CONNECTED && g.discoverServices()) {
                    return;
                }
                connections.remove(bleDevice.getMac());
                g.close();
                if (connected) {
                    connected = false;
                    callback.onDisConnected(false, bleDevice, g, status);
                } else {
                    callback.onConnectFail(bleDevice, error("Connection failed, status " + status));
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    connected = true;
                    callback.onConnectSuccess(bleDevice, g, status);
                } else {
                    callback.onConnectFail(bleDevice, error("Service discovery failed, status " + status));
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            handler.post(() -> {
                if (mtuCallback == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    mtuCallback.onMtuChanged(mtu);
                } else {
                    mtuCallback.onSetMTUFailure(error("MTU not changed, status " + status));
                }
            });
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            onCharacteristicChanged(g, c, c.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            byte[] data = value.clone();
            handler.post(() -> {
                BleNotifyCallback cb = notifyCallbacks.get(c.getUuid());
                if (cb != null) {
                    cb.onCharacteristicChanged(data);
                }
            });
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] data = c.getValue();
            handler.post(() -> {
                BleWriteCallback cb = writeCallbacks.remove(c.getUuid());
                if (cb == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    cb.onWriteSuccess(1, 1, data);
                } else {
                    cb.onWriteFailure(error("Write failed, status " + status));
                }
            });
        }
    }
}

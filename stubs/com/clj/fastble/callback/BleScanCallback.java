// Small working replacement, written for this app, of the FastBle library (com.clj.fastble),
// which no registry here serves.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

/**
 * Scan events: start, each newly found device (onLeScan then onScanning), and the end of the scan
 * with every device found. Called on the main thread.
 */
public abstract class BleScanCallback {
    public abstract void onScanStarted(boolean success);

    public abstract void onLeScan(BleDevice bleDevice);

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}

// Small working replacement, written for this app, of the FastBle library (com.clj.fastble),
// which no registry here serves.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/**
 * Result of enabling notifications on a characteristic, then each value it sends. Called on the
 * main thread.
 */
public abstract class BleNotifyCallback {
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}

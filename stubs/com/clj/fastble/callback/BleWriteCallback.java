// Small working replacement, written for this app, of the FastBle library (com.clj.fastble),
// which no registry here serves.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/**
 * Result of writing a characteristic; the data goes in one packet, so current and total are 1.
 * Called on the main thread.
 */
public abstract class BleWriteCallback {
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}

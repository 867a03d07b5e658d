// Small working replacement, written for this app, of the FastBle library (com.clj.fastble),
// which no registry here serves.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/**
 * Result of an MTU request. Called on the main thread.
 */
public abstract class BleMtuChangedCallback {
    public abstract void onSetMTUFailure(BleException exception);

    public abstract void onMtuChanged(int mtu);
}

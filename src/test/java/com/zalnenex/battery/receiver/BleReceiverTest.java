/*
 * Registers a BleReceiver on the Robolectric application for adapter state changes and ACL connect
 * and disconnect, fires a run of broadcasts, and checks two things together: the order of the
 * listener callbacks and the static BatteryApplication.isConnect flag. Sent broadcasts are
 * delivered only when the main looper is idled, so each assertion follows an idle. The flag is
 * static and so outlives a single test, which is why it is set before anything is sent.
 */
package com.zalnenex.battery.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.zalnenex.battery.BatteryApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bluetooth state and link broadcasts reach the listener and keep BatteryApplication.isConnect. */
@RunWith(RobolectricTestRunner.class)
public class BleReceiverTest {

    @Test
    public void broadcastsReachListenerAndKeepLinkState() {
        Context context = RuntimeEnvironment.getApplication();
        // Each callback appends its own name, so the final toString comparison checks both which
        // callbacks fired and in what order.
        List<String> calls = new ArrayList<>();
        BleReceiver receiver = new BleReceiver();
        receiver.setBleChangeListener(new BleReceiver.BleChangeListener() {
            public void bleOff() { calls.add("off"); }
            public void bleOn() { calls.add("on"); }
            public void bleTurningOff() { calls.add("turningOff"); }
            public void bleTurningOn() { calls.add("turningOn"); }
            public void bleDeviceConnected() { calls.add("connected"); }
            public void bleDeviceDisconnected() { calls.add("disconnected"); }
        });
        // The filter must carry all three actions; without the ACL ones the connect and disconnect
        // broadcasts would never reach the receiver.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        context.registerReceiver(receiver, filter);
        // Starting from false means the later assertTrue can only pass because of this test's own
        // connect broadcast.
        BatteryApplication.isConnect = false;

        // The trailing 0 matches none of the four named states, and the expected list has no entry
        // for it, so an unknown state must fire no callback.
        for (int state : new int[]{BluetoothAdapter.STATE_TURNING_ON, BluetoothAdapter.STATE_ON,
                BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_OFF, 0}) {
            context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, state));
        }
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
        // Runs every queued delivery in send order: the five state changes and the first connect.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BatteryApplication.isConnect);
        // a second connect while connected is not reported again
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(BatteryApplication.isConnect);
        // Only one "connected" is expected even though two connect broadcasts were sent, and
        // nothing is expected for the state value 0.
        assertEquals("[turningOn, on, turningOff, off, connected, disconnected]", calls.toString());
    }
}

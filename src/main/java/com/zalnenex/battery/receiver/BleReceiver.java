/*
 * Turns Bluetooth broadcasts into calls on a BleChangeListener. Adapter state changes map to the
 * four on, off and turning callbacks. ACL connect and disconnect events update the shared
 * BatteryApplication.isConnect flag before notifying. The listener is called without a null check,
 * so setBleChangeListener must run before any broadcast arrives.
 */
package com.zalnenex.battery.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalnenex.battery.BatteryApplication;

public class BleReceiver extends BroadcastReceiver {

    private BleChangeListener bleChangeListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                //蓝牙适配器状态改变
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        //蓝牙已经关闭（未开启）
                        bleChangeListener.bleOff();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        //蓝牙已经开启
                        bleChangeListener.bleOn();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        //蓝牙关闭中
                        bleChangeListener.bleTurningOff();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        //蓝牙开启中
                        bleChangeListener.bleTurningOn();
                        break;
                }
                break;
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                //连接成功
                if (!BatteryApplication.isConnect) {
                    BatteryApplication.isConnect = true;
                    bleChangeListener.bleDeviceConnected();
                }
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                //断开连接
                BatteryApplication.isConnect = false;
                bleChangeListener.bleDeviceDisconnected();
                break;
        }
    }

    public void setBleChangeListener(BleChangeListener bleChangeListener) {
        this.bleChangeListener = bleChangeListener;
    }

    /**
     * Each method matches one case handled in onReceive.
     */
    public interface BleChangeListener {

        void bleOff();

        void bleOn();

        void bleTurningOff();

        void bleTurningOn();

        void bleDeviceConnected();

        void bleDeviceDisconnected();

    }
}

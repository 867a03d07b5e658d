// Small working replacement, written for this app, of the FastBle library (com.clj.fastble),
// which no registry here serves.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A found BLE device: the BluetoothDevice and the name it advertised (or else its own name).
 * Parcelable, so it can travel in an Intent.
 */
public class BleDevice implements Parcelable {
    private final BluetoothDevice mDevice;
    private final String mName;

    public BleDevice(BluetoothDevice device) {
        this(device, null);
    }

    /**
     * name is the advertised name; when it is null or empty the device's own name is kept.
     */
    public BleDevice(BluetoothDevice device, String name) {
        mDevice = device;
        mName = name != null && name.length() > 0 ? name : deviceName(device);
    }

    @SuppressWarnings("deprecation")
    protected BleDevice(Parcel in) {
        mDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        mName = in.readString();
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    /**
     * The advertised name, else the device's name; null when neither is known.
     */
    public String getName() {
        return mName != null ? mName : deviceName(mDevice);
    }

    private static String deviceName(BluetoothDevice device) {
        try {
            return device != null ? device.getName() : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    public String getMac() {
        return mDevice != null ? mDevice.getAddress() : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mDevice, flags);
        dest.writeString(mName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            return new BleDevice(in);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };
}

package com.zalnenex.battery.bean;

import com.clj.fastble.data.BleDevice;

/**
 * Row of the choice dialogs: a name, the BLE device it stands for (may be null) and whether the
 * row is chosen.
 */
public class DialogChioseBeatteryTypeBean {

    private String name;
    private BleDevice device;
    private boolean chiose;

    public DialogChioseBeatteryTypeBean(String name, BleDevice device, boolean chiose) {
        this.name = name;
        this.device = device;
        this.chiose = chiose;
    }

    public String getName() {
        return name;
    }

    public BleDevice getDevice() {
        return device;
    }

    public boolean getChiose() {
        return chiose;
    }

    public void setChiose(boolean chiose) {
        this.chiose = chiose;
    }
}

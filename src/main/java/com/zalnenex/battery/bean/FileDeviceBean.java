package com.zalnenex.battery.bean;

/**
 * A saved device entry (name and MAC), written to the device file as JSON.
 */
public class FileDeviceBean {

    private String name;
    private String mac;

    public FileDeviceBean(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }
}

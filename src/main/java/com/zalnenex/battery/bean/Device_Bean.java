/*
 * Holds the two texts of one row; they are fixed in the constructor and read back unchanged, since
 * there are no setters.
 */
package com.zalnenex.battery.bean;

/**
 * One label/value row of the battery page.
 */
public class Device_Bean {

    private String lift_text;
    private String right_text;

    public Device_Bean(String lift_text, String right_text) {
        this.lift_text = lift_text;
        this.right_text = right_text;
    }

    public String getLift_text() {
        return lift_text;
    }

    public String getRight_text() {
        return right_text;
    }
}

/*
 * Holder filled by a single constructor call, which stores each argument as given in the field of
 * the same name, with no range check or unit conversion.
 */
package com.zalnenex.battery.bean;

/**
 * Values of a monitoring page 2 frame: status bytes, current, cell voltage extremes, total
 * voltage, temperature extremes, cycles, capacities, MOSFET state and checksum.
 */
public class Monitoring_2_Bean {

    private String battery_string;
    /**
     * The int readings keep whatever numbers the caller decoded, so their units and scaling are
     * set outside this class.
     */
    private int currentval;
    private int maxCellVoltage;
    private int minCellVoltage;
    private int totalVoltage;
    private int maxtemperature;
    private int mintemperature;
    private int cycleCount;
    private int remainingCapacity;
    private int totalCapacity;
    /**
     * FETstring and checkstring stay as text, unlike the numeric readings.
     */
    private String FETstring;
    private String checkstring;

    public Monitoring_2_Bean(String battery_string, int currentval, int maxCellVoltage, int minCellVoltage, int totalVoltage,
                             int maxtemperature, int mintemperature, int cycleCount, int remainingCapacity,
                             int totalCapacity, String FETstring, String checkstring) {
        this.battery_string = battery_string;
        this.currentval = currentval;
        this.maxCellVoltage = maxCellVoltage;
        this.minCellVoltage = minCellVoltage;
        this.totalVoltage = totalVoltage;
        this.maxtemperature = maxtemperature;
        this.mintemperature = mintemperature;
        this.cycleCount = cycleCount;
        this.remainingCapacity = remainingCapacity;
        this.totalCapacity = totalCapacity;
        this.FETstring = FETstring;
        this.checkstring = checkstring;
    }
}

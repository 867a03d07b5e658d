/*
 * Holder filled by a single constructor call, which stores each argument unchanged in the field of
 * the same name, with no checks or conversion.
 */
package com.zalnenex.battery.bean;

import java.util.List;

/**
 * Values of a monitoring page 3 frame: status bytes, current, cell voltages, balance state, cell
 * and MOSFET temperatures, cycles, capacities, MOSFET state and checksum.
 */
public class Monitoring_3_Bean {

    private String battery_string;
    private int currentval;
    /**
     * batteryNumber, tempnumber and mosfetnumber are stored as given and are not compared with the
     * sizes of cellVoltage, cellTemperature and mosfet.
     */
    private int batteryNumber;
    /**
     * The three lists are kept by reference and not copied, so later changes the caller makes to
     * them show through here.
     */
    private List<Integer> cellVoltage;
    /**
     * A single int holds the balance state for the pack, not one entry per cell.
     */
    private int s_status;
    private int tempnumber;
    private List<Integer> cellTemperature;
    private int mosfetnumber;
    private List<Integer> mosfet;
    private int cycleCount;
    private int remainingCapacity;
    private int totalCapacity;
    /**
     * FETstring and checkstring stay text like battery_string; all other readings are ints.
     */
    private String FETstring;
    private String checkstring;

    public Monitoring_3_Bean(String battery_string, int currentval, int batteryNumber, List<Integer> cellVoltage,
                             int s_status, int tempnumber, List<Integer> cellTemperature, int mosfetnumber,
                             List<Integer> mosfet, int cycleCount, int remainingCapacity, int totalCapacity,
                             String FETstring, String checkstring) {
        this.battery_string = battery_string;
        this.currentval = currentval;
        this.batteryNumber = batteryNumber;
        this.cellVoltage = cellVoltage;
        this.s_status = s_status;
        this.tempnumber = tempnumber;
        this.cellTemperature = cellTemperature;
        this.mosfetnumber = mosfetnumber;
        this.mosfet = mosfet;
        this.cycleCount = cycleCount;
        this.remainingCapacity = remainingCapacity;
        this.totalCapacity = totalCapacity;
        this.FETstring = FETstring;
        this.checkstring = checkstring;
    }
}

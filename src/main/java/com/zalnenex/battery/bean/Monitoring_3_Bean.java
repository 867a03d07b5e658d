package com.zalnenex.battery.bean;

import java.util.List;

/**
 * Values of a monitoring page 3 frame: status bytes, current, cell voltages, balance state, cell
 * and MOSFET temperatures, cycles, capacities, MOSFET state and checksum.
 */
public class Monitoring_3_Bean {

    private String battery_string;
    private int currentval;
    private int batteryNumber;
    private List<Integer> cellVoltage;
    private int s_status;
    private int tempnumber;
    private List<Integer> cellTemperature;
    private int s_number2;
    private List<Integer> mosfet;
    private int chargecurrent;
    private int dischargecurrent;
    private int maxcapacurrent;
    private String FETstring;
    private String checkstring;

    public Monitoring_3_Bean(String battery_string, int currentval, int batteryNumber, List<Integer> cellVoltage,
                             int s_status, int tempnumber, List<Integer> cellTemperature, int s_number2,
                             List<Integer> mosfet, int chargecurrent, int dischargecurrent, int maxcapacurrent,
                             String FETstring, String checkstring) {
        this.battery_string = battery_string;
        this.currentval = currentval;
        this.batteryNumber = batteryNumber;
        this.cellVoltage = cellVoltage;
        this.s_status = s_status;
        this.tempnumber = tempnumber;
        this.cellTemperature = cellTemperature;
        this.s_number2 = s_number2;
        this.mosfet = mosfet;
        this.chargecurrent = chargecurrent;
        this.dischargecurrent = dischargecurrent;
        this.maxcapacurrent = maxcapacurrent;
        this.FETstring = FETstring;
        this.checkstring = checkstring;
    }
}

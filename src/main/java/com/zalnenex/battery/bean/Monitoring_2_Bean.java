package com.zalnenex.battery.bean;

/**
 * Values of a monitoring page 2 frame: status bytes, current, cell voltage extremes, total
 * voltage, temperature extremes, cycles, capacities, MOSFET state and checksum.
 */
public class Monitoring_2_Bean {

    private String battery_string;
    private int currentval;
    private int maxcurrent;
    private int mincurrent;
    private int sumcurrent;
    private int maxtemperature;
    private int mintemperature;
    private int chargecurrent;
    private int dischargecurrent;
    private int maxcapacurrent;
    private String FETstring;
    private String checkstring;

    public Monitoring_2_Bean(String battery_string, int currentval, int maxcurrent, int mincurrent, int sumcurrent,
                             int maxtemperature, int mintemperature, int chargecurrent, int dischargecurrent,
                             int maxcapacurrent, String FETstring, String checkstring) {
        this.battery_string = battery_string;
        this.currentval = currentval;
        this.maxcurrent = maxcurrent;
        this.mincurrent = mincurrent;
        this.sumcurrent = sumcurrent;
        this.maxtemperature = maxtemperature;
        this.mintemperature = mintemperature;
        this.chargecurrent = chargecurrent;
        this.dischargecurrent = dischargecurrent;
        this.maxcapacurrent = maxcapacurrent;
        this.FETstring = FETstring;
        this.checkstring = checkstring;
    }
}

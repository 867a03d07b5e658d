package com.zalnenex.battery.bean;

/**
 * Readings decoded from one BMS reply frame, carried to the home pages by a type 3 MessageEvent.
 * Values are preformatted text except the SOC, the cell voltages (mV) and the cell count.
 */
public class BatteryBean {

    private String batteryNum;
    private String current;
    private String allstat;
    private String errorstart;
    private String cycles_index;
    private String stateofcharge;
    private String allcapacity;
    private String temperature;
    private int value_currentSOC;
    private String name;
    private int[] value_currentCellVot;
    private int BMS_totalBatNum;

    /**
     * @param batteryNum           cell count
     * @param current              current in A
     * @param allstat              total voltage in V
     * @param errorstart           alarm text
     * @param cycles_index         cycle count
     * @param stateofcharge        remaining capacity in Ah
     * @param allcapacity          total capacity in Ah
     * @param temperature          temperature
     * @param value_currentSOC     state of charge in percent
     * @param name                 device name
     * @param value_currentCellVot cell voltages in mV; the first BMS_totalBatNum are valid
     * @param BMS_totalBatNum      cell count
     */
    public BatteryBean(String batteryNum, String current, String allstat, String errorstart, String cycles_index,
                       String stateofcharge, String allcapacity, String temperature, int value_currentSOC, String name,
                       int[] value_currentCellVot, int BMS_totalBatNum) {
        this.batteryNum = batteryNum;
        this.current = current;
        this.allstat = allstat;
        this.errorstart = errorstart;
        this.cycles_index = cycles_index;
        this.stateofcharge = stateofcharge;
        this.allcapacity = allcapacity;
        this.temperature = temperature;
        this.value_currentSOC = value_currentSOC;
        this.name = name;
        this.value_currentCellVot = value_currentCellVot;
        this.BMS_totalBatNum = BMS_totalBatNum;
    }

    public String getCurrent() {
        return current;
    }

    public String getAllstat() {
        return allstat;
    }

    public String getErrorstart() {
        return errorstart;
    }

    public String getCycles_index() {
        return cycles_index;
    }

    public String getStateofcharge() {
        return stateofcharge;
    }

    public String getTemperature() {
        return temperature;
    }

    public int getValue_currentSOC() {
        return value_currentSOC;
    }

    public int[] getValue_currentCellVot() {
        return value_currentCellVot;
    }

    public int getBMS_totalBatNum() {
        return BMS_totalBatNum;
    }
}

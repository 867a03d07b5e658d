package com.zalnenex.battery.bean;

/**
 * EventBus message between the main screen and its pages. Type 3 carries a BatteryBean; events
 * that only set the home page position keep type 0.
 */
public class MessageEvent {

    private int type;
    private BatteryBean batteryBean;
    private Monitoring_2_Bean monitoring_2_bean;
    private Monitoring_3_Bean monitoring_3_bean;
    private int home_fragment_position;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BatteryBean getBatteryBean() {
        return batteryBean;
    }

    public void setBatteryBean(BatteryBean batteryBean) {
        this.batteryBean = batteryBean;
    }

    public void setMonitoring_2_bean(Monitoring_2_Bean monitoring_2_bean) {
        this.monitoring_2_bean = monitoring_2_bean;
    }

    public void setMonitoring_3_bean(Monitoring_3_Bean monitoring_3_bean) {
        this.monitoring_3_bean = monitoring_3_bean;
    }

    public void setHome_fragment_position(int home_fragment_position) {
        this.home_fragment_position = home_fragment_position;
    }
}

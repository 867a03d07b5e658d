/*
 * Gson fills these classes from the BatteryType JSON by matching field names to keys, so renaming
 * a field breaks the mapping. A key missing from the JSON leaves its field null. The top level
 * holds a list of DataBean, each pairing a type label and a name with a nested data sheet. There
 * are only getters, so values stay fixed once parsed.
 */
package com.zalnenex.battery.bean;

import java.util.List;

/**
 * Battery type list read by Gson from the BatteryType assets; field names are the JSON keys.
 */
public class BatteryTypeBean {

    /**
     * Null when the JSON has no "data" key, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One battery type: its type label, the name found in device names, and its data sheet.
     */
    public static class DataBean {

        private String type;
        private String name;
        /**
         * This nested BatteryBean is a separate class from com.zalnenex.battery.bean.BatteryBean,
         * which carries live BMS readings; the two share only the simple name.
         */
        private BatteryBean battery;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public BatteryBean getBattery() {
            return battery;
        }

        /**
         * Data sheet of a battery type, shown on the battery page; all values are text.
         */
        public static class BatteryBean {

            private String mollTypeNo;
            private String technology;
            private String voltage;
            private String capacity;
            private String length;
            private String width;
            private String height;
            private String weight;
            /**
             * Upper case to match the JSON key "BMS", since Gson uses the field name as written.
             */
            private String BMS;
            private String terminalPosts;
            private String dischargeCurrentCon;
            private String dischargeCurrentMax;
            /**
             * Every sheet value is read as text, so numbers keep the JSON's own format and units.
             */
            private String cycles;

            public String getMollTypeNo() {
                return mollTypeNo;
            }

            public String getTechnology() {
                return technology;
            }

            public String getVoltage() {
                return voltage;
            }

            public String getCapacity() {
                return capacity;
            }

            public String getLength() {
                return length;
            }

            public String getWidth() {
                return width;
            }

            public String getHeight() {
                return height;
            }

            public String getWeight() {
                return weight;
            }

            public String getBMS() {
                return BMS;
            }

            public String getTerminalPosts() {
                return terminalPosts;
            }

            public String getDischargeCurrentCon() {
                return dischargeCurrentCon;
            }

            public String getDischargeCurrentMax() {
                return dischargeCurrentMax;
            }

            public String getCycles() {
                return cycles;
            }
        }
    }
}

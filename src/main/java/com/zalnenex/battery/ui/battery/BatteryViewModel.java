/*
 * Supplies the rows of the battery detail list. It keeps two parallel arrays, label string
 * resources and values read from BatteryApplication.BATTERYBEAN. getlistdata zips them by index
 * into Device_Bean items, using the given Context to resolve the labels.
 */
package com.zalnenex.battery.ui.battery;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalnenex.battery.BatteryApplication;
import com.zalnenex.battery.R;
import com.zalnenex.battery.bean.Device_Bean;

import java.util.ArrayList;
import java.util.List;

public class BatteryViewModel extends ViewModel {

    private MutableLiveData<String> mText;
    /**  设备的默认数据  **/
    private int[] liststrs =
            {
                    R.string.device_list1,
                    R.string.device_list2,
                    R.string.device_list3,
                    R.string.device_list4,
                    R.string.device_list5,
                    R.string.device_list6,
                    R.string.device_list7,
                    R.string.device_list8,
                    R.string.device_list9,
                    R.string.device_list10,
                    R.string.device_list11,
                    R.string.device_list12,
                    R.string.device_list13,

            };
    /**
     * Evaluated once, when the ViewModel is constructed, so BATTERYBEAN must be non-null by then
     * and later changes to it are not seen. It must hold at least as many entries as liststrs.
     */
    private String[] rightstrs =
            {
                    BatteryApplication.BATTERYBEAN.getMollTypeNo(),
                    BatteryApplication.BATTERYBEAN.getTechnology(),
                    BatteryApplication.BATTERYBEAN.getVoltage(),
                    BatteryApplication.BATTERYBEAN.getCapacity(),
                    BatteryApplication.BATTERYBEAN.getLength(),
                    BatteryApplication.BATTERYBEAN.getWidth(),
                    BatteryApplication.BATTERYBEAN.getHeight(),
                    BatteryApplication.BATTERYBEAN.getWeight(),
                    BatteryApplication.BATTERYBEAN.getBMS(),
                    BatteryApplication.BATTERYBEAN.getTerminalPosts(),
                    BatteryApplication.BATTERYBEAN.getDischargeCurrentCon(),
                    BatteryApplication.BATTERYBEAN.getDischargeCurrentMax(),
                    BatteryApplication.BATTERYBEAN.getCycles(),

            };

    public LiveData<String> getText() {
        return mText;
    }

    public List<Device_Bean> getlistdata(Context context)
    {
        List<Device_Bean> list=new ArrayList<>();
        // The loop bound comes from liststrs. For example, i = 0 pairs the text of device_list1
        // with getMollTypeNo(), and i = 12 pairs device_list13 with getCycles().
        for(int i=0; i<liststrs.length; i++)
        {
            list.add(new Device_Bean(context.getString(liststrs[i]),rightstrs[i]));
        }
        // A fresh list is built on each call, so callers may modify it without touching the
        // ViewModel's arrays.
        return list;
    }
}

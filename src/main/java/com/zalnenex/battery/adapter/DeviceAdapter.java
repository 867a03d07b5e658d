/*
 * Binds label and value rows for a device. If a row's value equals the technology of the chosen
 * battery, the value is replaced by a spelled-out lithium iron phosphate name, in German or
 * English, with a half-size 4. Any other value is shown as it is.
 */
package com.zalnenex.battery.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanvibex.baselibs.utils.SPUtils;
import com.zalnenex.battery.BatteryApplication;
import com.zalnenex.battery.R;
import com.zalnenex.battery.bean.Device_Bean;
import com.tamsiree.rxkit.RxTextTool;

import java.util.List;

public class DeviceAdapter extends BaseQuickAdapter<Device_Bean, BaseViewHolder> {
    public DeviceAdapter(int layoutResId, @Nullable List<Device_Bean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Device_Bean item) {
        helper.setText(R.id.device_recycler_lift,item.getLift_text()+":");
        // The language is read from the "Language" preferences under the key "type". Any value
        // other than "German" gives the English text.
        SPUtils mLanguage = SPUtils.getInstance("Language");
        String language = mLanguage.getString("type");

        // BatteryApplication.BATTERYBEAN and the item's getRight_text must both be non-null before
        // any row binds.
        if (item.getRight_text().equals(BatteryApplication.BATTERYBEAN.getTechnology())) {
        if (language.equals("German")){
            RxTextTool.getBuilder("Lithium-Eisenphosphat (LiFePO")
                    .append("4").setProportion(0.5f)
                    .append(")")
                    .into(helper.getView(R.id.device_recycler_right));
        }else {
            RxTextTool.getBuilder("Lithium Iron Phosphate(LiFePO")
                    .append("4").setProportion(0.5f)
                    .append(")")
                    .into(helper.getView(R.id.device_recycler_right));
        }
        }else {
            helper.setText(R.id.device_recycler_right,item.getRight_text());
        }
    }
}

/*
 * Binds each battery-choice row to a name, a MAC line and a selection mark. BaseChoiceDialog flips
 * the items' chosen flags and then calls updata to repaint.
 */
package com.zalnenex.battery.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalnenex.battery.R;
import com.zalnenex.battery.bean.DialogChioseBeatteryTypeBean;

import java.util.List;

public class Dialog_Chiose_Battery_Type_Adapter extends BaseQuickAdapter<DialogChioseBeatteryTypeBean, BaseViewHolder> {
    public Dialog_Chiose_Battery_Type_Adapter(int layoutResId, @Nullable List<DialogChioseBeatteryTypeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DialogChioseBeatteryTypeBean item) {
        // A null name falls back to the login_list_notdevice string resource instead of blank
        // text.
        helper.setText(R.id.adapter_choice_battery_type_name,
                item.getName() != null ? item.getName() : getContext().getResources().getString(R.string.login_list_notdevice));

        // A row without a device gets an empty MAC, so a recycled row drops the earlier item's.
        helper.setText(R.id.adapter_choice_battery_type_mac,
                item.getDevice() != null ? item.getDevice().getMac() : "");

        // Both branches set the image, so a recycled row never keeps the previous item's mark.
        if (item.getChiose()) {
            Glide.with(helper.itemView)
                    .load(R.drawable.login_auto_true)
                    .into((ImageView) helper.getView(R.id.adapter_choice_battery_type_img));
        } else {
            Glide.with(helper.itemView)
                    .load(R.drawable.login_auto_false)
                    .into((ImageView) helper.getView(R.id.adapter_choice_battery_type_img));
        }

    }

    /**
     * Refreshes the whole list rather than one item, because a single selection clears the flag on
     * every other item.
     */
    public void updata() {
        notifyDataSetChanged();
    }
}

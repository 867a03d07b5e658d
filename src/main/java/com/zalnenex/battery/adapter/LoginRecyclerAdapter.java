/*
 * Lists scanned BLE devices, each showing its name above its MAC address. A device that reports no
 * name shows the login_list_notdevice string instead. Rows follow the list passed to the
 * constructor.
 */
package com.zalnenex.battery.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.clj.fastble.data.BleDevice;
import com.zalnenex.battery.R;

import java.util.List;

public class LoginRecyclerAdapter extends BaseQuickAdapter<BleDevice, BaseViewHolder> {
    public LoginRecyclerAdapter(int layoutResId, @Nullable List<BleDevice> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BleDevice item) {
        helper.setText(R.id.loginrecycler_devicename,
                item.getName() != null ? item.getName() : getContext().getResources().getString(R.string.login_list_notdevice));
        // No fallback here: getMac is set as it is, unlike the name above.
        helper.setText(R.id.loginrecycler_devicemac,
                item.getMac()
        );
    }
}

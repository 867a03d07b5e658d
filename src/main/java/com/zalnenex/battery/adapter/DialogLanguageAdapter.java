/*
 * Binds each language row to its icon, its name and a checked or unchecked mark taken from the
 * row's chosen flag, loading all images through Glide. LanguageDialog flips the flags and calls
 * updata to redraw.
 */
package com.zalnenex.battery.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalnenex.battery.R;
import com.zalnenex.battery.bean.DialogLanguageBean;

import java.util.List;

public class DialogLanguageAdapter extends BaseQuickAdapter<DialogLanguageBean, BaseViewHolder> {
    public DialogLanguageAdapter(int layoutResId, @Nullable List<DialogLanguageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DialogLanguageBean item) {
        Glide.with(helper.itemView)
                .load(item.getIcon())
                .into((ImageView) helper.getView(R.id.adapter_country_icon));

        helper.setText(R.id.adapter_country_name, item.getName());

        // Both branches load into the same view, so a recycled row always shows the mark of its
        // current item.
        if (item.getIschiose()) {
            Glide.with(helper.itemView)
                    .load(R.drawable.login_auto_true)
                    .into((ImageView) helper.getView(R.id.adapter_country_img));
        } else {
            Glide.with(helper.itemView)
                    .load(R.drawable.login_auto_false)
                    .into((ImageView) helper.getView(R.id.adapter_country_img));
        }

    }

    /**
     * Redraws every row, because one change of choice flips the flag on two items: the old one and
     * the new one.
     */
    public void updata() {
        notifyDataSetChanged();
    }
}

package com.zalnenex.battery.custom;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.zalnenex.battery.R;

/**
 * Progress dialog shown while scanning for or connecting to a battery.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_loading);
    }
}

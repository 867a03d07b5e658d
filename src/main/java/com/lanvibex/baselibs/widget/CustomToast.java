/*
 * Shows a message in a toast built from the toast_custom layout and centred on screen. The
 * constructor does all setup, so show() only displays it. The two-argument form uses the long
 * duration.
 */
package com.lanvibex.baselibs.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvibex.baselibs.R;

public class CustomToast {
    private TextView textView;
    private Toast toast;

    public CustomToast(Context context, String msg) {
        this(context, msg, Toast.LENGTH_LONG);
    }

    public CustomToast(Context context, String msg, int length) {
        toast = new Toast(context);
        toast.setDuration(length);
        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.toast_custom, null);
        textView = view.findViewById(R.id.tv_prompt);
        textView.setText(msg);

        toast.setView(view);
        // Zero x and y offsets keep the toast exactly at the centre instead of the default bottom
        // position.
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public void show() {
        if (null != toast) {
            toast.show();
        }
    }
}

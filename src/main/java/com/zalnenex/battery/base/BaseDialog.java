/*
 * Modal message dialog showing a title, a text message and up to two buttons, sized to 90% of the
 * screen width. Which buttons appear depends on which label texts the constructor received. Taps
 * go to the listener given to setClicklistener, which must be set before a button is tapped.
 */
package com.zalnenex.battery.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalnenex.battery.R;

import top.androidman.SuperButton;

public class BaseDialog extends Dialog {

    private String title = "";
    private String message = "";
    private String confirmBtnText = "";
    private String cancelBtnText = "";
    private Context context;
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {

        /**
         * 取消
         */
        public void doCancel();

        /**
         * 确定
         */
        public void doConfirm();
    }

    /**
     * With only a title and a message, both labels stay empty, so no button is shown.
     */
    public BaseDialog(@NonNull Context context, String title, String message) {
        super(context, R.style.dialog);
        this.title = title;
        this.message = message;
        this.context = context;
    }

    /**
     * Single-button form: confirm is visible, while cancel and view_h are hidden.
     */
    public BaseDialog(@NonNull Context context, String title, String message, String confirmBtnText) {
        this(context, title, message);
        this.confirmBtnText = confirmBtnText;
    }

    public BaseDialog(@NonNull Context context, String title, String message, String confirmBtnText, String cancelBtnText) {
        this(context, title, message);
        this.confirmBtnText = confirmBtnText;
        this.cancelBtnText = cancelBtnText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is built here, on first show, not in the constructor.
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
        setContentView(view);

        View view_h = view.findViewById(R.id.view_h);
        TextView mtitle = view.findViewById(R.id.title);
        TextView mmessage = view.findViewById(R.id.message);
        SuperButton confirm = view.findViewById(R.id.confirm);
        SuperButton cancel = view.findViewById(R.id.cancel);

        //设置内容
        mtitle.setText(title);
        mmessage.setText(message);
        //设置内容
        if (!confirmBtnText.isEmpty()) {
            // A label is set only when given; an empty one leaves the layout text, though that
            // button is then hidden below.
            confirm.setText(confirmBtnText);
        }

        if (!cancelBtnText.isEmpty()) {
            cancel.setText(cancelBtnText);
        }

        // Each button follows its own label: a non-empty label shows it, and an empty one removes
        // it from the layout with GONE.
        confirm.setVisibility(confirmBtnText.isEmpty() ? View.GONE : View.VISIBLE);
        cancel.setVisibility(cancelBtnText.isEmpty() ? View.GONE : View.VISIBLE);

        // view_h follows the cancel label only, so it shows whenever cancel does, even when
        // confirm is hidden.
        view_h.setVisibility(cancelBtnText.isEmpty() ? View.GONE : View.VISIBLE);

        confirm.setOnClickListener(new CustomDialogClickListener());
        cancel.setOnClickListener(new CustomDialogClickListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        // A 720 px screen width gives a 648 px dialog width.
        lp.width = (int) (d.widthPixels * 0.9); // 宽度为屏幕宽度的90%
        dialogWindow.setAttributes(lp);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {

        // Stored for use at tap time, so replacing the listener later redirects later taps.
        this.clickListenerInterface = clickListenerInterface;
    }

    private class CustomDialogClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Dispatch is by view id, with both buttons sharing this handler class.
            switch (view.getId()) {
                case R.id.confirm:
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.cancel:
                    clickListenerInterface.doCancel();
                    break;
                default:
                    break;
            }
        }
    }
}

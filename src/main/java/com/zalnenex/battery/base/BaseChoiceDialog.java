/*
 * Modal single-choice dialog showing a title, a list of battery-type items with check marks, and
 * confirm and cancel buttons, sized to 90% of the screen width. Picking a row makes it the only
 * chosen item in the caller's list and reports its index. The buttons report confirm or cancel.
 * All three callbacks go through the one listener given to setClicklistener, which must be set
 * before the user can tap.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zalnenex.battery.R;
import com.zalnenex.battery.adapter.Dialog_Chiose_Battery_Type_Adapter;
import com.zalnenex.battery.bean.DialogChioseBeatteryTypeBean;

import java.util.List;

import top.androidman.SuperButton;

public class BaseChoiceDialog extends Dialog {

    private String title = "";
    private String confirmBtnText = "";
    private String cancelBtnText = "";
    /**
     * Holds the caller's list itself, not a copy, so selection flags written here change the
     * caller's items.
     */
    private List<DialogChioseBeatteryTypeBean> message;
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

        public void listposition(int position);
    }

    /**
     * The three-argument form leaves both labels empty, so the layout's default button texts show.
     */
    public BaseChoiceDialog(@NonNull Context context, String title, List<DialogChioseBeatteryTypeBean> message,
                            String confirmBtnText, String cancelBtnText) {
        this(context, title, message);
        this.confirmBtnText = confirmBtnText;
        this.cancelBtnText = cancelBtnText;
    }

    public BaseChoiceDialog(@NonNull Context context, String title, List<DialogChioseBeatteryTypeBean> message) {
        super(context, R.style.dialog);
        this.title = title;
        this.message = message;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built here, so the content exists only once the dialog is first shown, not at
        // construction.
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choice_battery_type, null);
        setContentView(view);

        TextView mtitle = view.findViewById(R.id.title);
        RecyclerView mmessage = view.findViewById(R.id.message);
        SuperButton confirm = view.findViewById(R.id.confirm);
        SuperButton cancel = view.findViewById(R.id.cancel);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mmessage.setLayoutManager(layoutManager);
        Dialog_Chiose_Battery_Type_Adapter dialog_adapter = new Dialog_Chiose_Battery_Type_Adapter(R.layout.adapter_choice_battery_type_item, message);
        mmessage.setAdapter(dialog_adapter);
        dialog_adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Single choice: tapping position 2 in a list of 4 sets the flags to false, false,
                // true, false, clearing any earlier pick.
                for (int i = 0; i < message.size(); i++) {
                    message.get(i).setChiose(i == position);
                }
                dialog_adapter.updata();
                // The list is repainted before the listener hears the position.
                clickListenerInterface.listposition(position);
            }
        });

        //设置内容
        mtitle.setText(title);
        //设置内容
        if (!confirmBtnText.isEmpty() && !cancelBtnText.isEmpty()) {
            // Both texts must be non-empty; if either is empty, neither is applied.
            confirm.setText(confirmBtnText);
            cancel.setText(cancelBtnText);
        }

        // One handler class serves both buttons and dispatches on view id; any other id does
        // nothing.
        confirm.setOnClickListener(new CustomDialogClickListener());
        cancel.setOnClickListener(new CustomDialogClickListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        // A 1080 px wide screen gives 972 px; the cast drops any fraction.
        lp.width = (int) (d.widthPixels * 0.9); // 宽度为屏幕宽度的90%
        dialogWindow.setAttributes(lp);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {

        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Inner class, so it reads the dialog's listener field at click time rather than when it is
     * wired.
     */
    private class CustomDialogClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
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

/*
 * Language picker dialog with the same layout and behaviour as BaseChoiceDialog. Its rows come
 * from a DialogLanguageBean list drawn with the adapter_language row layout. Tapping a row makes
 * it the only chosen language in the caller's list, repaints, then reports the index. Confirm and
 * cancel report through the same listener, which setClicklistener must set before any tap. The
 * width is 90% of the screen.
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
import com.zalnenex.battery.adapter.DialogLanguageAdapter;
import com.zalnenex.battery.bean.DialogLanguageBean;

import java.util.List;

import top.androidman.SuperButton;

public class LanguageDialog extends Dialog {

    private String title = "";
    private String confirmBtnText = "";
    private String cancelBtnText = "";
    /**
     * Held by reference, so the ischiose flags written here change the caller's items.
     */
    private List<DialogLanguageBean> message;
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
     * The labels apply only when both are non-empty.
     */
    public LanguageDialog(@NonNull Context context, String title, List<DialogLanguageBean> message,
                          String confirmBtnText, String cancelBtnText) {
        this(context, title, message);
        this.confirmBtnText = confirmBtnText;
        this.cancelBtnText = cancelBtnText;
    }

    public LanguageDialog(@NonNull Context context, String title, List<DialogLanguageBean> message) {
        super(context, R.style.dialog);
        this.title = title;
        this.message = message;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built on first show, not in the constructor.
        init();
    }

    public void init() {
        // Reuses the battery-type dialog layout; only the adapter and the row layout differ.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choice_battery_type, null);
        setContentView(view);

        TextView mtitle = view.findViewById(R.id.title);
        RecyclerView mmessage = view.findViewById(R.id.message);
        SuperButton confirm = view.findViewById(R.id.confirm);
        SuperButton cancel = view.findViewById(R.id.cancel);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mmessage.setLayoutManager(layoutManager);

        DialogLanguageAdapter dialog_adapter = new DialogLanguageAdapter(R.layout.adapter_language, message);
        mmessage.setAdapter(dialog_adapter);

        dialog_adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Tapping position 0 of 3 gives true, false, false, so exactly one language is
                // marked.
                for (int i = 0; i < message.size(); i++) {
                    message.get(i).setIschiose(i == position);
                }
                dialog_adapter.updata();
                // Runs after the repaint, so the new mark is already on screen when the listener
                // is called.
                clickListenerInterface.listposition(position);
            }
        });

        //设置内容
        mtitle.setText(title);
        //设置内容
        if (!confirmBtnText.isEmpty() && !cancelBtnText.isEmpty()) {
            // If either label is empty, neither is set and both buttons keep their layout text.
            confirm.setText(confirmBtnText);
            cancel.setText(cancelBtnText);
        }

        // Two instances of one handler class, each dispatching by view id and ignoring any other
        // id.
        confirm.setOnClickListener(new LanguageDialog.CustomDialogClickListener());
        cancel.setOnClickListener(new LanguageDialog.CustomDialogClickListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        // A 1440 px screen width gives 1296 px.
        lp.width = (int) (d.widthPixels * 0.9); // 宽度为屏幕宽度的90%
        dialogWindow.setAttributes(lp);
    }

    /**
     * Must be set before the user taps a row or a button, because the listener is read at tap
     * time.
     */
    public void setClicklistener(LanguageDialog.ClickListenerInterface clickListenerInterface) {

        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Inner class, so it reads the current listener field when clicked.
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

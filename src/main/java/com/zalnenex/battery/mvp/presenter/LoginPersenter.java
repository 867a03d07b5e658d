/*
 * Presenter for the login screen. inputfile serialises the device list to JSON with Gson and
 * writes it to bitdevice.txt under BatteryApplication.FILE_PATH. getDeViceAdapter wraps BLE
 * devices in a LoginRecyclerAdapter and passes it to the view. showlanguage builds a two-entry
 * language dialog whose confirm button saves and applies the chosen language. Results go to the
 * view through getView(), so a view must be attached when these methods run.
 */
package com.zalnenex.battery.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.clj.fastble.data.BleDevice;
import com.lanvibex.baselibs.mvp.BasePresenter;
import com.lanvibex.baselibs.utils.CommonUtils;
import com.lanvibex.baselibs.utils.SPUtils;
import com.google.gson.Gson;
import com.zalnenex.battery.BatteryApplication;
import com.zalnenex.battery.R;
import com.zalnenex.battery.adapter.LoginRecyclerAdapter;
import com.zalnenex.battery.base.LanguageDialog;
import com.zalnenex.battery.bean.DialogLanguageBean;
import com.zalnenex.battery.bean.FileDeviceBean;
import com.zalnenex.battery.mvp.contract.LoginContract;
import com.zalnenex.battery.mvp.model.LoginModel;
import com.zalnenex.battery.util.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LoginPersenter extends BasePresenter<LoginContract.Model, LoginContract.View> implements LoginContract.Persenter {
    @Override
    protected LoginContract.Model createModel() {
        // Supplies the model instance for this presenter; LoginModel adds no behaviour.
        return new LoginModel();
    }

    @Override
    public void inputfile(List<FileDeviceBean> deviceBeanList) {
        String json = new Gson().toJson(deviceBeanList);
        File file = new File(BatteryApplication.FILE_PATH);
        //判断目标文件所在的目录是否存在
        if (!file.exists()) {
            //如果目标文件所在的目录不存在，则创建该目录
            file.mkdirs();
        }
        FileWriter writer;
        // A write failure is handed to the view's inputfileresult; an exception after opening
        // leaves the writer unclosed.
        try {
            // FileWriter is opened without the append flag, so it truncates any existing
            // bitdevice.txt and each export replaces the previous one.
            writer = new FileWriter(BatteryApplication.FILE_PATH + File.separator + "bitdevice.txt");
            writer.write(json);
            writer.close();
        } catch (IOException e) {
            getView().inputfileresult(-1, e.toString());
        }
    }
    //设置LoginRecyclerAdapter
    @Override
    public void getDeViceAdapter(List<BleDevice> bleDeviceList){
        // Each BleDevice is bound to the adapter_loginrecycler row layout, and the list itself
        // goes to the adapter.
        LoginRecyclerAdapter adapter = new LoginRecyclerAdapter(R.layout.adapter_loginrecycler, bleDeviceList);
        getView().DeviceAdapter(adapter);
    }
    @Override
    public void showlanguage(Context context){
        List<DialogLanguageBean> languageBeans = new ArrayList<>();
        languageBeans.add(new DialogLanguageBean(R.drawable.usa_icon, "English", true, new Locale("en", Locale.US.getCountry())));
        languageBeans.add(new DialogLanguageBean(R.drawable.germany_icon, "German", false,new Locale("de", Locale.GERMAN.getCountry())));
        // The dialog gets an empty title and its button texts from string resources. The listener
        // is attached after show(), and both button callbacks dismiss the dialog.
        LanguageDialog dialog = new LanguageDialog(context,"", languageBeans, context.getResources().getString(R.string.dialog_confirm), context.getResources().getString(R.string.dialog_cancel));
        dialog.show();
        dialog.setClicklistener(new LanguageDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
                // Takes the first entry whose getIschiose is true, stores its name under key
                // "type" in the "Language" preferences and applies its locale through
                // Utils.setlanguage. If no entry is chosen, confirming only closes the dialog.
                for (int i = 0; i < languageBeans.size(); i++) {
                    if (languageBeans.get(i).getIschiose()) {
                        SPUtils.getInstance("Language").put("type", languageBeans.get(i).getName(), true);
                        Utils.setlanguage(languageBeans.get(i).getLanguage_str(), context);
                        // The cast requires the context passed to showlanguage to be an Activity.
                        CommonUtils.showMessage((Activity) context, context.getResources().getString(R.string.login_language));
                        return;
                    }
                }

            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }

            @Override
            public void listposition(int position) {
                // Shows the tapped entry's name as a short toast; position must be a valid index
                // into languageBeans.
                Toast.makeText(context, languageBeans.get(position).getName(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/*
 * Settles the app language at start-up and then moves on to the login screen. A choice stored
 * under key "type" in the "Language" preferences wins. If none is stored, a device language of
 * "de" picks German and any other language picks English, and that pick is saved. The stored name
 * is then matched against the two language entries to apply their Locale, and LoginActivity is
 * launched as the root of a new task.
 */
package com.zalnenex.battery.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvibex.baselibs.utils.SPUtils;
import com.zalnenex.battery.R;
import com.zalnenex.battery.bean.DialogLanguageBean;
import com.zalnenex.battery.util.Utils;
import com.tamsiree.rxkit.RxActivityTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** 欢迎界面初始化数据并跳转界面 **/
public class WelcomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxActivityTool.addActivity(this);//加入管理列表
        //获取系统语言换算成英语和德语
        String system_language=getResources().getConfiguration().locale.getLanguage();
        //获取本地保存语言 可能为空可能为德语英语
        String saveLanguage= SPUtils.getInstance("Language").getString("type");
        //判断本地保存语言是否为空，如果为空设置为系统语言
        if(saveLanguage.equals(""))
        {
            // Example: a device set to "fr" falls to the else branch and stores "English".
            if(system_language.equals("de"))
            {
                SPUtils.getInstance("Language").put("type","German");
                saveLanguage="German";
            }else{
                SPUtils.getInstance("Language").put("type","English");
                saveLanguage="English";
            }
        }
        //使本地语言不为空，根绝本地保存语言匹配切换本地的数据
        List<DialogLanguageBean> dialog_language_bean = new ArrayList<>();

        dialog_language_bean.add(new DialogLanguageBean(R.drawable.usa_icon,"English", true, new Locale("en", Locale.US.getCountry())));
        dialog_language_bean.add( new DialogLanguageBean(R.drawable.germany_icon, "German", false, new Locale("de", Locale.GERMAN.getCountry())));
        for(int i=0;i<dialog_language_bean.size();i++)
        {
            // Matching is by the exact names "English" and "German"; a stored value that equals
            // neither applies no locale.
            if (saveLanguage.equals(dialog_language_bean.get(i).getName())) {
                Utils.setlanguage(dialog_language_bean.get(i).getLanguage_str(), WelcomeActivity.this);//设置语言
            }
        }
        //跳转
        Intent intent = new Intent(this, LoginActivity.class);
        // Clearing the task removes this activity too, so pressing back from login cannot return
        // here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }



}

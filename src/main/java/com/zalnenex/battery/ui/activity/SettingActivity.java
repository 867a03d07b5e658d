/*
 * Hosts a two-page settings pager with a back button. onCreate registers the activity, inflates
 * the layout, binds mViewpager2 and mBack, and colors the status bar. It then calls initView to
 * build the pages, so initView relies on both fields having been bound first. The back button only
 * finishes this activity.
 */
package com.zalnenex.battery.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvibex.baselibs.utils.StatusBarUtils;
import com.zalnenex.battery.R;
import com.zalnenex.battery.adapter.FragmentAdapter;
import com.zalnenex.battery.ui.fragment.setting.Setting_One_Fragment;
import com.zalnenex.battery.ui.fragment.setting.Setting_two_Fragment;
import com.tamsiree.rxkit.RxActivityTool;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends AppCompatActivity {



    @BindView(R.id.setting_viewpager2)
    ViewPager2 mViewpager2;
    @BindView(R.id.setting_back_img)
    ImageView mBack;//返回界面

    /**
     * Page list handed to the adapter; its order is the page order, with the first setting page at
     * index 0.
     */
    private List<Fragment> fragments=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RxActivityTool.addActivity(this);//加入管理列表
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must follow setContentView, since the views are looked up in the inflated layout.
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBar(this, ContextCompat.getColor(this,R.color.login_connection_true));
        initView();
    }
    private void initView()
    {
        Setting_One_Fragment setting_one_fragment=new Setting_One_Fragment();
        fragments.add(setting_one_fragment);
        Setting_two_Fragment setting_two_fragment=new Setting_two_Fragment();
        fragments.add(setting_two_fragment);

        FragmentAdapter fragmentAdapter=new FragmentAdapter(fragments,getSupportFragmentManager(),getLifecycle());
        mViewpager2.setAdapter(fragmentAdapter);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No result is set before finishing, so a caller that used startActivityForResult
                // receives RESULT_CANCELED.
                SettingActivity.this.finish();
            }
        });
    }

}

/*
 * Shows a battery's details as a vertical list of label/value rows and offers two header buttons.
 * onCreateView gets the fragment-scoped BatteryViewModel, inflates and binds the layout, then
 * setAdapter feeds the ViewModel's rows into a DeviceAdapter. The back button switches the host
 * activity's bottom tab to home and posts a MessageEvent with position 0 on the default EventBus.
 * The settings button opens SettingActivity for a result.
 */
package com.zalnenex.battery.ui.battery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnenex.battery.R;
import com.zalnenex.battery.adapter.DeviceAdapter;
import com.zalnenex.battery.bean.MessageEvent;
import com.zalnenex.battery.ui.activity.MainActivity;
import com.zalnenex.battery.ui.activity.SettingActivity;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class BatteryFragment extends Fragment {

    private BatteryViewModel batteryViewModel;

    @BindView(R.id.battear_setting_img)
    ImageView mSetting_img;//设置按键
    @BindView(R.id.battear_battery_name)
    TextView mBattery_name;//电池名称
    @BindView(R.id.battear_recycler)
    RecyclerView mRecycler;//list列表
    @BindView(R.id.battear_back_img)
    ImageView mBack;
    private DeviceAdapter mAdapter;//设备的适配器

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Scoped to this fragment, so the same instance, with its captured battery values, is
        // reused across view recreation and configuration changes.
        batteryViewModel =
                ViewModelProviders.of(this).get(BatteryViewModel.class);
        View root = inflater.inflate(R.layout.fragment_battear, container, false);
        ButterKnife.bind(this, root);//初始化Butterknife
        // Has to come after bind, because setAdapter uses mRecycler.
        setAdapter();//设置适配器
        return root;


    }
    /**  设置适配器  **/
    private void setAdapter()
    {
        LinearLayoutManager manager = new LinearLayoutManager(requireActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);//设置排列方向
        mRecycler.setLayoutManager(manager);//在recycler中显示
        //添加一个分割线
        DividerItemDecoration  divider = new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL);
        // requireNonNull turns a missing divider drawable into an immediate exception instead of
        // passing a null drawable on.
        divider.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(requireActivity(), R.drawable.recycler_login_recycler)));
        mRecycler.addItemDecoration(divider);
        //设置适配器
        mAdapter=new DeviceAdapter(R.layout.adapter_device,batteryViewModel.getlistdata(getActivity()));
        mRecycler.setAdapter(mAdapter);
    }
    @OnClick({R.id.battear_setting_img,R.id.battear_back_img})
    public void setonchanged(View view)
    {
        switch (view.getId())
        {
            case R.id.battear_back_img:
                // Requires the host activity's layout to contain main_radiogroup; checking
                // main_home_rb moves the selected tab.
                RadioGroup radioGroup = requireActivity().findViewById(R.id.main_radiogroup);
                radioGroup.check(R.id.main_home_rb);
                MessageEvent messageEvent=new MessageEvent();
                messageEvent.setHome_fragment_position(0);
                EventBus.getDefault().post(messageEvent);
                break;
            case R.id.battear_setting_img:
                Intent intent=new Intent(getActivity(), SettingActivity.class);
                // Started through the activity, so the result with request code MAINTOSETTING
                // arrives in the activity's onActivityResult, not in this fragment's.
                requireActivity().startActivityForResult(intent,MainActivity.MAINTOSETTING);
                break;
        }
    }

}

/*
 * Displays live battery readings (voltage, capacity, current, a charge gauge and a level icon) and
 * raises a vibrating low-charge alarm. onCreateView inflates and binds the views and registers the
 * fragment on the default EventBus. Each type 3 MessageEvent that arrives afterwards is handled on
 * the main thread by getdatabean, which refreshes every view from the carried BatteryBean. When
 * the charge drops below the stored alert threshold, dianlaingbaojing starts a looping vibration
 * and shows a dialog, and confirming that dialog mutes the alarm for this fragment instance.
 * onDestroy unregisters the fragment and stops the dialog and the vibration.
 */
package com.zalnenex.battery.ui.fragment.home;

import android.app.Service;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lanvibex.baselibs.utils.SPUtils;
import com.zalnenex.battery.R;
import com.zalnenex.battery.base.BaseDialog;
import com.zalnenex.battery.bean.BatteryBean;
import com.zalnenex.battery.bean.MessageEvent;
import com.zalnenex.battery.custom.BaseView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 案板一
 */
public class HomeChildOneFragment extends Fragment
{

    @BindView(R.id.fragment_home_one_voltage)
    TextView mVoltage;

    @BindView(R.id.fragment_home_one_capacity)
    TextView mCapacity;


    @BindView(R.id.fragment_home_one_current)
    TextView mCurrent;

    /**
     * Resolves the same id as baseView below, so both fields refer to one BaseView.
     */
    @BindView(R.id.home_one_base)
    BaseView batteryview;
    /**
     * Looked up by hand before ButterKnife runs, so the gauge can get its starting proportion.
     */
    private BaseView baseView;


    @BindView(R.id.fragment_home_one_standby)
    TextView errorstart;

    @BindView(R.id.fragment_home_one_remainingcapacity)
    ImageView remainingcapacity;

    /**
     * Created on the first alarm and reused, and cancelled in onDestroy.
     */
    Vibrator vibrator;
    BaseDialog dialog;
    /**
     * Once true, dianlaingbaojing returns at once; only confirming the dialog sets it, and nothing
     * resets it.
     */
    boolean isclose =false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_home_one, container, false);
        baseView= root.findViewById(R.id.home_one_base);
        // Starting proportion of 0.8, on the same scale as the SOC/100 fraction set on each
        // update.
        baseView.setproportion(0.8);
        ButterKnife.bind(this, root);
        // EventBus throws if a subscriber registers twice, so the check matters when the view is
        // recreated while this instance lives on.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        return root;
    }


    /**
     * Runs on the main thread because it writes to views, and every event type other than 3 is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getdatabean(MessageEvent messageEvent)
    {
        if (messageEvent.getType() == 3)
        {
            BatteryBean batteryBean = messageEvent.getBatteryBean();
            int value_currentSOC = batteryBean.getValue_currentSOC();
            // Divides by 100.0, not 100, so an integer SOC of 45 gives 0.45 instead of 0.
            batteryview.setproportion(value_currentSOC / 100.0);

            // Five icons in bands of 20 with inclusive upper bounds, so 40 shows the second icon
            // and 41 the third; an SOC of 0 or below, or above 100, leaves the previous icon in
            // place.
            if (0 < value_currentSOC && value_currentSOC <= 20) {
                Glide.with(this).load(R.drawable.remainingcapacity).into(remainingcapacity);
            } else if (20 < value_currentSOC && value_currentSOC <= 40) {
                Glide.with(this).load(R.drawable.remainingcapacity2).into(remainingcapacity);
            } else if (40 < value_currentSOC && value_currentSOC <= 60) {
                Glide.with(this).load(R.drawable.remainingcapacity3).into(remainingcapacity);
            } else if (60 < value_currentSOC && value_currentSOC <= 80) {
                Glide.with(this).load(R.drawable.remainingcapacity4).into(remainingcapacity);
            } else if (80 < value_currentSOC && value_currentSOC <= 100) {
                Glide.with(this).load(R.drawable.remainingcapacity5).into(remainingcapacity);
            }
            errorstart.setText(batteryBean.getErrorstart());
            String allstat = batteryBean.getAllstat();
            String stateofcharge = batteryBean.getStateofcharge();
            String current = batteryBean.getCurrent();
            String language;
            language = SPUtils.getInstance("Language").getString("type");
            // German uses a decimal comma, so the dot in each reading is swapped, for example
            // "13.2" becomes "13,2".
            if (language.equals("German"))
            {
                allstat = allstat.replace(".", ",");
                stateofcharge = stateofcharge.replace(".", ",");
                current = current.replace(".", ",");
            }
            mVoltage.setText(allstat + " V");
            mCapacity.setText(stateofcharge + " Ah");
            mCurrent.setText(current + " A");
            // The threshold is read on every event, so a changed setting applies from the next
            // reading.
            int socalert = SPUtils.getInstance("user").getInt("socalert");
            // Strictly below: with a threshold of 20, an SOC of 20 raises no alarm and 19 does.
            if (value_currentSOC < socalert) {
                dianlaingbaojing();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }


    private void dianlaingbaojing() {
        if (!isclose) {
            if (vibrator == null) {
                vibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);
            }
            // The ten 1000 ms entries alternate wait and vibrate, and repeat index 0 loops the
            // whole pattern until cancel() is called.
            long[] pattern = {1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000};
            vibrator.vibrate(pattern, 0);
            // The dialog is built once and reused, so repeated low readings never stack dialogs.
            if (dialog == null) {
                dialog = new BaseDialog(getActivity(), getResources().getString(R.string.dianliang_title),
                        getResources().getString(R.string.dianliang_message), getResources().getString(R.string.setting_one_confirm_ok));
            }
            // The listener is set again each time the dialog is shown.
            if (dialog.isShowing() == false) {
                dialog.show();
                dialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // Confirm stops the vibration and mutes later alarms. Cancel only closes
                        // the dialog, so the vibration keeps going and the next low reading shows
                        // the dialog again.
                        vibrator.cancel();
                        dialog.dismiss();
                        isclose = true;
                    }

                    @Override
                    public void doCancel() {
                        dialog.dismiss();
                    }
                });
            }
        }
    }
}

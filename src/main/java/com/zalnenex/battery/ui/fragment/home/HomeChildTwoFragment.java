/*
 * Shows the cycle count, temperature, status text and an estimated remaining time, and raises a
 * vibrating over-temperature alarm. onCreateView binds the views, fills the cycle count from the
 * application-wide BatteryApplication.BATTERYBEAN, and registers for EventBus. getdatabean then
 * handles each type 3 MessageEvent on the main thread. The remaining time divides the reported
 * charge by half the capacity stored in the shared bean, and wendubaojing vibrates and shows a
 * dialog until that dialog is confirmed.
 */
package com.zalnenex.battery.ui.fragment.home;

import android.app.Service;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvibex.baselibs.utils.SPUtils;
import com.zalnenex.battery.BatteryApplication;
import com.zalnenex.battery.R;
import com.zalnenex.battery.base.BaseDialog;
import com.zalnenex.battery.bean.BatteryBean;
import com.zalnenex.battery.bean.MessageEvent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 案板二
 */
public class HomeChildTwoFragment extends Fragment
{
    @BindView(R.id.fragment_home_two_cycles)
    TextView mCycles;

    @BindView(R.id.fragment_home_two_oc)
    TextView mOc;

    @BindView(R.id.fragment_home_two_standby)
    TextView standby;

    @BindView(R.id.fragment_home_two_time)
    TextView time_text;
    Vibrator vibrator;
    BaseDialog dialog;
    /**
     * Once true, wendubaojing does nothing; only confirming its dialog sets it.
     */
    boolean isclose =false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_home_two, container, false);
        ButterKnife.bind(this, root);
        // Reads the shared application bean, so the text shows before any event arrives.
        mCycles.setText(BatteryApplication.BATTERYBEAN.getCycles());
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return root;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getdatabean(MessageEvent messageEvent)
    {
        if (messageEvent.getType() == 3) {
            BatteryBean batteryBean = messageEvent.getBatteryBean();
            standby.setText(batteryBean.getErrorstart());
            mCycles.setText(batteryBean.getCycles_index());
            // A non-numeric temperature string throws NumberFormatException and aborts the whole
            // update.
            float temperature = Float.parseFloat(batteryBean.getTemperature());
            String wendu;
            // Readings above 175 are shifted down by 256, so 250 becomes "-6.0", while 175 and
            // below pass through unchanged.
            if (temperature > 175) {
                wendu =String.valueOf(Float.parseFloat(batteryBean.getTemperature()) - 256);
            } else {
                wendu = String.valueOf(Float.parseFloat(batteryBean.getTemperature()));
            }
            String language;
            language = SPUtils.getInstance("Language").getString("type");
            // wendu keeps its dot because it is parsed again below; only the displayed copy gets
            // the German decimal comma.
            String wenduText = wendu;
            if (language.equals("German")) {
                wenduText = wendu.replace(".", ",");
            }
            mOc.setText(wenduText + " ℃");
            int temperatureLimit = SPUtils.getInstance("user").getInt("temperature");
            // A stored limit of -1 turns the alarm off; otherwise a reading strictly above the
            // limit triggers it.
            if (temperatureLimit != -1) {
                if (Float.parseFloat(wendu) > temperatureLimit) {
                    wendubaojing();
                }
            }
            //剩余时间
            int hours=0,minutes=0;
            // With zero or negative charge, hours and minutes stay 0 and the display reads 00:00h.
            if (Float.parseFloat(messageEvent.getBatteryBean().getStateofcharge()) > 0) {
                // Takes the text before "Ah", so "100Ah" gives 100; without "Ah" indexOf returns
                // -1 and substring throws.
                float capacity = Float.parseFloat(BatteryApplication.BATTERYBEAN.getCapacity().substring(0,BatteryApplication.BATTERYBEAN.getCapacity().indexOf("Ah")));
                float halfCapacity = capacity / 2;
                float remaining = Float.parseFloat(messageEvent.getBatteryBean().getStateofcharge());
                // For example, a charge of 30 with capacity 100 gives halfCapacity 50 and
                // hoursLeft 0.6.
                float hoursLeft = remaining / halfCapacity;
                Log.d("时间",halfCapacity+"    "+hoursLeft);
                // fixed symbols so the split on "." below works in every locale
                String format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(hoursLeft);
                // "0.60" splits into 0 hours and fraction 60, which becomes 60*60/100 = 36
                // minutes; 1.25 gives 1 hour and 15 minutes.
                hours = Integer.parseInt(format.substring(0, format.indexOf(".")));
                String substring = format.substring(format.indexOf(".") + 1, format.length());
                minutes=Integer.parseInt(substring)*60/100;
            }
            String hoursText,minutesText;
            // Pads single digits so 0 hours and 36 minutes read 00:36h, and hours of 100 or more
            // print in full.
            if (hours<10){
                hoursText = "0"+hours;
            }else {
                hoursText=hours+"";
            }
            if (minutes<10){
                minutesText = "0"+ minutes;
            }else {
                minutesText=minutes+"";
            }
            time_text.setText(hoursText+":"+minutesText+"h");
        }

    }

    /**
     * The local dialog shadows the field, so this two-button dialog is separate from the alarm
     * dialog, and both of its buttons only close it.
     */
    private void showdata(String title, String message) {
        BaseDialog dialog = new BaseDialog(getActivity(),title,message,getResources().getString(R.string.dialog_confirm),getResources().getString(R.string.dialog_cancel));
        dialog.show();
        dialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                    dialog.dismiss();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }


        private void wendubaojing() {
            if (!isclose){
                if (vibrator==null) {
                    vibrator = (Vibrator)getActivity().getSystemService(Service.VIBRATOR_SERVICE);
                }
                // Ten 1000 ms entries alternate wait and vibrate, and repeat index 0 loops the
                // pattern until cancel() is called.
                long[] pattern = {1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000};
                vibrator.vibrate(pattern, 0);
                // Built once and reused, so repeated high readings never stack dialogs.
                if (dialog==null) {
                    dialog = new BaseDialog(getActivity(), getResources().getString(R.string.wendubaojing_title),getResources().getString(R.string.wendubaojing_message), getResources().getString(R.string.setting_one_confirm_ok));
                }
                if (dialog.isShowing()==false){
                    dialog.show();
                    dialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            // Confirm stops the vibration and mutes later alarms. Cancel only
                            // closes the dialog, so the vibration continues and the next high
                            // reading shows it again.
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

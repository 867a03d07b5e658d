/*
 * Lets the user set a state-of-charge alert level and a temperature limit with plus and minus
 * buttons, and stores both in the "user" preferences under "socalert" and "temperature".
 * onCreateView loads the stored values. When the store returns -1 it falls back to 20 and 50 and
 * saves those defaults. initview then shows the values and makes this fragment the click listener
 * for all five buttons. onClick changes only the in-memory fields, keeps them within 20..80 and
 * refreshes the labels. Nothing reaches the preferences until the confirm button writes both
 * values and shows a centred custom toast.
 */
package com.zalnenex.battery.ui.fragment.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvibex.baselibs.utils.CommonUtils;
import com.lanvibex.baselibs.utils.SPUtils;
import com.zalnenex.battery.R;

import top.androidman.SuperButton;

public class Setting_One_Fragment extends Fragment implements View.OnClickListener {


    @BindView(R.id.setting_one_soc_subtract)
    ImageView soc_subtract;
    @BindView(R.id.setting_one_soc_add)
    ImageView soc_add;
    @BindView(R.id.setting_one_soc_text)
    TextView soc_text;
    @BindView(R.id.fragment_setting_one_confirm)
    SuperButton sb_confirm;

    @BindView(R.id.setting_one_temperature_subtract)
    ImageView temperature_subtract;
    @BindView(R.id.setting_one_temperature_add)
    ImageView temperature_add;
    @BindView(R.id.setting_one_temperature_text)
    TextView temperature_text;

    /**
     * Working copies of the two settings. The next onCreateView reloads them from the preferences,
     * so edits not saved by confirm are dropped.
     */
    private int soc_int = 0;
    private int temperature_int = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_one, container, false);
        // Binding must happen before initview, which uses the bound views.
        ButterKnife.bind(this, view);
        soc_int = SPUtils.getInstance("user").getInt("socalert");
        // -1 is treated as never saved. The default is written back at once so that later reads
        // find a real value.
        if (soc_int == -1) {
            //默认20
            soc_int = 20;
            SPUtils.getInstance("user").put("socalert", soc_int, true);
        }

        temperature_int = SPUtils.getInstance("user").getInt("temperature");
        if (temperature_int == -1) {
            //默认50
            temperature_int = 50;
            SPUtils.getInstance("user").put("temperature", temperature_int, true);
        }
        initview();
        return view;
    }

    /**
     * Fills both labels by adding the unit to the number, so 20 shows as "20%" and 50 as "50°C",
     * then sends every button's clicks to onClick.
     */
    @SuppressLint("SetTextI18n")
    private void initview() {
        //赋值占位
        soc_text.setText(soc_int + "%");
        temperature_text.setText(temperature_int + "°C");

        soc_subtract.setOnClickListener(this);
        soc_add.setOnClickListener(this);
        temperature_subtract.setOnClickListener(this);
        temperature_add.setOnClickListener(this);
        sb_confirm.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.setting_one_soc_add:
                // Increments stop at 80. A press at 80 shows the out-of-range message and sets the
                // label again to the unchanged value.
                if (soc_int < 80) {
                    soc_int++;
                } else {
                    CommonUtils.showMessage(getActivity(), "数值超过范围");
                }
                soc_text.setText(soc_int + "%");
                break;
            case R.id.setting_one_soc_subtract:
                // Decrements stop at 20, so presses starting from 22 give 21, then 20, then the
                // message.
                if (soc_int > 20) {
                    soc_int--;
                } else {
                    CommonUtils.showMessage(getActivity(), "数值超过范围");
                }
                soc_text.setText(soc_int + "%");
                break;
            case R.id.setting_one_temperature_add:
                // Temperature uses the same 20..80 range and one-step change as the alert level.
                if (temperature_int < 80) {
                    temperature_int++;
                } else {
                    CommonUtils.showMessage(getActivity(), "数值超过范围");
                }
                temperature_text.setText(temperature_int + "°C");
                break;
            case R.id.setting_one_temperature_subtract:
                if (temperature_int > 20) {
                    temperature_int--;
                } else {
                    CommonUtils.showMessage(getActivity(), "数值超过范围");
                }
                temperature_text.setText(temperature_int + "°C");
                break;
            case R.id.fragment_setting_one_confirm:
                // Only this branch persists anything, and both values are saved together even if
                // only one was changed.
                SPUtils.getInstance("user").put("socalert", soc_int, true);
                SPUtils.getInstance("user").put("temperature", temperature_int, true);
                // The toast uses a custom layout whose text view receives the confirmation string.
                // A null parent is fine here because the view is handed to the Toast rather than
                // attached to a parent.
                View toastView = LayoutInflater.from(getActivity()).inflate(R.layout.view_toast, null);
                final TextView tv = toastView.findViewById(R.id.toast_text);
                tv.setText(getResources().getString(R.string.setting_one_confirm_title));
                Toast toast = new Toast(getActivity());
                toast.setView(toastView);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                break;
        }
    }
}

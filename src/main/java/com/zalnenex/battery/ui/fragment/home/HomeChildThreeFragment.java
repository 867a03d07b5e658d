/*
 * Subscribes to MessageEvent on the main thread. For each type 3 event it rebuilds the whole
 * column chart from the event's BatteryBean: one blue column per cell, its height the voltage in
 * volts shown to three decimals, and its axis label the cell number counted from 1. The chart data
 * is replaced rather than updated, so the chart shows only the latest reading. Registration starts
 * when the view is created and ends in onDestroy.
 */
package com.zalnenex.battery.ui.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnenex.battery.R;
import com.zalnenex.battery.bean.BatteryBean;
import com.zalnenex.battery.bean.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.formatter.SimpleColumnChartValueFormatter;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home page three: a column chart of the cell voltages, one column per cell in volts, redrawn on
 * every battery event.
 */
public class HomeChildThreeFragment extends Fragment
{
    @BindView(R.id.bat_CombChart)
    ColumnChartView batColumnChart;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_home_three, container, false);
        ButterKnife.bind(this, root);
        // onCreateView can run again for the same fragment after its view is destroyed, and
        // EventBus throws if an object registers twice, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        return root;
    }

    /**
     * MAIN delivers the event on the UI thread, which updating batColumnChart requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getdatabean(MessageEvent messageEvent)
    {
        if (messageEvent.getType() == 3)
        {
            BatteryBean batteryBean = messageEvent.getBatteryBean();
            int[] cellVot = batteryBean.getValue_currentCellVot();
            // Only the first count entries of cellVot are read, so count must not exceed the array
            // length.
            int count = batteryBean.getBMS_totalBatNum();
            List<Column> columns = new ArrayList<>();
            List<AxisValue> axisValues = new ArrayList<>();
            // Example: count 3 with cells {3312, 3298, 3305} gives columns at x 0, 1 and 2,
            // labelled 1, 2 and 3, with heights 3.312, 3.298 and 3.305.
            for (int i = 0; i < count; i++) {
                List<SubcolumnValue> values = new ArrayList<>();
                // mV to V, e.g. 3312 becomes 3.312.
                values.add(new SubcolumnValue(cellVot[i] / 1000f, ChartUtils.COLOR_BLUE));
                Column column = new Column(values);
                column.setHasLabels(true);
                // Three decimal places keep the millivolt detail, for example 3.312 rather than
                // 3.3.
                column.setFormatter(new SimpleColumnChartValueFormatter(3));
                columns.add(column);
                // Cells are numbered from 1 under their columns.
                axisValues.add(new AxisValue(i).setLabel(String.valueOf(i + 1)));
            }

            ColumnChartData data = new ColumnChartData(columns);
            data.setAxisXBottom(new Axis(axisValues));
            data.setAxisYLeft(new Axis().setHasLines(true).setName("V"));
            batColumnChart.setColumnChartData(data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

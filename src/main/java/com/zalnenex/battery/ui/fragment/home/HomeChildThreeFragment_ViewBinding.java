/*
 * Binds HomeChildThreeFragment's column chart field to the chart view in its layout and clears
 * that field on unbind.
 */
package com.zalnenex.battery.ui.fragment.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnenex.battery.R;

import lecho.lib.hellocharts.view.ColumnChartView;

public class HomeChildThreeFragment_ViewBinding implements Unbinder {
  private HomeChildThreeFragment target;

  @UiThread
  public HomeChildThreeFragment_ViewBinding(HomeChildThreeFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a ColumnChartView.
    target.batColumnChart = Utils.findRequiredViewAsType(source, R.id.bat_CombChart, "field 'batColumnChart'", ColumnChartView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeChildThreeFragment target = this.target;
    // A binding can be unbound only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.batColumnChart = null;
  }
}

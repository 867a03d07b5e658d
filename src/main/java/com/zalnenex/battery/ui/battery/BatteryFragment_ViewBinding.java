/*
 * Wires BatteryFragment to its inflated layout by setting the four view fields and routing clicks
 * on the settings and back images to setonchanged. unbind reverses this by clearing the fields and
 * both click listeners, and it may run only once.
 */
package com.zalnenex.battery.ui.battery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnenex.battery.R;

/**  BatteryFragment的 无损耗注入  **/
public class BatteryFragment_ViewBinding implements Unbinder {
  private BatteryFragment target;

  /**
   * The raw views are kept so unbind can detach the listeners after the fragment's fields are
   * cleared.
   */
  private View mSettingImgView;
  private View mBackImgView;

  public BatteryFragment_ViewBinding(final BatteryFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.battear_setting_img, "field 'mSetting_img' and method 'setonchanged'");
    target.mSetting_img = Utils.castView(view, R.id.battear_setting_img, "field 'mSetting_img'", ImageView.class);
    mSettingImgView = view;
    // The debouncing listener filters rapid repeat taps, then forwards the tapped view, whose id
    // setonchanged switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setonchanged(p0);
      }
    });
    target.mBattery_name = Utils.findRequiredViewAsType(source, R.id.battear_battery_name, "field 'mBattery_name'", TextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.battear_recycler, "field 'mRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.battear_back_img, "field 'mBack' and method 'setonchanged'");
    target.mBack = Utils.castView(view, R.id.battear_back_img, "field 'mBack'", ImageView.class);
    mBackImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setonchanged(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BatteryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSetting_img = null;
    target.mBattery_name = null;
    target.mRecycler = null;
    target.mBack = null;

    // Detaching matters because each listener holds a reference to the fragment through target.
    mSettingImgView.setOnClickListener(null);
    mSettingImgView = null;
    mBackImgView.setOnClickListener(null);
    mBackImgView = null;
  }
}

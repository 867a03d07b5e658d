/*
 * Fills HomeChildOneFragment's six bound view fields from the inflated layout and sets them back
 * to null on unbind. The constructor must run before the fragment reads any of these fields, and
 * each binding can be unbound only once. Every lookup fails fast when the layout lacks an id or
 * holds a view of another type.
 */
package com.zalnenex.battery.ui.fragment.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnenex.battery.R;
import com.zalnenex.battery.custom.BaseView;

public class HomeChildOneFragment_ViewBinding implements Unbinder {
  private HomeChildOneFragment target;

  @UiThread
  public HomeChildOneFragment_ViewBinding(HomeChildOneFragment target, View source) {
    this.target = target;

    // The quoted field name goes into the exception message when the lookup fails.
    target.mVoltage = Utils.findRequiredViewAsType(source, R.id.fragment_home_one_voltage, "field 'mVoltage'", TextView.class);
    target.mCapacity = Utils.findRequiredViewAsType(source, R.id.fragment_home_one_capacity, "field 'mCapacity'", TextView.class);
    target.mCurrent = Utils.findRequiredViewAsType(source, R.id.fragment_home_one_current, "field 'mCurrent'", TextView.class);
    // Same id as the fragment's hand-looked-up baseView, so both names reach one BaseView.
    target.batteryview = Utils.findRequiredViewAsType(source, R.id.home_one_base, "field 'batteryview'", BaseView.class);
    target.errorstart = Utils.findRequiredViewAsType(source, R.id.fragment_home_one_standby, "field 'errorstart'", TextView.class);
    target.remainingcapacity = Utils.findRequiredViewAsType(source, R.id.fragment_home_one_remainingcapacity, "field 'remainingcapacity'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeChildOneFragment target = this.target;
    // A second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any later call hit the check above.
    this.target = null;

    target.mVoltage = null;
    target.mCapacity = null;
    target.mCurrent = null;
    target.batteryview = null;
    target.errorstart = null;
    target.remainingcapacity = null;
  }
}

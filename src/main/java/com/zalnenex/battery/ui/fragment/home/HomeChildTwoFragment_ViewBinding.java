/*
 * Wires HomeChildTwoFragment's four text views to their layout ids when the binding is built and
 * sets them back to null in unbind. The fragment must not touch these fields before binding or
 * after unbinding.
 */
package com.zalnenex.battery.ui.fragment.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnenex.battery.R;

public class HomeChildTwoFragment_ViewBinding implements Unbinder {
  private HomeChildTwoFragment target;

  @UiThread
  public HomeChildTwoFragment_ViewBinding(HomeChildTwoFragment target, View source) {
    this.target = target;

    // A missing id, or a view that is not a TextView, throws an exception that names the field.
    target.mCycles = Utils.findRequiredViewAsType(source, R.id.fragment_home_two_cycles, "field 'mCycles'", TextView.class);
    target.mOc = Utils.findRequiredViewAsType(source, R.id.fragment_home_two_oc, "field 'mOc'", TextView.class);
    target.standby = Utils.findRequiredViewAsType(source, R.id.fragment_home_two_standby, "field 'standby'", TextView.class);
    target.time_text = Utils.findRequiredViewAsType(source, R.id.fragment_home_two_time, "field 'time_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeChildTwoFragment target = this.target;
    // Rejects a second unbind, since target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the destroyed view be garbage-collected while the fragment
    // lives on.
    target.mCycles = null;
    target.mOc = null;
    target.standby = null;
    target.time_text = null;
  }
}

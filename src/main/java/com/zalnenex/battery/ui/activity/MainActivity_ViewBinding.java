/*
 * Binds MainActivity's three radio buttons and its radio group for ButterKnife, sending every
 * checked-state change of the buttons to MainActivity.setoncheckedchanged. The one-argument
 * constructor looks views up from the window's decor view, so the layout must be set first. A
 * missing id or wrong view type throws during binding. unbind clears the fields and listeners and
 * throws if called twice.
 */
package com.zalnenex.battery.ui.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnenex.battery.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view7f090149;

  private View view7f090146;

  private View view7f090147;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.main_home_rb, "field 'mHome' and method 'setoncheckedchanged'");
    target.mHome = Utils.castView(view, R.id.main_home_rb, "field 'mHome'", RadioButton.class);
    // The button is kept here so that unbind can detach its checked-change listener after the
    // activity field is cleared.
    view7f090149 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs on both checking and unchecking, so setoncheckedchanged must read isChecked to tell
        // the two apart.
        target.setoncheckedchanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_battery_rb, "field 'mBattery' and method 'setoncheckedchanged'");
    target.mBattery = Utils.castView(view, R.id.main_battery_rb, "field 'mBattery'", RadioButton.class);
    view7f090146 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.setoncheckedchanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_device_rb, "field 'mDevice' and method 'setoncheckedchanged'");
    target.mDevice = Utils.castView(view, R.id.main_device_rb, "field 'mDevice'", RadioButton.class);
    view7f090147 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.setoncheckedchanged(buttonView, isChecked);
      }
    });
    // The group itself is bound only as a field, with no listener.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.main_radiogroup, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity fields are cleared first; the listeners are then removed through the views
    // stored in this binding.
    target.mHome = null;
    target.mBattery = null;
    target.mDevice = null;
    target.radioGroup = null;

    ((CompoundButton) view7f090149).setOnCheckedChangeListener(null);
    view7f090149 = null;
    ((CompoundButton) view7f090146).setOnCheckedChangeListener(null);
    view7f090146 = null;
    ((CompoundButton) view7f090147).setOnCheckedChangeListener(null);
    view7f090147 = null;
  }
}

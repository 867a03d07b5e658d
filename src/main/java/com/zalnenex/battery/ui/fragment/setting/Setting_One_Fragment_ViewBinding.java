/*
 * Connects each view field of Setting_One_Fragment to the matching view in its inflated layout,
 * and can later null those fields out again. The constructor looks up each id in the source view
 * and checks its type. unbind clears the same seven fields, and a second unbind call fails.
 */
package com.zalnenex.battery.ui.fragment.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnenex.battery.R;

import top.androidman.SuperButton;

public class Setting_One_Fragment_ViewBinding implements Unbinder {
  private Setting_One_Fragment target;

  /**
   * Annotated for the UI thread because it reads views from the layout.
   */
  @UiThread
  public Setting_One_Fragment_ViewBinding(Setting_One_Fragment target, View source) {
    this.target = target;

    // A view that is missing from the layout, or is of another class, makes this lookup throw; the
    // quoted field name is used in that error message.
    target.soc_subtract = Utils.findRequiredViewAsType(source, R.id.setting_one_soc_subtract, "field 'soc_subtract'", ImageView.class);
    target.soc_add = Utils.findRequiredViewAsType(source, R.id.setting_one_soc_add, "field 'soc_add'", ImageView.class);
    target.soc_text = Utils.findRequiredViewAsType(source, R.id.setting_one_soc_text, "field 'soc_text'", TextView.class);
    target.sb_confirm = Utils.findRequiredViewAsType(source, R.id.fragment_setting_one_confirm, "field 'sb_confirm'", SuperButton.class);
    target.temperature_subtract = Utils.findRequiredViewAsType(source, R.id.setting_one_temperature_subtract, "field 'temperature_subtract'", ImageView.class);
    target.temperature_add = Utils.findRequiredViewAsType(source, R.id.setting_one_temperature_add, "field 'temperature_add'", ImageView.class);
    target.temperature_text = Utils.findRequiredViewAsType(source, R.id.setting_one_temperature_text, "field 'temperature_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Setting_One_Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind hits the null check above.
    this.target = null;

    target.soc_subtract = null;
    target.soc_add = null;
    target.soc_text = null;
    target.sb_confirm = null;
    target.temperature_subtract = null;
    target.temperature_add = null;
    target.temperature_text = null;
  }
}

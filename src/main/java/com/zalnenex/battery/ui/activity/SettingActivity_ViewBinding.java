/*
 * Fills SettingActivity's view fields from a root view and clears them again on unbind; each
 * lookup fails at once if the id is missing or the view has another type.
 */
package com.zalnenex.battery.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnenex.battery.R;

/** SettingActivity的 无损耗注入  **/
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.mViewpager2 = Utils.findRequiredViewAsType(source, R.id.setting_viewpager2, "field 'mViewpager2'", ViewPager2.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.setting_back_img, "field 'mBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind is rejected with an exception rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewpager2 = null;
    target.mBack = null;
  }
}

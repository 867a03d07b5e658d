/*
 * Template base for activities. onCreate sets the layout from initlayout, then calls
 * initpersenter, then initview. Subclasses must also implement BleReceiver.BleChangeListener.
 */
package com.zalnenex.battery.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalnenex.battery.receiver.BleReceiver;

abstract class BaseAppCompatActivity<P extends BasePersenter> extends AppCompatActivity  implements BleReceiver.BleChangeListener {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    int layout= initlayout();
    // The content is set first so that initview can find views in the layout.
    setContentView(layout);
    initpersenter();
    initview();
  }
  protected abstract int initlayout();
  protected abstract void initpersenter();
  protected abstract void initview();

}

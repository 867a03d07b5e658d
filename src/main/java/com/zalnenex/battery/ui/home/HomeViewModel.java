package com.zalnenex.battery.ui.home;

import androidx.lifecycle.ViewModel;

/**
 * View model of the home page; it holds no state.
 */
public class HomeViewModel extends ViewModel {
}

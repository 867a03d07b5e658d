/*
 * Holds one observable text value, set to a fixed message at construction, and exposes it
 * read-only as LiveData.
 */
package com.zalnenex.battery.ui.device;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class DeviceViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public DeviceViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is device fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}

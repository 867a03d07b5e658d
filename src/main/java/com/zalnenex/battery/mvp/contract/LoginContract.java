package com.zalnenex.battery.mvp.contract;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.data.BleDevice;
import com.lanvibex.baselibs.mvp.IModel;
import com.lanvibex.baselibs.mvp.IPresenter;
import com.lanvibex.baselibs.mvp.IView;
import com.zalnenex.battery.bean.FileDeviceBean;

import java.util.List;

/**
 * Declares the login screen's MVP roles: the presenter exports devices to a file, builds a device
 * list adapter and shows a language picker. It reports back through the view's two callbacks.
 */
public interface LoginContract {
    interface Model extends IModel {

    }

    interface View extends IView {
        /**
         * LoginPersenter calls this with -1 and the exception text when writing the device file
         * fails.
         */
        void inputfileresult(int resultcode, String resultstr);

        /**
         * Receives the adapter built by getDeViceAdapter.
         */
        void DeviceAdapter(BaseQuickAdapter adapter);
    }

    interface Persenter extends IPresenter<View> {
        void inputfile(List<FileDeviceBean> deviceBeanList);

        void getDeViceAdapter(List<BleDevice> bleDeviceList);

        void showlanguage(Context context);

    }
}

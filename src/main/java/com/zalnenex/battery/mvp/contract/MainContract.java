package com.zalnenex.battery.mvp.contract;

import com.lanvibex.baselibs.mvp.IModel;
import com.lanvibex.baselibs.mvp.IPresenter;
import com.lanvibex.baselibs.mvp.IView;

/**
 * Declares the main screen's model, view and presenter roles; none adds methods to its base
 * interface.
 */
public interface MainContract {
    interface modle extends IModel {

    }

    interface View extends IView {

    }

    interface Persenter extends IPresenter<View> {

    }
}

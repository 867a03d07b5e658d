package com.zalnenex.battery.mvp.presenter;

import com.lanvibex.baselibs.mvp.BasePresenter;
import com.zalnenex.battery.mvp.contract.MainContract;
import com.zalnenex.battery.mvp.model.MainModel;

/**
 * Presenter for the main screen; it only creates MainModel.
 */
public class MainPersenter extends BasePresenter<MainContract.modle, MainContract.View> implements MainContract.Persenter {
    @Override
    protected MainContract.modle createModel() {
        return new MainModel();
    }
}

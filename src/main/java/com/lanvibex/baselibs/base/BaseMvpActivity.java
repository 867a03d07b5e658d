package com.lanvibex.baselibs.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvibex.baselibs.mvp.IPresenter;
import com.lanvibex.baselibs.mvp.IView;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Activity base for MVP screens. onCreate sets the layout, binds the views with ButterKnife,
 * creates and attaches the presenter, registers on EventBus when asked, then runs initView and
 * initData; onDestroy undoes these steps.
 */
@SuppressWarnings("unchecked")
public abstract class BaseMvpActivity<P extends IPresenter> extends AppCompatActivity implements IView {
    protected P mPresenter;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(attachLayoutRes());
        unbinder = ButterKnife.bind(this);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        initView(savedInstanceState);
        initData();
    }

    protected abstract P createPresenter();

    protected abstract int attachLayoutRes();

    protected void initView(Bundle savedInstanceState) {
    }

    protected abstract void initData();

    /**
     * Return true only when the subclass has an @Subscribe method.
     */
    protected boolean useEventBus() {
        return false;
    }

    /**
     * Starts the activity clazz with the bundle as its extras (a null bundle adds none).
     */
    public void jumpToWithData(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}

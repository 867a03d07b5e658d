package com.lanvibex.baselibs.mvp;

/**
 * Presenter of an MVP screen; the view is attached when the screen is created and detached when
 * it is destroyed.
 */
public interface IPresenter<V extends IView> {
    void attachView(V view);

    void detachView();
}

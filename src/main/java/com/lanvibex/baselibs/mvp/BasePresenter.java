package com.lanvibex.baselibs.mvp;

/**
 * Presenter base: creates its model on construction and holds the attached view, which getView()
 * returns (null while no view is attached).
 */
public abstract class BasePresenter<M extends IModel, V extends IView> implements IPresenter<V> {
    protected M mModel;
    private V mView;

    public BasePresenter() {
        mModel = createModel();
    }

    protected abstract M createModel();

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    protected V getView() {
        return mView;
    }
}

package com.dalrilix;

/**
 * This provides common functionality of the presenter
 */
public interface BasePresenter {
    /**
     * Takes the view to detach from this presenter.
     */
    void detachView(BaseView view);
}

package com.dalrilix;

/**
 * This provides common functionality of the view
 */
public interface BaseView<T> {
    /**
     * T is the presenter type this view is paired with.
     */
    void setPresenter(T presenter);
}

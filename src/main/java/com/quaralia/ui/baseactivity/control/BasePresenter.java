package com.quaralia.ui.baseactivity.control;

/**
 * Base of the page contracts: the page calls start() once its views are ready.
 */
public interface BasePresenter {
    void start();
}

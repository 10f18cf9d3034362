/*
 * Single-method callback for a reload action; it takes no data and returns nothing.
 */
package com.quaralia.ui.baseactivity.control;

public interface ReloadListener {
    void onReload();
}

/*
 * Callback for a tap on an ActionMenu row, given the row's index.
 */
package com.quaralia.ui.widget.menu;

/**
 * ActionMenu条目点击
 */
public interface ActionMenuListener {
    void onItemClick(int pos);
}

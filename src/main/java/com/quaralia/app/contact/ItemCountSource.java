/*
 * Single-method contract that reports an item count as an int.
 */
package com.quaralia.app.contact;

public interface ItemCountSource {
    int getCount();
}

/*
 * Callback that receives a list of Object-valued maps as items.
 */
package com.quaralia.app.contact;

import java.util.List;
import java.util.Map;

public interface ItemsListener {
    void onItems(List<Map<String, Object>> items);
}

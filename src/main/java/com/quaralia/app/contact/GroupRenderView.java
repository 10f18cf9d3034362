/*
 * View contract that shows groups given as lists of string maps.
 */
package com.quaralia.app.contact;

import java.util.List;
import java.util.Map;

public interface GroupRenderView {
    void showGroups(List<List<Map<String, String>>> groups);
}

/*
 * Supplies a label and groups as nested lists of string maps.
 */
package com.quaralia.app.contact;

import java.util.List;
import java.util.Map;

public interface GroupSource {
    String getLabel();
    List<List<Map<String, String>>> getGroups();
}

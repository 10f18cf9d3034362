package com.quaralia.app.contact;

import java.util.List;
import java.util.Map;

public interface FilterListener {
    /**
     * Items arrive as Object-valued maps, together with a list type and two boolean flags.
     */
    void onFilter(boolean success, boolean hasMore, List<Map<String, Object>> list, int type);
}

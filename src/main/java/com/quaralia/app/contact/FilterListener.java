package com.quaralia.app.contact;

import java.util.List;
import java.util.Map;

public interface FilterListener {
    /**
     * Items arrive as Object-valued maps, together with a position and two boolean flags.
     */
    void onFilter(boolean clear, boolean futureOnly, List<Map<String, Object>> list, int pos);
}

/*
 * Checks PenetrateParser.parse on a push payload. send_type becomes the pair's first value, and
 * the fields of penetrate_content become string entries, so roomid 12 gives "12". Text that does
 * not parse as JSON gives send_type 3 and an empty map.
 */
package com.quaralia.epointpush.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PenetrateParserTest {

    @Test
    public void readsSendTypeAndContentAndFallsBackOnBadJson() {
        Pair<Integer, HashMap<String, String>> pair = PenetrateParser.parse(
                "{\"send_type\":2,\"penetrate_content\":{\"action\":\"ask\",\"roomid\":12}}");
        assertEquals(2, (int) pair.first);
        assertEquals("ask", pair.second.get("action"));
        assertEquals("12", pair.second.get("roomid"));

        Pair<Integer, HashMap<String, String>> bad = PenetrateParser.parse("{not json");
        assertEquals(3, (int) bad.first);
        assertTrue(bad.second.isEmpty());
    }
}

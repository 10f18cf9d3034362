package com.tencent.liteav.beauty.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** The beauty chain: a smoothing pass while any of its levels is set, then a sharpen pass. */
public class BeautyFilterTest {
    @Test
    public void eachPassRunsOnlyWhileItsLevelsAreSet() {
        BeautyFilter filter = new BeautyFilter();
        filter.init(720, 1280);
        int frame = 1000;
        assertEquals(frame, filter.process(frame));

        filter.setRuddy(3);
        int smoothed = filter.process(frame);
        assertNotEquals(frame, smoothed);
        filter.setSharpen(4);
        int sharpened = filter.process(frame);
        assertNotEquals(smoothed, sharpened);

        filter.setRuddy(0);
        assertEquals(sharpened, filter.process(frame));
        filter.setSharpen(0);
        assertEquals(frame, filter.process(frame));
    }
}

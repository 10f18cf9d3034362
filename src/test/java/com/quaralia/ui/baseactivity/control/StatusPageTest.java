/*
 * Opens a FrmFragmentActivity and drives the StatusPageControl from its pageControl. showLayout(0)
 * shows the network-error page in place of the content, with a title joined from three string
 * resources. A click on the page calls the reload listener, and the refresh button switches back
 * to the content.
 */
package com.quaralia.ui.baseactivity.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** PageControl's status page: one of content and status page shows, with the reload tip. */
@RunWith(RobolectricTestRunner.class)
public class StatusPageTest {

    @Test
    public void statusPageReplacesTheContentUntilRefreshed() {
        FrmFragmentActivity activity = Robolectric.buildActivity(FrmFragmentActivity.class).setup().get();
        StatusPageControl status = (StatusPageControl) activity.pageControl.getStatusPage();
        boolean[] reloaded = {false};
        // An array, so the lambda can set the flag that the test reads afterwards.
        status.setReloadListener(v -> reloaded[0] = true);

        // Layout 0 is the network-error page, as the expected title below shows.
        status.showLayout(0);
        assertEquals(View.VISIBLE, status.getView().getVisibility());
        assertEquals(View.GONE, status.getContentView().getVisibility());
        assertEquals(activity.getString(R.string.status_network_error) + activity.getString(R.string.status_split_sign)
                + activity.getString(R.string.status_network_error_reload_tip), status.titleView.getText().toString());
        status.getView().performClick();
        assertTrue(reloaded[0]);

        status.refreshButton.performClick();
        assertEquals(View.GONE, status.getView().getVisibility());
        assertEquals(View.VISIBLE, status.getContentView().getVisibility());
    }
}

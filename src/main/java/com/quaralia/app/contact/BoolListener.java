/*
 * Single callback that reports two flags together: top and no-disturb.
 */
package com.quaralia.app.contact;

public interface BoolListener {
    void onChanged(boolean top, boolean noDisturb);
}

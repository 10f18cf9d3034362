/*
 * Single callback fired with the organisation unit that was picked.
 */
package com.quaralia.app.choose.contract;

import com.quaralia.app.widget.chooseperson.bean.OUBean;

public interface OuSelectListener {
    void onOuSelected(OUBean ou);
}

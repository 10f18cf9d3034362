/*
 * Lets a chooser fragment register with its host and read the shared ChooseBuilder.
 */
package com.quaralia.app.choose.contract;

import com.quaralia.app.widget.chooseperson.view.fragment.ChooseBaseFragment;

public interface ChooseFragmentHost {
    void attachFragment(ChooseBaseFragment fragment);
    ChooseBuilder getBuilder();
}

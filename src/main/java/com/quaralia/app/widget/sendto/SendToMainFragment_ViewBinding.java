/*
 * Binds SendToMainFragment's root field to the ll_root view on top of the base fragment's
 * bindings, and clears it again on unbind.
 */
package com.quaralia.app.widget.sendto;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.quaralia.app.widget.chooseperson.view.fragment.ChooseMainFragment_ViewBinding;
import com.quaralia.baidumap.R;

public class SendToMainFragment_ViewBinding extends ChooseMainFragment_ViewBinding {
    private SendToMainFragment target;

    @UiThread
    public SendToMainFragment_ViewBinding(SendToMainFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws when ll_root is missing from source or is not a
        // LinearLayout.
        target.root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'root'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SendToMainFragment target = this.target;
        // A second unbind throws because the first one nulls the target. The base bindings are
        // released last.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;

        super.unbind();
    }
}

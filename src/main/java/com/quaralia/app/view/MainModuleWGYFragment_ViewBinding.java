/*
 * Fills the fragment's view fields by id from the inflated layout and wires the edit-card icon to
 * goEditCardActivity through a debouncing click listener. unbind clears those fields and the
 * listener; a second call throws. The ll_container and sv ids come from a different R class than
 * the other ids.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.ui.widget.ObservableScrollView;
import com.quaralia.workplatform.dld.shanghai.R;

public class MainModuleWGYFragment_ViewBinding implements Unbinder {
    private MainModuleWGYFragment target;
    private View editCardView;

    @UiThread
    public MainModuleWGYFragment_ViewBinding(MainModuleWGYFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the layout or the view is not of the
        // requested type.
        target.llSloganParent = Utils.findRequiredViewAsType(source, R.id.ll_slogan, "field 'llSloganParent'", LinearLayout.class);
        target.llNbbarParent = Utils.findRequiredViewAsType(source, R.id.ll_nbbar, "field 'llNbbarParent'", LinearLayout.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
        target.llContainer = Utils.findRequiredViewAsType(source, com.quaralia.baidumap.R.id.ll_container, "field 'llContainer'", LinearLayout.class);
        target.sv = Utils.findRequiredViewAsType(source, com.quaralia.baidumap.R.id.sv, "field 'sv'",ObservableScrollView.class);
        target.flag = Utils.findRequiredView(source,R.id.view_flag,"field 'flag'");
        target.llEditCard = Utils.findRequiredViewAsType(source, R.id.ll_edit_card, "field 'llEditCard'", LinearLayout.class);
        // Kept so unbind can remove its click listener.
        View view = Utils.findRequiredView(source, R.id.iv_edit_card, "method 'goEditCardActivity'");
        editCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goEditCardActivity();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainModuleWGYFragment target = this.target;
        // A null target marks the binding as already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.llSloganParent = null;
        target.llNbbarParent = null;
        target.tvDate = null;
        target.tvWeek = null;
        target.ivBg = null;
        target.llContainer = null;
        target.sv = null;
        target.flag = null;
        target.llEditCard = null;

        editCardView.setOnClickListener(null);
        editCardView = null;
    }
}

/*
 * Binds DLDModuleWGYFragment's views after the base binding runs: it looks up the grid and the
 * refresh layout, failing if either is absent or of the wrong type, and routes iv_sign clicks to
 * goSign through a debouncing listener. unbind clears those fields and the listener, then the base
 * bindings, and throws if called a second time.
 */
package com.quaralia.dld.view;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.view.MainModuleWGYFragment_ViewBinding;
import com.quaralia.workplatform.dld.shanghai.R;

public class DLDModuleWGYFragment_ViewBinding extends MainModuleWGYFragment_ViewBinding
{

    private DLDModuleWGYFragment target;

    private View ivSignView;

    @UiThread
    public DLDModuleWGYFragment_ViewBinding(final DLDModuleWGYFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
        // The refresh layout's id is resolved through the baidumap module's R class.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, com.quaralia.baidumap.R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);

        view = Utils.findRequiredView(source, R.id.iv_sign, "method 'goSign'");
        ivSignView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked) {
                target.goSign();
            }
        });
    }

    @Override
    public void unbind() {
        DLDModuleWGYFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvData = null;
        target.swipeRefreshLayout = null;

        ivSignView.setOnClickListener(null);
        ivSignView = null;

        super.unbind();
    }
}

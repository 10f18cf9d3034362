/*
 * Binds the five @BindView fields of SearchActivity from a root view and clears them again. Each
 * lookup is required, so a missing or wrongly typed id fails at bind time with the field name in
 * the message.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.workplatform.dld.shanghai.R;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        target.llResultTitle = Utils.findRequiredViewAsType(source, R.id.ll_result_title, "field 'llResultTitle'", LinearLayout.class);
        target.resultParentView = Utils.findRequiredView(source, R.id.sv_result, "field 'resultParentView'");
        target.promptParentView = Utils.findRequiredView(source, R.id.ll_prompt, "field 'promptParentView'");
        target.canSearhModuleView = Utils.findRequiredView(source, R.id.ll_module, "field 'canSearhModuleView'");
        target.rvModule = Utils.findRequiredViewAsType(source, R.id.rv_module, "field 'rvModule'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        // A second unbind throws because target was set to null on the first call, so each binding
        // can be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llResultTitle= null;
        target.resultParentView = null;
        target.promptParentView = null;
        target.canSearhModuleView = null;
        target.rvModule = null;
    }
}

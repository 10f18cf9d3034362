/*
 * Shows the children of an expandable group list, each with a selection check box whose checked
 * state and visibility come from caller-set fields every time the row is bound. Each bind wraps
 * the child's map in a new ChatGroupBean and marks it selected when checkedChildren contains it.
 * It then hides, blanks or shows the box. Tapping the row clicks the check box, and the box's
 * click reports the child and its new checked state to the ChildCheckListener.
 */
package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.quaralia.app.adapter.GroupExpandableAdapter;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ChatGroupExpandableAdapter extends GroupExpandableAdapter {

    /**
     * Read on every bind and never changed here, so the shown checks change only when the caller
     * updates this collection and the rows are bound again. When it is null, each bean keeps its
     * own selected value. Matching depends on how contains compares ChatGroupBean objects.
     */
    @Nullable
    protected Collection<ChatGroupBean> checkedChildren;
    protected boolean selectionDisabled = false;
    protected boolean hideCheckBox = false;
    private ChildCheckListener checkListener;

    public ChatGroupExpandableAdapter(Context context, List<Map<String, String>> groupData,
                                      List<List<Map<String, String>>> childData) {
        super(context, groupData, childData);
    }

    public void setSelectionDisabled(boolean selectionDisabled) {
        this.selectionDisabled = selectionDisabled;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        View v = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        // The parent's row view must carry a ChildViewHolder as its tag, or this cast fails.
        final ChildViewHolder holder = (ChildViewHolder) v.getTag();
        holder.chooseCheckBox.setVisibility(View.VISIBLE);

        Map<String, String> childData = getChild(groupPosition, childPosition);
        ChatGroupBean bean = new ChatGroupBean();
        bean.setData(childData);
        if (checkedChildren != null){
            bean.selected = checkedChildren.contains(bean);
        }
        holder.chooseCheckBox.setChecked(bean.selected);
        if (hideCheckBox) {
            holder.chooseCheckBox.setVisibility(View.GONE);
        } else {
            // INVISIBLE rather than GONE keeps the box's space, so unselectable rows stay aligned
            // with selectable ones. hideCheckBox takes precedence and collapses the box entirely.
            if (selectionDisabled || !bean.canSelect) {
                holder.chooseCheckBox.setVisibility(View.INVISIBLE);
            } else {
                holder.chooseCheckBox.setVisibility(View.VISIBLE);
            }
        }
        // 点击Item响应
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick toggles the box and then runs its click listener, so a row tap and
                // a box tap are reported the same way.
                holder.chooseCheckBox.performClick();
            }
        });
        // 点击CheckBox响应
        if (checkListener != null) {
            holder.chooseCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> data = getChild(groupPosition, childPosition);
                    ChatGroupBean bean = new ChatGroupBean();
                    bean.setData(data);
                    // isChecked here is the state after the toggle.
                    checkListener.onChildCheckChanged(bean, data, holder.chooseCheckBox.isChecked());
                }
            });
        }
        return v;
    }

    public void setHideCheckBox(boolean hideCheckBox) {
        this.hideCheckBox = hideCheckBox;
    }

    public void setCheckedChildren(@Nullable Collection<ChatGroupBean> checkedChildren) {
        this.checkedChildren = checkedChildren;
    }

    public void setCheckListener(ChildCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public interface ChildCheckListener {
        void onChildCheckChanged(ChatGroupBean childBean, Map<String, String> childData, boolean isChecked);
    }
}

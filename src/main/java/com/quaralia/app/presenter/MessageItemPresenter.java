/*
 * Long-press menu for message records. It offers delete and mark-as-read, and drops the
 * mark-as-read entry when the record's status already contains "1". Each action shows loading and
 * calls the model with the record position. On success it posts event 16640 rather than redrawing
 * the list itself. Mark-as-read adds "init" = "1" to that event when the list type is 1.
 */
package com.quaralia.app.presenter;

import android.content.DialogInterface;

import androidx.annotation.Nullable;

import com.quaralia.app.contact.FilterListener;
import com.quaralia.baidumap.R;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class MessageItemPresenter extends MessageListPresenter {
    public MessageItemPresenter(PageControl pageControl, FilterListener view) {
        super(pageControl, view);
    }

    @Override
    public void showItemMenu(final int position) {
        // Positions at or past the end of the records are ignored, so no menu opens for them.
        if (position < model.getRecords().size()) {
            if (pageControl != null) {
                Map<String, Object> data = (Map<String, Object>) model.getRecords().get(position);
                // A missing status counts as "0". String.valueOf turns numbers and strings alike
                // into text, so 1 and "1" are both read as "1".
                String status = String.valueOf(data.containsKey("status") ? data.get("status") : "0");
                String[] pop_items = new String[] {pageControl.getContext().getString(R.string.delete),
                        pageControl.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.msg_info_read)};
                // With only delete left, which can only be 0, so the menu index still maps
                // straight to the delete branch.
                if (status.contains("1")) {
                    pop_items = new String[] {pageControl.getContext().getString(R.string.delete)};
                }
                DialogUtil.showListDialog(pageControl.getContext(), pop_items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (pageControl != null) {
                            // Loading is shown before the branch is chosen. Each callback below
                            // hides it again.
                            pageControl.showLoading();
                        }
                        if (which == 0) {
                            model.deleteMessage(position, new ResponseCallback() {
                                @Override
                                public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject data) {
                                    if (pageControl != null) {
                                        pageControl.hideLoading();
                                        // On failure, loading is hidden and the server's error
                                        // text is shown as a toast.
                                        pageControl.toast(errorMsg);
                                    }
                                }

                                @Override
                                public void onResponse(Object response) {
                                    if (pageControl != null) {
                                        pageControl.hideLoading();
                                    }
                                    // Success posts event 16640 instead of calling updateView(),
                                    // unlike the delete handling in the parent class.
                                    EventBus.getDefault().post(new MessageEvent(16640));
                                }
                            });
                        } else if (which == 1) {
                            model.markRead(position, new ResponseCallback() {
                                @Override
                                public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject data) {
                                    if (pageControl != null) {
                                        pageControl.hideLoading();
                                        pageControl.toast(errorMsg);
                                    }
                                }

                                @Override
                                public void onResponse(Object response) {
                                    if (pageControl != null) {
                                        pageControl.hideLoading();
                                    }
                                    Map<String, Object> obj = new HashMap<>();
                                    // List type 1 adds "init" = "1" to the event data. Other list
                                    // types post an empty map.
                                    if (model.getListType() == 1) {
                                        obj.put("init", "1");
                                    }
                                    EventBus.getDefault().post(new MessageEvent(16640, obj));
                                }
                            });
                        }
                    }
                });
            }
        }
    }
}

/*
 * Drives a contact detail screen for the user named by the launching intent. The constructor
 * builds a ChatInfoLoader from the intent's user guid, sequence id and offline flag. start shows
 * the action buttons and loads the locally held detail, then, unless the contact is offline,
 * fetches the server detail after a short delay. bindDetail and addActionButtons fill the header,
 * info rows and button bar from the loader. Clicks come back to onClick, which opens a call or
 * SMS, a chat, a mail page or a copy sheet; a call or SMS makes closePage post a refresh event.
 * onDestroy nulls the page and view references, and every async callback checks them first.
 */
package com.quaralia.app.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quaralia.baidumap.R;
import com.quaralia.app.contact.ItemBinderView;
import com.quaralia.app.contact.SessionManager;
import com.quaralia.app.contact.ShortcutView;
import com.quaralia.app.provider.ChatInfoLoader;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.AppInfoUtil;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.core.util.device.PermissionHelper;
import com.quaralia.core.util.image.HeadImageUtil;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.ui.util.phone.PhoneUtil;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.actionsheet.ActionSheet;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills the contact detail page from the loader's detail and routes every click by the int tag
 * set on the view. Phone and message buttons are TextViews, while info rows are LinearLayouts, and
 * onClick tells them apart by that type.
 */
public class ContactDetailPresenter implements ItemBinderView, View.OnClickListener {
    private ShortcutView contactView;
    private PageControl pageControl;
    /**
     * Created lazily in start and cleared in onDestroy, which also drops any delayed server load
     * still queued on it.
     */
    private Handler handler;
    /**
     * A single sheet serves every chooser on the page; each use sets its own title, items and item
     * listener before calling show.
     */
    private ActionSheet actionSheet;
    /**
     * Click tags stored on views. tagMessage and tagPhone mark the SMS and phone buttons, and
     * tagPhone also marks the three phone rows. tagIm and tagMail mark the chat and mail buttons,
     * and tagDept marks the main department row. tagEmail marks the copy-only rows: email, extra
     * departments and title.
     */
    private int tagEmail = -1;
    private int tagMessage = 0;
    private int tagPhone = 1;
    private int tagIm = 2;
    private int tagMail = 3;
    private int tagDept = 4;
    /**
     * Set by callOrSms and read by closePage to decide whether to post the recent-contact event.
     */
    private boolean dataChanged = false;
    private SessionManager dataSource;

    /**
     * The intent supplies the contact keys. isOffline is true only when the "isOffline" int extra
     * equals 1, so a missing extra (default 0) counts as online.
     */
    public ContactDetailPresenter(PageControl pageControl, ShortcutView contactView) {
        this.pageControl = pageControl;
        this.contactView = contactView;

        Intent intent = pageControl.getActivity().getIntent();
        String guid = intent.getStringExtra("userguid");
        String sequenceId = intent.getStringExtra("sequenceid");
        boolean isOffline = intent.getIntExtra("isOffline", 0) == 1;

        // The loader is given the application context rather than the activity.
        dataSource = new ChatInfoLoader(pageControl.getContext().getApplicationContext(), guid, sequenceId, isOffline);

        actionSheet = new ActionSheet(pageControl.getActivity());
    }

    /**
     * Fetches the detail from the server. On success it hides the spinner that start showed and
     * asks the view to redraw. On failure it hides the spinner and shows a toast only when the
     * message is non-empty.
     */
    private void loadDetail() {
        dataSource.loadServerDetail(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(@Nullable JsonObject newData) {
                // onDestroy may have cleared these while the request was in flight; in that case
                // the result is dropped.
                if (pageControl == null || contactView == null) {
                    return;
                }
                pageControl.hideLoading();
                contactView.showDetail();
            }

            @Override
            public void onFailure(int errorCode, @Nullable String errorMessage, @Nullable JsonObject netData) {
                if (pageControl != null) {
                    pageControl.hideLoading();
                    if (!TextUtils.isEmpty(errorMessage)) {
                        pageControl.showToast(errorMessage);
                    }
                }
            }
        });
    }

    /**
     * 获取照片链接
     */
    @Override
    public String getPhotoUrl() {
        // Returns the url resolved in bindDetail, or the empty string if bindDetail has not run
        // yet.
        return photoUrl;
    }

    /**
     * 界面绑定
     */
    @Override
    public void bindDetail(DrawableText label, ImageView contactPhoto, TextView contactLabel, LinearLayout contentLayout) {
        // Without the detail nothing is bound and no rows are added.
        Map<String, String> detail = dataSource.getDetail();
        if (detail == null) {
            return;
        }
        // Missing keys come back as null. addInfoRow shows null as an empty string, and the head
        // image falls back to a no-network name when displayname is null.
        String displayname = detail.get("displayname");
        String sex = detail.get("sex");
        String photourl = detail.get("photourl");
        String ouname = detail.get("ouname");
        String baseouname = detail.get("baseouname");

        String mobile = detail.get("mobile");
        String telephonehome = detail.get("telephonehome");
        String telephoneoffice = detail.get("telephoneoffice");
        String email = detail.get("email");
        final String title = detail.get("title");

        label.setText(displayname);

        // The gender icon is 18 dp square. A sex value that matches neither the localized man
        // string nor the woman string gets no icon.
        int tagSize = DensityUtil.dp2px(pageControl.getContext(), 18);
        if (TextUtils.equals(pageControl.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.contact_man), sex)) {
            label.setDrawable(com.quaralia.workplatform.dld.shanghai.R.mipmap.img_boy_tag, 3, tagSize, tagSize);
        } else if (TextUtils.equals(pageControl.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.contact_woman), sex)) {
            label.setDrawable(com.quaralia.workplatform.dld.shanghai.R.mipmap.img_girl_tag, 3, tagSize, tagSize);
        }

        // The raw photourl is resolved through AppConfig and kept in photoUrl so that getPhotoUrl
        // can return it later.
        photoUrl = AppConfig.getInstance().resolveUrl(photourl);
        HeadImageUtil.displayHead(contactPhoto, contactLabel, displayname == null ? pageControl.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.contact_no_net_username) : displayname, photoUrl);

        String deptName;
        // The two department parts are joined with a hyphen only when both are non-empty;
        // otherwise whichever parts exist are concatenated, with null treated as empty. For
        // example, "Sales" and "East" give "Sales-East", ouname "East" alone gives "East", and two
        // nulls give "".
        if (!TextUtils.isEmpty(baseouname) && !TextUtils.isEmpty(ouname)) {
            deptName = baseouname + "-" + ouname;
        } else {
            deptName = (baseouname == null ? "" : baseouname) + (ouname == null ? "" : ouname);
        }
        // The mobile row is passed position 1, which clears contentLayout first, so binding again
        // replaces the rows instead of appending. This row must therefore be added before any
        // other. All three phone rows carry tagPhone, so tapping one opens the
        // call/copy/add-contact sheet.
        addInfoRow(contentLayout, 1, pageControl.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.contact_mobile_num), mobile, tagPhone);
        addInfoRow(contentLayout, 0, pageControl.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.contact_office_num), telephoneoffice, tagPhone);
        addInfoRow(contentLayout, 0, pageControl.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.contact_home_num), telephonehome, tagPhone);
        addInfoRow(contentLayout, 0, pageControl.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.contact_mail_address), email, tagEmail);
        addInfoRow(contentLayout, 0, pageControl.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.contact_dept), deptName, tagDept);

        // Each secondary department adds one more copy-only row under the same department label.
        List<Map<String, String>> secondOus = dataSource.getSecondOus();
        if (secondOus != null && !secondOus.isEmpty()) {
            for (Map<String, String> map : secondOus) {
                addInfoRow(contentLayout, 0, pageControl.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.contact_dept), map.get("secondouname"), tagEmail);
            }
        }
        // Position -1 gives the title row the bottom divider instead of the middle one, which
        // closes the list.
        addInfoRow(contentLayout, -1, pageControl.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.contact_duty), title, tagEmail);
    }

    /**
     * 添加操作按钮
     */
    @Override
    public void addActionButtons(LinearLayout contentLayout) {
        // The message and phone buttons are always added, in this order, and reuse the tags of the
        // phone rows.
        contentLayout.addView(createButton(pageControl.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.contact_message), com.quaralia.workplatform.dld.shanghai.R.mipmap.img_note_address_btn, tagMessage));
        contentLayout.addView(createButton(pageControl.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.contact_phone), com.quaralia.workplatform.dld.shanghai.R.mipmap.img_phone_address_btn, tagPhone));
        // The IM button appears only with a non-null IM type. The mail button appears only with a
        // non-empty mail URL, which the tagMail path in onClick relies on when it reads the URL.
        if (dataSource.getImType() != null) {
            contentLayout.addView(createButton(pageControl.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.contact_im), com.quaralia.workplatform.dld.shanghai.R.mipmap.img_micro_msg_address_btn, tagIm));
        }
        if (!TextUtils.isEmpty(dataSource.getMailUrl())) {
            contentLayout.addView(createButton(pageControl.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.contact_mail), com.quaralia.workplatform.dld.shanghai.R.mipmap.img_email_address_btn, tagMail));
        }
    }

    /**
     * 显示信息条目
     */
    private void addInfoRow(final LinearLayout layout, int position, String title, String info, int tag) {
        // Inflates one row and fills its title and info, showing null as an empty string. The tag
        // and this listener go on the ll_btn view, so onClick receives that container, not the
        // TextViews. position picks the dividers: 1 clears the layout and shows the middle
        // divider, -1 shows only the bottom divider, and any other value shows only the middle
        // divider.
        View itemLayout = View.inflate(pageControl.getContext(), com.quaralia.workplatform.dld.shanghai.R.layout.wpl_textinfo_adapter, null);
        View line_top = itemLayout.findViewById(com.quaralia.workplatform.dld.shanghai.R.id.ll_btn);
        View line_middle = itemLayout.findViewById(com.quaralia.workplatform.dld.shanghai.R.id.ll_line_middle);
        View line_bottom = itemLayout.findViewById(com.quaralia.workplatform.dld.shanghai.R.id.ll_line_bottom);
        TextView item_title = itemLayout.findViewById(R.id.tv_title);
        TextView item_info = itemLayout.findViewById(com.quaralia.workplatform.dld.shanghai.R.id.tv_info);
        item_title.setText(title == null ? "" : title);
        item_info.setText(info == null ? "" : info);
        line_top.setTag(tag);
        line_top.setOnClickListener(this);

        if (position == 1) {
            // first
            layout.removeAllViews();
            line_middle.setVisibility(View.VISIBLE);
            line_bottom.setVisibility(View.GONE);
        } else if (position == -1) {
            // last
            line_middle.setVisibility(View.GONE);
            line_bottom.setVisibility(View.VISIBLE);
        } else {
            line_middle.setVisibility(View.VISIBLE);
            line_bottom.setVisibility(View.GONE);
        }
        layout.addView(itemLayout);
    }

    /**
     * 创建操作按钮
     */
    private DrawableText createButton(String title, int icon, int tag) {
        // Builds a button with a 40 dp icon, grey 13 sp text and 10 dp vertical padding. The
        // drawable padding of 10 is in raw pixels, not dp. The tag and this listener route the tap
        // to onClick.
        int imgSize = DensityUtil.dp2px(pageControl.getContext(), 40);
        DrawableText enableTervicesView = new DrawableText(pageControl.getContext(), title, icon, 1, imgSize, imgSize);
        int margin = DensityUtil.dp2px(pageControl.getContext(), 10);
        enableTervicesView.setCompoundDrawablePadding(10);
        enableTervicesView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        enableTervicesView.setTextColor(ContextCompat.getColor(pageControl.getContext(), R.color.text_grey));
        enableTervicesView.setTag(tag);
        enableTervicesView.setOnClickListener(this);
        enableTervicesView.setBackgroundResource(R.drawable.frm_click_listitem_bg);
        enableTervicesView.setGravity(Gravity.CENTER);
        enableTervicesView.setPadding(0, margin, 0, margin);
        return enableTervicesView;
    }

    @Override
    public void onClick(View view) {
        // Every view that gets this listener is given an int tag in addInfoRow or createButton,
        // and the cast unboxes it.
        final int tag = (int) view.getTag();
        if (tag == tagPhone || tag == tagMessage) {

            if (view instanceof TextView) {
                // When the permission is missing, this only requests it and returns. The call or
                // SMS does not resume after the grant, so the user has to tap again.
                if (tag == tagPhone && !PermissionHelper.hasPermission(pageControl.getContext(), PermissionHelper.PERMISSION_PHONE)) {
                    PermissionHelper.requestPermission(pageControl.getContext(), PermissionHelper.PERMISSION_PHONE, PermissionHelper.REQUEST_PHONE);
                    return;
                }
                if (tag == tagMessage && !PermissionHelper.hasPermission(pageControl.getContext(), PermissionHelper.PERMISSION_SMS)) {
                    PermissionHelper.requestPermission(pageControl.getContext(), PermissionHelper.PERMISSION_SMS, PermissionHelper.REQUEST_SMS);
                    return;
                }
                // 按钮拨打或发短信
                List<String> phoneList = new ArrayList<String>();
                Map<String, String> detail = dataSource.getDetail();
                if (detail == null) {
                    return;
                }
                String mobile = detail.get("mobile");
                String telephoneoffice = detail.get("telephoneoffice");
                String telephonehome = detail.get("telephonehome");
                if (!TextUtils.isEmpty(mobile) && !mobile.contains("*")) {
                    phoneList.add(mobile);
                }
                if (!TextUtils.isEmpty(telephoneoffice) && !telephoneoffice.contains("*")) {
                    phoneList.add(telephoneoffice);
                }
                if (!TextUtils.isEmpty(telephonehome) && !telephonehome.contains("*")) {
                    phoneList.add(telephonehome);
                }
                // With more than one number, a chooser opens and the tapped index picks from
                // phoneNos. With exactly one, it is used directly; with none, nothing happens. For
                // example, a mobile number plus an office value with an asterisk leaves one entry,
                // so no sheet is shown.
                final String[] phoneNos = phoneList.toArray(new String[phoneList.size()]);
                if (phoneNos.length > 1) {
                    actionSheet.setTitle(pageControl.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.contact_select_num));
                    actionSheet.addItems(phoneNos);
                    actionSheet.setOnItemClickListener(new ActionSheet.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View v) {
                            callOrSms(tag, phoneNos[position]);
                        }
                    });
                    actionSheet.show();
                } else if (phoneNos.length == 1) {
                    callOrSms(tag, phoneNos[0]);
                }
            } else if (view instanceof LinearLayout) {
                // 详细信息的 呼叫，复制，加为联系人
                final String msg = ((TextView) view.findViewById(com.quaralia.workplatform.dld.shanghai.R.id.tv_info)).getText().toString().trim();
                if (msg.contains("*") || TextUtils.isEmpty(msg)) {
                    return;
                }

                actionSheet.setTitle(msg);
                // Every row reaching here has tagPhone, so the call item dials rather than texts.
                // Add contact reads displayname from the loader again at tap time and pairs it
                // with this row's text.
                actionSheet.addItems(pageControl.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.contact_call_phone), pageControl.getContext().getString(R.string.copy), pageControl.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.contact_add_contact));
                actionSheet.setOnItemClickListener(new ActionSheet.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View v) {
                        if (position == 0) {
                            // 拨打电话
                            callOrSms(tag, msg);
                        } else if (position == 1) {
                            AppInfoUtil.copyToClipboard(pageControl.getContext(), msg);
                            if (pageControl != null) {
                                pageControl.showToast(pageControl.getContext().getString(R.string.copy_success));
                            }
                        } else if (position == 2) {
                            //添加联系人
                            insertContact(dataSource.getDetail().get("displayname"), msg);
                        }
                    }
                });
                actionSheet.show();
            }
        } else if (tag == tagIm) {

            Map<String, String> detail = dataSource.getDetail();
            String message = pageControl.getContext().getString(R.string.status_data_error);
            if (detail != null) {
                String sequenceId = detail.get("sequenceid");
                if (!TextUtils.isEmpty(sequenceId)) {
                    // A chat opens unless the IM type is "fastmsg" and the sequence id is the
                    // signed-in user's own; that case only shows the self-chat warning. A missing
                    // detail or an empty sequence id fall through to the data-error toast.
                    if (!"fastmsg".equals(dataSource.getImType()) || !TextUtils.equals(sequenceId, AppConfig.getInstance().getUserInfo().optString("sequenceid"))) {
                        // A recent contact is recorded before the IM plugin, selected by the IM
                        // type string, is asked to open the chat. Success finishes this page;
                        // failure shows the plugin's error message as a toast.
                        dataSource.addRecentContact();
                        Map<String, String> param = new HashMap<>();
                        param.put("method", "goChatting");
                        param.put("sequenceid", sequenceId);
                        param.put("name", detail.get("displayname"));
                        param.put("usertype", "1");
                        PluginManager.getInstance().execute(pageControl.getContext(), dataSource.getImType(), "provider", "openNewPage", param, new ResponseCallback<JsonObject>() {
                            @Override
                            public void onResponse(@Nullable JsonObject newData) {
                                if (pageControl != null) {
                                    pageControl.getActivity().finish();
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, @Nullable String errorMessage, @Nullable JsonObject netData) {
                                if (pageControl != null) {
                                    pageControl.showToast(errorMessage);
                                }
                            }
                        });
                        return;
                    } else {
                        message = pageControl.getContext().getString(com.quaralia.workplatform.dld.shanghai.R.string.contact_chatto_self_warning);
                    }
                }
            }

            if (pageControl != null) {
                pageControl.showToast(message);
            }
        } else if (tag == tagMail) {
            // 发邮件
            Map<String, String> detail = dataSource.getDetail();
            if (detail == null) {
                return;
            }
            String to = detail.get("userguid");
            String toname = detail.get("displayname");
            if (TextUtils.isEmpty(to) || TextUtils.isEmpty(toname)) {
                if (pageControl != null) {
                    pageControl.showToast(pageControl.getContext().getString(R.string.status_data_error));
                }
                return;
            }
            String mailUrl = dataSource.getMailUrl();
            // The query is joined with "?" or "&" depending on whether the URL already has one.
            // For example, "mail/page" becomes "mail/page?touserguid=…" and "mail/page?a=1"
            // becomes "mail/page?a=1&touserguid=…".
            String merge = mailUrl.contains("?") ? "&" : "?";
            String url = mailUrl + merge;

            // Both values are URL-encoded, so a space or "&" in the name cannot split the query;
            // for example, "A B" becomes "A%20B".
            url += "touserguid=" + Uri.encode(to) + "&tousername=" + Uri.encode(toname);

            Map<String, String> param = new HashMap<>();
            param.put("pageurl", url);
            // The page opens through the plugin manager with no callback, so nothing reports back
            // to this presenter.
            PluginManager.getInstance().execute(pageControl.getContext(), "ejs.provider.openNewPage", param, null);
        } else if (tag == tagDept) {
            // 复制部门信息
            String ouName = dataSource.getOuName();
            // Copies the loader's full department name when it is non-empty; only otherwise does it
            // copy the department text shown in the row.
            final String text = TextUtils.isEmpty(ouName) ? ((TextView) view.findViewById(com.quaralia.workplatform.dld.shanghai.R.id.tv_info)).getText().toString() : ouName;
            copyText(text);
        } else if (tag == tagEmail) {
            // Copy-only rows copy exactly the text they show; copyText does nothing when that text
            // is empty.
            TextView tvInfo = view.findViewById(com.quaralia.workplatform.dld.shanghai.R.id.tv_info);
            String text = tvInfo.getText().toString();
            copyText(text);
        }
    }

    /**
     * Shows a sheet titled with the text and a single copy item. Tapping that item copies the text
     * and shows a success toast. Empty text shows no sheet.
     */
    private void copyText(final String text) {
        if (!TextUtils.isEmpty(text)) {
            actionSheet.setTitle(text);
            actionSheet.addItems(pageControl.getContext().getString(R.string.copy));
            actionSheet.setOnItemClickListener(new ActionSheet.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    if (position == 0 && pageControl != null) {
                        AppInfoUtil.copyToClipboard(pageControl.getContext(), text);
                        pageControl.showToast(pageControl.getContext().getString(R.string.copy_success));
                    }
                }
            });
            actionSheet.show();
        }

    }

    /**
     * 拨打电话或发送短信
     */
    private void callOrSms(int type, String phoneNo) {
        // 拨打电话
        if (type == tagPhone) {
            if (pageControl != null) {
                PhoneUtil.call(pageControl.getContext(), phoneNo);
            }
        } else {
            if (pageControl != null) {
                DeviceUtil.sendSms(pageControl.getContext(), phoneNo);
            }
        }

        // Any call or SMS adds a recent contact and sets dataChanged, so closePage later posts the
        // refresh event.
        dataSource.addRecentContact();
        dataChanged = true;
    }

    /**
     * 跳转到添加联系人界面
     */
    private void insertContact(String name, String number) {
        // Opens the system contact editor filled in with the name and number through ACTION_INSERT
        // on the contacts URI. The user saves there; this code writes nothing itself.
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        Intent intent = new Intent(Intent.ACTION_INSERT, uri);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        pageControl.getContext().startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Removing the handler's callbacks cancels a pending delayed loadDetail. The other
        // references are nulled so that late callbacks, which check them, return without touching
        // the page.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (actionSheet != null) {
            actionSheet = null;
        }
        if (contactView != null) {
            contactView = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }

    @Override
    public void start() {
        // Whether the local load succeeds or fails, a contact not offline shows loading and runs
        // loadDetail 200 ms later on the handler created here.
        if (contactView != null) {
            contactView.showActionButtons();
        }
        if (handler == null) {
            handler = new Handler();
        }

        // The success and failure paths differ only in the toast. On failure the error is shown,
        // and the view still redraws from whatever the loader holds.
        dataSource.loadLocalDetail(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(@Nullable JsonObject newData) {
                if (contactView != null) {
                    contactView.showDetail();
                }

                // handler is null after onDestroy, which keeps the server load from being
                // scheduled on a destroyed page.
                if (!dataSource.isOffline() && handler != null) {
                    if (pageControl != null) {
                        pageControl.showLoading();
                    }
                    // Handler() was created on the thread that called start, so loadDetail runs on
                    // that thread's looper after the 200 ms delay.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadDetail();
                        }
                    }, 200);
                }
            }

            @Override
            public void onFailure(int errorCode, @Nullable String errorMessage, @Nullable JsonObject netData) {
                if (pageControl != null && contactView != null) {
                    pageControl.showToast(errorMessage);
                    contactView.showDetail();
                }
                if (!dataSource.isOffline() && handler != null) {
                    if (pageControl != null) {
                        pageControl.showLoading();
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadDetail();
                        }
                    }, 200);
                }
            }
        });
    }

    /**
     * 拨号或发短信后发送事件，并关闭页面
     */
    @Override
    public boolean closePage() {
        // Posts RECENT_CONTACT_CHANGED on the default EventBus only if callOrSms ran during this
        // page's life. It then finishes the activity and returns false in every case.
        if (dataChanged) {
            MessageEvent refreshLatestList = new MessageEvent(EventCodes.RECENT_CONTACT_CHANGED);
            EventBus.getDefault().post(refreshLatestList);
        }

        if (pageControl != null) {
            pageControl.getActivity().finish();
        }
        return false;
    }

    /**
     * Stays empty until bindDetail resolves the photo url.
     */
    private String photoUrl = "";
}

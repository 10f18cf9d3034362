/*
 * Displays the signed-in user's profile, lets them replace the head photo and opens
 * PersonalInfoEditActivity for single fields. Results come back through onActivityResult by
 * request code: 0 for the camera, 1 for the album and 2 for an edited field. A photo flows from
 * PhotoDialog to PhotoHelper and back through onPhotoReady to presenter.uploadPhoto. The presenter
 * is created with this activity as listener, and onHeaderChanged and onFormChanged redraw the
 * header and rebuild the form rows in llParent.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaralia.app.contact.FormChangeListener;
import com.quaralia.app.contact.FormView;
import com.quaralia.app.presenter.ContactInfoPresenter;
import com.quaralia.core.util.device.PhotoHelper;
import com.quaralia.core.util.image.HeadImageUtil;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.actionsheet.PhotoDialog;
import com.quaralia.ui.widget.toast.ToastUtil;
import com.quaralia.workplatform.dld.shanghai.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Map;

public class PersonalInfoActivity extends FrmBaseActivity implements FormChangeListener, PhotoHelper.Callback {
    private FormView presenter;
    @BindView(R.id.iv_head)
    RoundedImageView iv_head;
    @BindView(R.id.tv_head)
    TextView tv_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_dept)
    TextView tv_dept;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    private PhotoHelper imagePicker;
    private PhotoDialog photoDialog;

    public static void go(Context mContext) {
        Intent intent = new Intent(mContext, PersonalInfoActivity.class);
        mContext.startActivity(intent);
    }

    @OnClick(R.id.rl_head)
    public void changeHeadPhoto() {
        // The dialog is built once on first use and reused after that.
        if (photoDialog == null) {
            photoDialog = new PhotoDialog(getActivity());
            photoDialog.setTitle(getString(R.string.user_change_head));
            photoDialog.addButtons(getString(com.quaralia.baidumap.R.string.take_photo), getString(com.quaralia.baidumap.R.string.album));
            photoDialog.setOnSelectListener(new PhotoDialog.OnSelectListener() {
                @Override
                public void onSelect(int which, View v) {
                    // Button 0 uses request code 0 and button 1 uses request code 1. These must
                    // match the branches in onActivityResult.
                    if (which == 0) {
                        imagePicker.openCamera(pageControl.getActivity(), 0);
                    } else if (which == 1) {
                        try {
                            imagePicker.openAlbum(pageControl.getActivity(), 1);
                        } catch (Exception e) {
                            ToastUtil.show(pageControl.getContext(), getString(com.quaralia.baidumap.R.string.toast_no_album));
                        }
                    }
                }
            });
        }
        photoDialog.show();
    }

    @Override
    public void onPhotoReady(String path) {
        presenter.uploadPhoto(path);
    }

    public void initView() {
        // An empty tag keeps getTag().toString() in onHeaderChanged from hitting null on the first
        // load.
        iv_head.setTag("");
        imagePicker = new PhotoHelper();
        imagePicker.setSize(360);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {//拍照
                imagePicker.handleCameraResult(this);
                showLoading();
            } else if (requestCode == 1) { //相册
                imagePicker.handleAlbumResult(pageControl.getContext(), data, this);
                showLoading();
            } else if (requestCode == 2) {//更新完内容返回
                // The edit screen is expected to return the field key and the new text under "key"
                // and "text".
                String key = data.getStringExtra("key");
                String deptname = data.getStringExtra("text");
                presenter.updateField(llParent, key, deptname);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_personalinfo_activity);
        setTitle(getString(R.string.user_title));
        // initView must run before the presenter starts, because later callbacks use imagePicker
        // and the head tag.
        initView();
        presenter = new ContactInfoPresenter(pageControl, this);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (photoDialog != null) {
            photoDialog = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onFieldClick(Map<String, String> item, String value) {
        String title = item.get("KEY_TITLE");
        String key = item.get("KEY_TAG");
        // Request code 2 brings the edited value back through onActivityResult.
        PersonalInfoEditActivity.go(pageControl.getActivity(), title, key, value, 2);
    }

    @Override
    public void onHeaderChanged(String photoUrl, String userName, String deptName) {
        // The tag caches the last URL drawn. Receiving the same non-empty URL again skips the
        // reload, while an empty URL always redraws, so the name-based fallback head is shown.
        if (TextUtils.isEmpty(photoUrl) || !TextUtils.equals(photoUrl, iv_head.getTag().toString())) {
            HeadImageUtil.displayHead(iv_head, tv_head, userName, photoUrl);
            iv_head.setTag(photoUrl);
        }
        tv_name.setText(userName);
        tv_dept.setText(deptName);
        // Passing null leaves the form rows without user values, and onFormChanged later adds them
        // with the user map.
        presenter.addFields(llParent, null);
    }

    @Override
    public void onFormChanged(Map<String, String> user) {
        tv_title.setText(user.get("title"));
        tv_sex.setText(user.get("sex"));
        presenter.addFields(llParent, user);
    }
}

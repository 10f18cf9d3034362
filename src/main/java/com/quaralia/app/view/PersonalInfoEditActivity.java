/*
 * Edits one profile field as a plain text box and is opened for a result with the title, field key
 * and current text as extras. EditFieldPresenter drives it: it calls showField to fill the box,
 * and on save it receives the trimmed text through submit. The navigation bar is switched to a
 * cancel text on the left and a save text on the right. A clear icon appears only while the box
 * holds text.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.quaralia.app.contact.SettingWriter;
import com.quaralia.app.contact.StatusMessageView;
import com.quaralia.app.presenter.EditFieldPresenter;
import com.quaralia.baidumap.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

public class PersonalInfoEditActivity extends FrmBaseActivity implements SettingWriter {
    private StatusMessageView presenter;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.iv_clear)
    ImageView ivClear;

    /**
     * The caller gets the outcome in onActivityResult under the given request code.
     */
    public static void go(Activity activity, String title, String key, String text, int requestCode) {
        Intent intent = new Intent(activity, PersonalInfoEditActivity.class);
        intent.putExtra("pageTitle", title);
        intent.putExtra("text", text);
        intent.putExtra("key", key);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void showField(String key, String text) {
        // With no key, the box is left empty.
        if (key == null) {
            return;
        }
        // The keyboard is chosen by substrings of the key: "mobile" or "phone" gives a phone pad,
        // and "mail" gives an e-mail keyboard. Other keys keep the layout's input type.
        if (key.contains("mobile") || key.contains("phone")) {
            et.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (key.contains("mail")) {
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        et.setText(text);
        // text must not be null here, because its length is used to put the cursor at the end.
        et.setSelection(text.length());
    }

    public void initView() {
        // The back arrow is replaced by a cancel text that onNbLeft handles.
        pageControl.getNbBar().hideNbBack();
        getNbViewHolder().leftText.setVisibility(View.VISIBLE);
        getNbViewHolder().leftText.setText(getString(R.string.cancel));

        getNbViewHolder().rightTexts[0].setText(getString(R.string.save));
        getNbViewHolder().rightTexts[0].setVisibility(View.VISIBLE);

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et.setText("");
            }
        });
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is hidden while the box is empty.
                if (s.length() < 1) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(com.quaralia.workplatform.dld.shanghai.R.layout.wpl_edit_activity);
        initView();
        presenter = new EditFieldPresenter(pageControl, this);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onNbLeft(View v) {
        super.onNbLeft(v);
        // Cancelling finishes without setting a result.
        finish();
    }

    @Override
    public void onNbRight(View v, int index) {
        super.onNbRight(v, index);
        // Surrounding whitespace is trimmed before the value goes to the presenter.
        final String text = et.getText().toString().trim();
        presenter.submit(text);
    }
}

/*
 * Runs a search box in a page's title area. It finds the search views in a root view, waits for
 * typing to pause for 500 ms using a Handler, and reports searches and clears to the
 * TopBarListener. One image view is both the clear button and the voice button, and its tag
 * chooses the mode: 1 means clear, 0 means voice. Voice input goes through a plugin call, and the
 * JSON reply fills the box, which starts a search. The EditText tag keeps the last trimmed text so
 * repeats are skipped; setOnClick swaps all of this for a caller's click handler.
 */
package com.quaralia.ui.baseactivity.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.core.util.device.PermissionHelper;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.R;
import com.quaralia.ui.widget.toast.ToastUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class SearchBarController implements View.OnClickListener, View.OnKeyListener, ResponseCallback<JsonObject> {
    public Context context;
    public PageBottomBar.TopBarListener listener;
    public RelativeLayout searchLayout;
    /**
     * Both names point at the same EditText; the constructor assigns them together.
     */
    public EditText keywordEdit, input;
    /**
     * Both names point at the same ImageView, whose tag holds its current mode.
     */
    public ImageView clearButton, speechButton;
    public View divider;
    /**
     * Read once, in the constructor, from the "speech" module flag.
     */
    private boolean speechEnabled;

    /**
     * Takes the page's getView() as the root in which the search views are looked up.
     */
    public SearchBarController(PageControl pageControl) {
        this(pageControl.getContext(), pageControl.getView(), pageControl.getTopBarListener());
    }

    public SearchBarController(Context context, View rootView, PageBottomBar.TopBarListener listener) {
        this.context = context;
        this.listener = listener;
        searchLayout = rootView.findViewById(R.id.rl_search);
        keywordEdit = input = rootView.findViewById(R.id.etKeyWord);
        keywordEdit.clearFocus();
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onInputChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs after onTextChanged, so during onInputChanged the tag
                // still holds the previous trimmed text.
                keywordEdit.setTag(keywordEdit.getText().toString().trim());
            }
        });
        clearButton = speechButton = rootView.findViewById(R.id.ivClear);
        // Tag 0 puts the button in voice mode, which matches the empty box at start.
        clearButton.setTag(0);
        clearButton.setOnClickListener(this);
        divider = searchLayout.findViewById(R.id.line);
        keywordEdit.setOnKeyListener(this);
        speechEnabled = AppConfig.getInstance().isModuleEnabled("speech");
        // Without the speech module, the button stays hidden while the box is empty.
        updateVoiceIcon();
    }


    public void hideSearchLayout() {
        searchLayout.setVisibility(View.GONE);
    }

    public void showSearchLayout() {
        searchLayout.setVisibility(View.VISIBLE);
    }

    public void show() {
        showSearchLayout();
    }

    public void hide() {
        hideSearchLayout();
    }

    public void hideBottomLine() {
        hideDivider();
    }


    public void clearKeyword() {
        keywordEdit.setText("");
    }

    public void hideDivider() {
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
    }

    private void updateVoiceIcon() {
        if (speechEnabled) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Empty text switches the button to the voice image with tag 0, and updateVoiceIcon then picks
     * its final visibility. Any other text shows the clear image with tag 1.
     */
    public void onInputChanged(String input) {
        if (input.length() == 0) {
            clearButton.setVisibility(View.INVISIBLE);
            clearButton.setImageResource(R.mipmap.img_voice_search_btn);
            clearButton.setTag(0);
            updateVoiceIcon();
        } else {
            clearButton.setImageResource(R.mipmap.img_empty_search_btn);
            clearButton.setTag(1);
            clearButton.setVisibility(View.VISIBLE);
        }
        String lastSearch = "";
        if (keywordEdit.getTag() != null) {
            lastSearch = keywordEdit.getTag().toString();
        }
        String key = input.trim();
        // Whitespace-only text counts as empty here. It cancels any pending search and tells the
        // listener the search was cleared.
        if (TextUtils.isEmpty(key)) {
            searchHandler.removeCallbacksAndMessages(null);
            if (listener != null) {
                listener.onNbSearchClear();
            }
        } else if (!TextUtils.equals(lastSearch, key)) {
            searchHandler.removeCallbacksAndMessages(null);
            Message msg = new Message();
            msg.obj = key;
            // Each change removes the pending message first, so only text left unchanged for 500
            // ms reaches onNbSearch.
            searchHandler.sendMessageDelayed(msg, 500);
        }
    }

    @Override
    public void onFailure(int i, @Nullable String s, @Nullable JsonObject jsonObject) {
        // Shows the plugin's error message, which may be null, as a toast.
        ToastUtil.show(context, s);
    }

    @Override
    public void onResponse(JsonObject jsonObject) {
        if (jsonObject != null) {
            // setText fires the TextWatcher, so recognized speech goes through the same delayed
            // search as typed text. setSelection then places the cursor at the end.
            String search = jsonObject.get("voiceString").getAsString();
            keywordEdit.setText(search);
            keywordEdit.setSelection(search.length());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == clearButton) {
            // The tag chooses the action: 1 clears the text, 0 starts voice input.
            if ((Integer) v.getTag() == 1) {
                clearKeyword();
            } else if ((Integer) v.getTag() == 0) {
                // Without microphone permission this tap only requests it; recognition starts on a
                // later tap once permission is granted.
                if (!PermissionHelper.hasPermission(context, PermissionHelper.PERMISSION_MICROPHONE)) {
                    PermissionHelper.requestPermission(context, PermissionHelper.PERMISSION_MICROPHONE, PermissionHelper.REQUEST_CODE_MICROPHONE);
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    // An empty parameter map is passed. The result comes back through onResponse
                    // or onFailure, because this object is the callback.
                    PluginManager.getInstance().invoke(context, "speech.provider.recognize", params, this);
                }
            }
        }
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of Enter is handled. Returning false lets the event continue to other
        // handlers.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                DeviceUtil.hideSoftInput(keywordEdit);
                String keyword = keywordEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword) && listener != null) {
                    // Cancels the delayed message so the same keyword is not sent a second time
                    // when the timer fires.
                    searchHandler.removeCallbacksAndMessages(null);
                    listener.onNbSearch(keyword);
                }
            }
        }
        return false;
    }

    /**
     * Created without a Looper, so it is bound to the thread that builds this controller. msg.obj
     * is always the trimmed keyword queued in onInputChanged.
     */
    private Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (listener != null) {
                listener.onNbSearch(msg.obj.toString());
            }
        }
    };

    /**
     * Cleared on a click and set again 500 ms later, so taps inside that window are dropped.
     */
    boolean canClick = true;

    /**
     * 设置框点击事件
     */
    public void setOnClick(final View.OnClickListener clickListener) {
        //屏蔽键盘弹出，屏蔽狂点两次的bug
        keywordEdit.setFocusable(false);
        // With the box not focusable, taps go to this listener instead of opening the keyboard.
        keywordEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canClick) {
                    canClick = false;
                    keywordEdit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canClick = true;
                        }
                    }, 500);
                    if (clickListener != null) {
                        clickListener.onClick(view);
                    }
                }
            }
        });
        // A long press goes straight to the caller's listener, without the 500 ms guard, and
        // consumes the event.
        keywordEdit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                clickListener.onClick(view);

                return true;
            }
        });
        // This replaces the earlier onClick(this) handler, so the clear and voice logic no longer
        // runs. The microphone permission is still checked before the caller's listener is called.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PermissionHelper.hasPermission(context, PermissionHelper.PERMISSION_MICROPHONE)) {
                    PermissionHelper.requestPermission(context, PermissionHelper.PERMISSION_MICROPHONE, PermissionHelper.REQUEST_CODE_MICROPHONE);
                } else {
                    clickListener.onClick(view);
                }
            }
        });
    }

}

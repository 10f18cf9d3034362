/*
 * Drives a contact-details screen: it shows a header (photo URL plus the displayname and ouname
 * values from AppConfig's user info), builds a five-row contact form, loads the detail first from
 * local storage and then from the server, and uploads a new photo. start must run first, because
 * it creates the Handler that schedules the server load 200 ms after the local load answers. Rows
 * built by fillContactLayout carry their field map as the view tag, and both click handling and
 * updateField read that tag back. onDestroy drops the view, listener and handler, and each
 * callback checks them before touching the UI.
 */
package com.quaralia.app.presenter;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quaralia.app.contact.FormChangeListener;
import com.quaralia.app.contact.FormView;
import com.quaralia.app.contact.TokenSessionManager;
import com.quaralia.app.provider.ContactInfoModel;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.workplatform.dld.shanghai.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ContactInfoPresenter implements FormView {
	//页面view控制器
	private PageControl view;
	//本地内容异步加载器
	private Handler handler;
	//UI回调（ui显示）
	private FormChangeListener listener;
	//tokenSession管理器
	private TokenSessionManager model;

	public ContactInfoPresenter(PageControl view, FormChangeListener listener) {
		//UI控制器植入
		this.view = view;
		this.listener = listener;

		// The model is given the application context rather than the page context. view must be
		// non-null when the constructor runs.
		model = new ContactInfoModel(view.getContext().getApplicationContext());
	}

	private void loadData() {
		// Server refresh, run only from the delayed post in start. On success it hides loading,
		// redraws the header and passes the model's detail to the form. If view or listener is
		// already gone, nothing happens, and the loading indicator is not hidden either. On
		// failure it hides loading and toasts the error text.
		model.loadServerDetail(new ResponseCallback<JsonObject>() {
			@Override
			public void onResponse(JsonObject response) {
				if (view != null && listener != null) {
					view.hideLoading();
					refreshUserInfo();
					listener.onFormChanged(model.getDetail());
				}
			}

			@Override
			public void onFailure(int errorCode, @Nullable String error, @Nullable JsonObject response) {
				if (view != null) {
					view.hideLoading();
					view.showToast(error);
				}
			}
		});
	}

	//更新用户资料
	private void refreshUserInfo() {

		// Header values come from AppConfig, not from the model, so this can run before any detail
		// load has answered.
		JSONObject userInfo = AppConfig.getInstance().getUserInfo();


		FormChangeListener listener1 = listener;
		if (listener1 != null) {
			listener1.onHeaderChanged(AppConfig.getInstance().getPhotoUrl(), userInfo.optString("displayname"),
					userInfo.optString("ouname"));
		}
	}

	@Override
	public void onDestroy() {
		//移除所有未执行的回调
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (listener != null) {
			listener = null;
		}
		if (view != null) {
			view = null;
		}
	}


	@Override
	public void start() {
		if (view != null) {
			view.showLoading();
		}
		// The header is drawn at once from AppConfig, before either detail load replies.
		refreshUserInfo();
		if (handler == null) {
			handler = new Handler();
		}
		// Whether loadLocalDetail succeeds or fails, loadServerDetail follows 200 ms later. On success
		// the form is drawn twice: first from loadLocalDetail, then from the refresh.
		model.loadLocalDetail(new ResponseCallback<JsonObject>() {
			@Override
			public void onResponse(JsonObject response) {
				if (listener != null) {

					listener.onFormChanged(model.getDetail());
				}                             //延迟200毫秒加载
				// A null handler means onDestroy already ran, so the server load is not scheduled.
				if (handler == null) {
					return;
				}
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						loadData();
					}
				}, 200);
			}

			@Override
			public void onFailure(int errorCode, @Nullable String error, @Nullable JsonObject response) {
				if (view != null) {
					view.showToast(error);
				}    //延迟200毫秒加载
				if (handler == null) {
					return;
				}
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						loadData();
					}
				}, 200);
			}
		});
	}


	@Override
	public void addFields(LinearLayout layout, Map<String, String> userInfo) {
		ArrayList<Map<String, String>> items = new ArrayList<>();
		// With no view, nothing is built and the layout keeps its old rows.
		if (view != null) {
			// Five rows in fixed order. Each field name becomes the row's KEY_TAG, which updateField
			// matches on.
			items.add(buildContactItem(view.getContext().getString(R.string.contact_mobile_num), userInfo, "mobile"));
			items.add(
					buildContactItem(view.getContext().getString(R.string.contact_office_num), userInfo, "telephoneoffice"));
			items.add(buildContactItem(view.getContext().getString(R.string.contact_short_num), userInfo, "shortmobile"));
			items.add(buildContactItem(view.getContext().getString(R.string.contact_home_num), userInfo, "telephonehome"));
			items.add(buildContactItem(view.getContext().getString(R.string.contact_mail_address), userInfo, "email"));
			fillContactLayout(layout, items);


		}

	}

	@Override
	public void uploadPhoto(String path) {
		if (view != null) {
			view.showLoading();
		}
		// Loading stays shown until the upload answers. Success toasts, then redraws the header
		// and the form from the model. Failure uses the generic failure string when the error text
		// is empty.
		model.uploadPhoto(path, new ResponseCallback() {

			@Override
			public void onResponse(Object response) {
				if (view != null && listener != null) {
					view.hideLoading();
					view.showToast(view.getContext().getString(R.string.user_change_success));
					refreshUserInfo();
					listener.onFormChanged(model.getDetail());
				}
			}

			@Override
			public void onFailure(int errorCode, @Nullable String error, @Nullable JsonObject response) {
				if (view != null) {
					view.hideLoading();
					view.showToast(TextUtils.isEmpty(error) ? view.getContext().getString(R.string.user_change_fail) : error);
				}
			}
		});

	}

	//填充值
	private void fillContactLayout(LinearLayout fileContainer, List<Map<String, String>> items) {
		// Rows are rebuilt from scratch on each call, so calling addFields again replaces the rows
		// instead of appending to them.
		fileContainer.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(view.getContext());
		for (int i = 0; i < items.size(); i++) {
			// The row is inflated with no parent and is attached by addView at the end of the
			// loop.
			View masterview = inflater.inflate(R.layout.wpl_textinfo_signline_adapter, null);
			View toplines = (View) masterview.findViewById(R.id.toplien);
			View bottomlines = (View) masterview.findViewById(R.id.bottomlien);
			View centerlines = (View) masterview.findViewById(R.id.middlelien);
			TextView key = (TextView) masterview.findViewById(com.quaralia.baidumap.R.id.tv_title);
			DrawableText value = (DrawableText) masterview.findViewById(R.id.tv_value);

			// Divider rule: the first row shows the top line, every other row shows the middle
			// line, and the last row also shows the bottom line. For five rows, row 0 gets top,
			// rows 1 to 4 get middle, and row 4 gets bottom as well. A single row gets top and
			// bottom.
			if (i == 0) {
				toplines.setVisibility(View.VISIBLE);
			} else {
				centerlines.setVisibility(View.VISIBLE);
			}

			if (i == (items.size() - 1)) {
				bottomlines.setVisibility(View.VISIBLE);
			}
			String title = items.get(i).get("KEY_TITLE");
			String text = items.get(i).get("KEY_INFO");
			// The row's map is stored as its tag. onClick and updateField both read it back.
			masterview.setTag(items.get(i));
			key.setText(title);
			value.setText(text);
			value.setDrawable(com.quaralia.baidumap.R.mipmap.img_arrows_btn, 3, -1, -1);
			masterview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicks are ignored while the model has no detail.
					if (model.getDetail() == null) {
						return;
					}
					if (v.getTag() != null) {
						DrawableText text = (DrawableText) v.findViewById(R.id.tv_value);
						if (listener != null) {
							// Passes the currently displayed text, which updateField may have changed
							// since the row was built.
							listener.onFieldClick((Map<String, String>) v.getTag(), text.getText().toString());
						}
					}
				}
			});

			fileContainer.addView(masterview);
		}
	}

	//字段赋值
	@Override
	public void updateField(LinearLayout layout, String key, String value) {
		// Scans the rows in order and updates only the first one whose KEY_TAG equals key. Only
		// the shown text changes; the tag map keeps its original KEY_INFO. Every tagged child must
		// be a row map from fillContactLayout, because the tag is cast to Map.
		if (TextUtils.isEmpty(key) || layout == null) {
			return;
		}
		for (int i = 0; i < layout.getChildCount(); i++) {
			Object object = layout.getChildAt(i).getTag();
			if (object != null && TextUtils.equals(key, ((Map<String, String>) object).get("KEY_TAG"))) {
				TextView tv = (TextView) layout.getChildAt(i).findViewById(R.id.tv_value);
				tv.setText(value);
				return;
			}
		}
	}


	private Map<String, String> buildContactItem(String title, Map<String, String> userInfo, String field) {
		Map<String, String> item = new HashMap<>();
		item.put("KEY_TITLE", title);
		// With a null userInfo or field the row gets no KEY_TAG and empty info, so updateField can
		// never match it. A key missing from userInfo stores a null KEY_INFO.
		if (userInfo != null && field != null) {
			item.put("KEY_INFO", userInfo.get(field));
			item.put("KEY_TAG", field);
		} else {
			item.put("KEY_INFO", "");
		}
		return item;
	}
}

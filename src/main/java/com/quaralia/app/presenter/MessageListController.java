/*
 * Drives the message list page by merging message-type records and recent chats from a
 * RecentMessagePresenter data source into one list and handing it to the DataLoader view. Menu
 * choices, event-bus messages and MQTT pushes are turned into data-source calls, and most of their
 * callbacks end in refreshList, whose type argument decides whether chat user info is reloaded.
 * The merged list and the type count live in fields shared by these paths. After each rebuilt
 * list, a delayed handler message reads the unread total and reports it to the view. onDestroy
 * clears the handler, view and control, and most callbacks check view or control before touching
 * the UI.
 */
package com.quaralia.app.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.quaralia.app.contact.CardDataSource;
import com.quaralia.app.contact.DataLoader;
import com.quaralia.app.contact.CardView2;
import com.quaralia.app.device.AppUrls;
import com.quaralia.app.provider.ChatInfoLoader;
import com.quaralia.app.provider.RecentMessagePresenter;
import com.quaralia.app.view.MessageHistoryActivity;
import com.quaralia.app.view.MessageHistoryFragment;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.StringUtil;
import com.quaralia.message.plugin.MessagePlugin;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.baseactivity.FrmFragmentActivity;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.ui.widget.menu.ActionMenu;
import com.quaralia.ui.widget.menu.ActionMenuListener;
import com.quaralia.workplatform.dld.shanghai.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.liteav.demo.trtc.TRTCNewActivity;
import com.tencent.liteav.demo.trtc.bean.DLDTrtcBean;
import com.tencent.liteav.demo.trtc.utils.TrtcNotificationUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListController implements CardView2
{

	private PageControl control;
	private DataLoader view;
	private CardDataSource dataSource;

	/**
	 * Built on the first showAddMenu call and reused after that.
	 */
	private ActionMenu actionMenu;
	/**
	 * Set to the number of message-type records in the last rebuilt list, not to a count of unread
	 * messages.
	 */
	private int unreadCount = 0;

	/**
	 * The same list object is cleared and refilled on every rebuild and passed to applyList each
	 * time.
	 */
	List<Map<String, Object>> items = new ArrayList<>();

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the controller.
	 * Message 0 asks the data source for its unread total, so the view must implement
	 * DataLoader.ValueCallback2 or the cast throws.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (null != view) {
				if (msg.what == 0) {
					((DataLoader.ValueCallback2)view).onResult(dataSource.getUnreadTotal());
				}
			}
		}
	};


	public MessageListController(PageControl control, DataLoader dataLoader) {
		this.control = control;
		this.view = dataLoader;
		// The data source gets the application context rather than the page context.
		dataSource = new RecentMessagePresenter(control.getContext().getApplicationContext());
	}

	/**
	 * refreshType -1 only stops the loading UI and leaves the list untouched. 1 rebuilds the list
	 * without loading chat user info. Any other value also calls loadChatUserInfo(false).
	 */
	private void refreshList(int refreshType) {

		// A finishing page skips the whole refresh. If control is already null this check passes,
		// and the view/control check below stops all UI work.
		if (control != null && control.getActivity().isFinishing()) {
			return;
		}

		List<Map<String, Object>> records = dataSource.getMessageTypes();
		// This local shadows the field, so the field is reached through this.items below.
		List<Map<String, Object>> items = dataSource.getRecentChats();
		if (null != control && view != null) {
			control.hideLoading();
			view.stopRefreshing();
			if (refreshType == -1) {
				return;
			}
			this.items.clear();
			// The empty state shows only when both sources are empty, for example 0 types and 0
			// chats.
			if (records.isEmpty() && items.isEmpty()) {
				control.getStateView().showStatus(R.mipmap.img_msg_none_bg, control.getContext().getString(R.string.msg_empty));
			} else {
				control.getStateView().hideStatus();
			}

			unreadCount = 0;
			// Types go in first, then chats. For example, 3 types and 5 chats give a list of 8
			// with the types at positions 0 to 2, and unreadCount becomes 3.
			if (records != null && records.size() > 0) {
				this.items.addAll(records);
				unreadCount = records.size();
			}
			if (items != null && items.size() > 0) {
				this.items.addAll(items);
			}
			view.applyList(this.items);

			if (refreshType != 1) {
				loadChatUserInfo(false);
			}

			// Removing the pending message before posting a new one means several rebuilds within
			// 500 ms produce a single unread-total report.
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, 500);
		}
	}

	/**
	 * Shows loading, then calls deleteMessageType for the position. Success refreshes with type 1,
	 * so chat user info is not loaded.
	 */
	private void deleteMessageType(final int position) {
		if (null != control) {
			// Loading stays visible until a callback hides it, whether the call succeeds or fails.
			control.showLoading();
		}
		dataSource.deleteMessageType(position, new ResponseCallback<JsonObject>() {
			@Override
			public void onResponse(JsonObject ret) {
				if (null != control && view != null) {
					control.hideLoading();
					refreshList(1);
				}
			}

			@Override
			public void onFailure(int errorCode, @Nullable String ret, @Nullable JsonObject jsonObject) {

				if (null != control) {
					control.hideLoading();
					control.showToast(ret);
				}

			}
		});


	}

	@Override
	public void reloginIm() {
		// Logs in to IM through the data source and reports the outcome to the view, if one is
		// still attached.
		dataSource.loginIm(control.getContext(), new ResponseCallback<JsonObject>() {
			@Override
			public void onResponse(JsonObject ret) {
				if (null != view) {
					view.onImLoginSucceeded();
				}
			}

			@Override
			public void onFailure(int errorCode, @Nullable String ret, @Nullable JsonObject jsonObject) {
				if (null != view) {
					view.onImLoginFailed();
				}
			}
		});
	}

	/**
	 * Re-fetches the recent chats, then rebuilds the list with type 2, which also calls
	 * loadChatUserInfo(false).
	 */
	@Override
	public void refreshRecentChats() {
		dataSource.refreshRecentChats(new ResponseCallback() {
			@Override
			public void onResponse(Object content) {

				refreshList(2);
			}

			@Override
			public void onFailure(int errorCode, @Nullable String ret, @Nullable JsonObject jsonObject) {

				if (null != control && view != null) {
					control.hideLoading();
					view.stopRefreshing();
					// A failure stops both spinners and toasts the server message, or a generic
					// error string when that message is empty.
					control.showToast(TextUtils.isEmpty(ret) ? control.getContext().getString(com.quaralia.baidumap.R.string.toast_data_get_error) : ret);

				}

			}
		});
	}


	@Override
	public int getUnreadCount() {
		return unreadCount;
	}

	/**
	 * A true result rebuilds the list without reloading chat info. A false result passes -1, which
	 * only stops the loading UI. A failure toasts the server message or the generic error string.
	 */
	public void checkUpdates() {
		dataSource.loadMessageTypes(new ResponseCallback<Boolean>() {
			@Override
			public void onResponse(Boolean ret) {
				refreshList(ret ? 1 : -1);
			}

			@Override
			public void onFailure(int errorCode, @Nullable String ret, @Nullable JsonObject jsonObject) {

				if (null != view && null != control) {
					view.stopRefreshing();
					control.hideLoading();
					control.showToast(TextUtils.isEmpty(ret) ? control.getContext().getString(com.quaralia.baidumap.R.string.toast_data_get_error) : ret);
				}
			}
		});
	}

	@Override
	public void showTypeMenu(int position, Map<String, Object> item) {
		if (null == control) {
			return;
		}
		// istop and isenable count as set only when they parse to 1, and each label flips to
		// match: sticky items offer cancel-top, and enabled items offer turning notifications off.
		String title = item.containsKey("typename") ? item.get("typename").toString() : "";
		boolean isSticky = StringUtil.toInt((item.get("istop"))) == 1;
		boolean isEnable = StringUtil.toInt(item.get("isenable")) == 1;
		String[] action = new String[3];
		action[0] = control.getContext().getString(R.string.msg_remove);
		action[1] = isSticky ? control.getContext().getString(R.string.msg_cancel_top) : control.getContext().getString(R.string.msg_top);
		action[2] = isEnable ? control.getContext().getString(R.string.msg_notification_close) : control.getContext().getString(R.string.msg_notification_open);
		DialogUtil.showListDialog(control.getContext(), title, true, action, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				// Dialog index 0 deletes the type, 1 toggles its top flag and 2 toggles its
				// notification flag.
				if (which == 0) {
					deleteMessageType(position);
				} else if (which == 1) {
					toggleTop(true, position);
				} else if (which == 2) {
					toggleTypeNoDisturbOrDeleteChat(true, position);
				}
			}
		});
	}

	/**
	 * On success the view redraws the list. On failure only the server message is toasted.
	 */
	public void loadChatUserInfo(boolean force) {

		// force is passed straight through. onRefresh passes true and refreshList passes false.
		dataSource.loadChatUserInfo(force, new ResponseCallback() {
			@Override
			public void onResponse(Object ret) {
				if (null != view) {
					view.redrawList();
				}

			}

			@Override
			public void onFailure(int errorCode, @Nullable String ret, @Nullable JsonObject jsonObject) {

				if (null != control) {
					control.showToast(ret);
				}


			}
		});
	}

	@Override
	public void onDestroy() {


		if (null != handler) {
			// Dropping the queued messages keeps the delayed unread report from firing after
			// destroy. refreshList touches the handler only inside its view/control check, which
			// fails once these are null.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (null != view) {
			view = null;
		}

		if (null != control) {
			control = null;
		}


	}

	@Override
	public void onRefresh() {
		// The three requests are started in turn without waiting on each other, so their callbacks
		// can arrive in any order.
		checkUpdates();
		loadChatUserInfo(true);
		dataSource.requestOfflineMessages();

	}

	@Override
	public void start() {

		// The add button appears only when an IM type is set.
		if (!TextUtils.isEmpty(dataSource.getImType())) {
			control.getTitleBar().getViewHolder().rightButtons[0].setVisibility(View.VISIBLE);
			control.getTitleBar().getViewHolder().rightButtons[0].setImageResource(R.mipmap.img_add_nav_btn);

		}

		// When the push module is enabled, it is asked to register through the plugin path with
		// method registerPush.
		if (AppConfig.getInstance().isModuleEnabled("epointpush")) {
			Map<String, String> map = new HashMap<>();
			map.put("method", "registerPush");
			PluginManager.getInstance().invokePath(control.getContext(), "epointpush.provider.operation", map, null);
		}

		// Registers for MQTT push before checking for updates.
		dataSource.registerMqttPush(null);
		checkUpdates();
	}

	@Override
	public void loadPcLoginState() {
		// Failures are ignored. A success hands the possibly null content to the view.
		dataSource.loadPcLoginState(control.getContext(), new ResponseCallback<JsonObject>() {

			@Override
			public void onFailure(int errorCode, @Nullable String ret, @Nullable JsonObject jsonObject) {


			}

			@Override
			public void onResponse(@Nullable JsonObject content) {

				if (null != view) {
					view.showPcLoginState(content);
				}
			}
		});
	}

	@Override
	public void showAddMenu() {
		// The menu is built once and cached. Entries chosen from the IM type at that moment stay
		// fixed, while clicks re-read the IM type.
		if (null == actionMenu && null != control) {
			String[] items;
			final List<Integer> titles = new ArrayList<>();
			final List<Integer> icons = new ArrayList<>();

			// Position 0 is always scan. qim/fastmsg add 1 group, 2 room and, with qimvideo, 3
			// video meeting. ccim adds only 1. Any other IM type gets only scan.
			titles.add(com.quaralia.baidumap.R.string.scan_title);
			icons.add(R.mipmap.img_icon_scan);

			if ("qim".equals(dataSource.getImType()) || "fastmsg".equals(dataSource.getImType())) {
				titles.add(R.string.org_im_creategroup);
				icons.add(R.mipmap.img_found_flock_btn);

				titles.add(R.string.org_im_createroom);
				icons.add(R.mipmap.img_found_group_btn);

				if (AppConfig.getInstance().isModuleEnabled("qimvideo")) {
					titles.add(R.string.org_videomeeting);
					icons.add(R.mipmap.img_video_meeting_btn);
				}

			} else if ("ccim".equals(dataSource.getImType())) {

				titles.add(R.string.org_im_creategroup);
				icons.add(R.mipmap.img_found_flock_btn);


			}
			// titles and icons always get their entries in pairs, so both arrays have the same
			// length. Each resource id is resolved to a string here.
			items = new String[titles.size()];
			Object[] icon = new Object[icons.size()];
			for (int i = 0; i < titles.size(); i++) {
				items[i] = control.getContext().getString(titles.get(i));
				icon[i] = icons.get(i);
			}

			// The menu is anchored to the title bar's anchor view. Click positions match the order
			// in which entries were added above.
			actionMenu = new ActionMenu(control.getContext(), control.getTitleBar().getViewHolder().anchorView, items, icon, new ActionMenuListener() {
				@Override
				public void onItemClick(int pos) {
					if (0 == pos) {
						ScanCaptureActivity.go(control.getFragment());
					} else if (1 == pos) {

						Map<String, String> map = new HashMap<>(2);
						// qim and ccim open the plain group page. Other IM types ask for the
						// combined page with chattype 2.
						if ("qim".equals(dataSource.getImType()) || "ccim".equals(dataSource.getImType())) {
							map.put("method", "goCreateGroup");
						} else {
							map.put("method", "goCreateGroupOrRoom");
							map.put("chattype", "2");
						}
						PluginManager.getInstance()
								.invoke(control.getContext(), dataSource.getImType(), "provider", "openNewPage", map, null);
					} else if (2 == pos) {
						// For qim, position 2 opens the person chooser for multiple selection,
						// with the current user's sequenceid marked as unselectable and request
						// code 1. Other IM types open the combined page with chattype 3.
						if ("qim".equals(dataSource.getImType())) {
							JsonArray jsonArray = new JsonArray();
							JsonObject object = new JsonObject();
							object.addProperty("sequenceid", AppConfig.getInstance()
									.getUserInfo().optString("sequenceid"));
							jsonArray.add(object);
							ChoosePersonActivity.ChoosePersonBuilder builder = ChoosePersonActivity.ChoosePersonBuilder.fromFragment(control.getFragment());
							builder.setSingleSelect(false);
							builder.setUnableSelectUsers(jsonArray.toString());
							builder.setSelectedUserGuids("");
							builder.launchForResult(1);
						} else {
							Map<String, String> map = new HashMap<>(2);
							map.put("method", "goCreateGroupOrRoom");
							map.put("chattype", "3");
							PluginManager.getInstance()
									.invoke(control.getContext(), dataSource.getImType(), "provider", "openNewPage", map, null);

						}
					} else if (3 == pos) {
						// Position 3 exists only when the video-meeting entry was added. It opens
						// a chat with the user's own sequenceid and name, using usertype 6.
						Map<String, String> map = new HashMap<>(4);
						map.put("method", "goChatting");
						map.put("sequenceid", AppConfig.getInstance().getUserInfo().optString("sequenceid"));
						map.put("name", AppConfig.getInstance().getUserInfo().optString("displayname"));
						map.put("usertype", "6");
						PluginManager.getInstance().invoke(control.getContext(), dataSource.getImType(), "provider", "openNewPage", map, null);
					}
				}
			});


		}

		actionMenu.show();
	}

	@Override
	public void openChat(int position, Map<String, Object> item) {

		// The item must carry chatid, title and chattype, because each is read with toString
		// before the chat page opens through the IM plugin.
		Map<String, String> map = new HashMap<>(4);
		map.put("method", "goChatting");
		map.put("sequenceid", item.get("chatid").toString());
		map.put("name", item.get("title").toString());
		map.put("usertype", item.get("chattype").toString());

		PluginManager.getInstance()
				.invoke(control.getContext(), dataSource.getImType(), "provider", "openNewPage", map, null);

		// Only chattype "1" goes on to load the chat's contact info and record it as a recent
		// contact.
		if (!item.get("chattype").toString().equals("1")) {
			return;
		}

		final ChatInfoLoader loader = new ChatInfoLoader(control.getContext().getApplicationContext(), "", item.get("chatid").toString(), false);
		loader.load(new ResponseCallback<JsonObject>() {
			@Override
			public void onResponse(JsonObject ret) {
				// The load finishes after the chat page has opened, so the controller may already
				// be destroyed by then.
				if (control == null) {
					return;
				}
				Map params = new HashMap<>(16);
				params.put("method", "addRecentContact");
				params.putAll(loader.getContactParams());
				PluginManager.getInstance().invokePath(control.getContext(), "contact.provider.localOperation", params, null);
				// Listeners on the default bus get a recent-contact-changed event once the contact
				// has been stored locally.
				MessageEvent messageEvent = new MessageEvent(EventCodes.RECENT_CONTACT_CHANGED);
				EventBus.getDefault().post(messageEvent);
			}

			@Override
			public void onFailure(int errorCode, @Nullable String ret, @Nullable JsonObject jsonObject) {
				String errorMessage = "onFailure: " + ret;

			}
		});
	}

	@Override
	public void onMessageEvent(MessageEvent event) {
		// Event type 4098 reloads the message types. Type 8193 with no data clears the list
		// returned by getRecentChats and rebuilds with type 0. With data, it fetches the recent
		// chats again.
		if (4098 == event.type) {
			checkUpdates();
		} else if (8193 == event.type) {
			if (null == event.data && null != view) {
				dataSource.getRecentChats().clear();
				refreshList(0);
			} else {
				refreshRecentChats();
			}
		} else if (MessagePlugin.TYPE_MQTT_MESSAGE == event.type) {
			if (event.data == null) {
				return;
			}
			String topic = event.data.get("topic").toString();
			// Topics with this prefix carry a JSON message. Anything that is not a video-call
			// type, or that fails to parse, falls back to checkUpdates.
			if (topic.startsWith("topic-common-message-")) {
				// fastjson parses the text, using the Type taken from a Gson TypeToken.
				DLDTrtcBean dldTrtcBean = JSON.parseObject(event.data.get("message").toString(), new TypeToken<DLDTrtcBean>() {
				}.getType());
				if (null == dldTrtcBean) {
					checkUpdates();
					return;
				}
				// A message counts as a video call if either the localized type name or the typeid
				// "qqvideocall" matches.
				if (!control.getActivity().getString(R.string.qqvideocall).equals(dldTrtcBean.typename)
						&& !"qqvideocall".equals(dldTrtcBean.typeid)) {
					checkUpdates();
					return;
				}
				// The bean's title field is itself a JSON string holding the call details, such as
				// action, user name and times.
				DLDTrtcBean.Title title = JSON.parseObject(dldTrtcBean.title, new TypeToken<DLDTrtcBean.Title>() {
				}.getType());
				if (null != title) {
					if ("ask".equals(title.action)) {

						PowerManager pm = (PowerManager)control.getContext().getSystemService(Context.POWER_SERVICE);
						// 获取电源管理器对象

						if (!pm.isScreenOn()) {
							// The wake lock turns the screen on when it is off, before the
							// notification or toast below.
							PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
							wl.acquire(10000); // 点亮屏幕
							wl.release(); // 任务结束后释放
						}
						// When either time is missing, no expiry check is made and the full-screen
						// call notification is sent directly.
						if (TextUtils.isEmpty(title.sendTime) || TextUtils.isEmpty(title.vaildDate)) {
							Intent intent = new Intent(control.getContext(), TRTCNewActivity.class);
							intent.putExtra("model", title);
							intent.putExtra("sdk_app_id", CacheUtil.getValue("trtc_appid"));
							intent.putExtra("loginid", AppConfig.getInstance().getUserInfo().optString("loginid"));
							TrtcNotificationUtils.getInstance(control.getContext()).sendNotificationFullScreen(control.getContext().getString(com.quaralia.baidumap.R.string.app_name), title.username + control.getActivity().getString(R.string.videocall), intent);

						} else {
							long sendTime = Long.parseLong(title.sendTime);
							long vaildDate = Long.parseLong(title.vaildDate);
							Date date = new Date();
							// Expired invitations only show how long ago the call was made
							if (date.getTime() > vaildDate) {
								int time = (int)((date.getTime() - sendTime) / 1000 / 60);
								if (time >= 60) {
									int hour = time / 60;
									control.showToast(title.username + "在" + hour + "小时前" + control.getActivity().getString(R.string.videocall));
								} else {
									control.showToast(title.username + "在" + time + "分钟前" + control.getActivity().getString(R.string.videocall));
								}
								return;
							}
							Intent intent = new Intent(control.getContext(), TRTCNewActivity.class);
							intent.putExtra("model", title);
							intent.putExtra("sdk_app_id", CacheUtil.getValue("trtc_appid"));
							intent.putExtra("loginid", AppConfig.getInstance().getUserInfo().optString("loginid"));
							TrtcNotificationUtils.getInstance(control.getContext()).sendNotificationFullScreen(control.getContext().getString(com.quaralia.baidumap.R.string.app_name), title.username + control.getActivity().getString(R.string.videocall), intent);

						}
					} else if ("hangup".equals(title.action)) {
						// A hangup posts this integer constant on the default bus for other
						// listeners to handle.
						EventBus.getDefault().post(1052688);
					}
				}
			} else if ("EpointMsgClientTopic".equals(topic)) {
				// Pushes on this topic only refetch the recent chats.
				refreshRecentChats();
			}
		}
	}

	@Override
	public void openMessageType(int position, Map<String, Object> item) {

		// A missing typeid or typename becomes an empty string.
		String typeid = "";
		if (item.containsKey("typeid")) {
			typeid = item.get("typeid").toString();
		}

		String typename = "";
		if (item.containsKey("typename")) {
			typename = item.get("typename").toString();
		}

		String value = CacheUtil.getValue(AppUrls.classicKey);
		// "0".endsWith(x) is true only when x is "" or "0". So a cached value of "0" opens the
		// fragment page and "1" opens the activity. With no cached value, the message_show
		// resource decides the same way.
		if (TextUtils.isEmpty(value) ? "0"
				.endsWith(control.getContext().getString(com.quaralia.baidumap.R.string.message_show)) : "0".endsWith(value)) {

			Bundle data = new Bundle();
			data.putString("typeid", typeid);
			data.putString("typename", typename);
			FrmFragmentActivity.go(control.getContext(), MessageHistoryFragment.class, data);

		} else {
			MessageHistoryActivity.go(control.getContext(), typeid, typename);

		}


	}

	/**
	 * true toggles the type's top flag and refreshes with type 1. false toggles the chat's top flag
	 * and refreshes with type 0, which also loads chat user info.
	 */
	private void toggleTop(boolean isType, int position) {
		if (null != control) {
			control.showLoading();
		}
		if (isType) {
			dataSource.toggleTypeTop(position, new ResponseCallback<JsonObject>() {
				@Override
				public void onResponse(JsonObject ret) {
					if (null != control && view != null) {
						control.hideLoading();
						refreshList(1);
					}

				}

				@Override
				public void onFailure(int errorCode, @Nullable String ret, @Nullable JsonObject jsonObject) {

					if (null != control) {
						control.hideLoading();
						control.showToast(ret);
					}

				}
			});
		} else {
			// Chat top changes rebuild with type 0, so chat user info is reloaded as well.
			dataSource.toggleChatTop(position, new ResponseCallback() {
				@Override
				public void onResponse(Object content) {

					if (null != control && view != null) {
						control.hideLoading();
						refreshList(0);
					}

				}

				@Override
				public void onFailure(int errorCode, @Nullable String content, @Nullable JsonObject errorBody) {

					if (null != control) {
						control.hideLoading();
						control.showToast(content);
					}

				}
			});
		}
	}

	@Override
	public void showChatMenu(int position, Map<String, Object> item) {

		String title = item.containsKey("title") ? item
				.get("title").toString() : "";
		boolean isSticky = StringUtil.toInt((item.get("istop"))) == 1;


		if (null != control) {
			String[] action;
			// A chat whose tips value parses to 0 gets only delete and top. Any other value adds
			// ignore as a third action.
			if (StringUtil.toInt(item.get("tips")) == 0) {
				action = new String[2];
				action[0] = control.getContext().getString(R.string.msg_remove);
				action[1] = isSticky
						? control.getContext().getString(R.string.msg_cancel_top)
						: control.getContext().getString(R.string.msg_top);
			} else {
				action = new String[3];
				action[0] = control.getContext().getString(R.string.msg_remove);
				action[1] = isSticky
						? control.getContext().getString(R.string.msg_cancel_top)
						: control.getContext().getString(R.string.msg_top);
				action[2] = control.getContext().getString(R.string.msg_ingnore);
			}
			DialogUtil.showListDialog(control.getContext(), title, true, action, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					if (which == 0) {
						// Index 0 deletes the chat, 1 toggles its top flag and 2 ignores it.
						// Ignoring rebuilds with type 0.
						toggleTypeNoDisturbOrDeleteChat(false, position);
					} else if (which == 1) {
						toggleTop(false, position);
					} else if (which == 2) {
						control.showLoading();
						dataSource.ignoreChat(position, new ResponseCallback() {
							@Override
							public void onResponse(Object content) {


								if (null != view && null != control) {
									control.hideLoading();
									refreshList(0);
								}

							}

							@Override
							public void onFailure(int errorCode, @Nullable String content, @Nullable JsonObject errorBody) {

								if (null != control) {
									control.hideLoading();
									control.showToast(content);
								}

							}
						});
					}
				}
			});
		}
	}

	/**
	 * true toggles the type's no-disturb flag and refreshes with type 1. false deletes the chat and
	 * refreshes with type 2.
	 */
	private void toggleTypeNoDisturbOrDeleteChat(boolean isType, int position) {
		// No loading is shown here. On success, refreshList hides any loading still visible, and
		// on failure the callback hides it.
		if (isType) {

			dataSource.toggleTypeNoDisturb(position, new ResponseCallback<JsonObject>() {

				@Override
				public void onResponse(JsonObject content) {
					refreshList(1);

				}

				@Override
				public void onFailure(int errorCode, @Nullable String ret, @Nullable JsonObject jsonObject) {

					if (null != control) {
						control.hideLoading();
						control.showToast(ret);
					}
				}
			});
		} else {
			dataSource.deleteRecentChat(position, new ResponseCallback() {
				@Override
				public void onResponse(Object content) {

					refreshList(2);

				}

				@Override
				public void onFailure(int errorCode, @Nullable String content, @Nullable JsonObject errorBody) {
					if (null != control) {
						control.hideLoading();
						control.showToast(content);
					}

				}
			});
		}
	}

}

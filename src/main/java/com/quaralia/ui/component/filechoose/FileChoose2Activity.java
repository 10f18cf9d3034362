/*
 * Hosts the file chooser. It sets up the shared FileSelectionManager with the root folder and the
 * choice mode, then shows one browsing fragment in a ViewPager. It waits on the EventBus for the
 * confirm event that the browsing presenter posts, and on confirm it finishes with the selected
 * files' absolute paths as the result. The second navigation button opens the screen that lists
 * the current selection.
 */
package com.quaralia.ui.component.filechoose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.core.app.CacheDirectory;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.component.filechoose.adapter.FileChoose2PagerAdapter;
import com.quaralia.ui.component.filechoose.presenter.FileSelectionManager;
import com.google.gson.GsonBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * File chooser. The path comes back under "resultData": one path, or with multi 1 a JSON array of
 * paths. showLocal false limits the choice to the app's downloaded files.
 */
public class FileChoose2Activity extends FrmBaseActivity {
	/** Tells the fragment carried under "fragment" to show its folder again. */
	public static final int FRAGMENT_EVENT_TYPE = 0x3101;
	/** Posted by FileChoosePresenter when the user confirms. */
	public static final int CONFIRM_EVENT_TYPE = 0x3102;

	private ViewPager viewPager;
	/**
	 * Pages of the pager. onRestart picks the current one by the pager's index, so this list's
	 * order must match the adapter's.
	 */
	private List<Fragment> pages = new ArrayList<>();

	public static void startForResult(Fragment fragment, int multi, boolean showLocal, int requestCode) {
		fragment.startActivityForResult(buildIntent(fragment.getContext(), multi, showLocal), requestCode);
	}

	public static void goForResult(Activity activity, int multi, boolean showLocal, int requestCode) {
		activity.startActivityForResult(buildIntent(activity, multi, showLocal), requestCode);
	}

	/**
	 * Both starters build the same intent. onCreate reads multi and showLocal back with the
	 * defaults 0 and true.
	 */
	private static Intent buildIntent(Context context, int multi, boolean showLocal) {
		Intent intent = new Intent(context, FileChoose2Activity.class);
		intent.putExtra("multi", multi);
		intent.putExtra("showLocal", showLocal);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A showLocal of true, or no showLocal at all, browses external storage; false browses the
		// app's file folder.
		File root = getIntent().getBooleanExtra("showLocal", true) ? Environment.getExternalStorageDirectory()
				: new File(CacheDirectory.getFileFolder());
		// Only a fresh start resets the shared selection. After re-creation from saved state, the
		// selection held by the singleton is kept.
		if (savedInstanceState == null) {
			FileSelectionManager.getInstance().init(getIntent().getIntExtra("multi", 0), root);
		}
		setTitle(getString(R.string.file_choose_title));
		// Slot 0 is the confirm button, which the page wires to its presenter.
		getNbViewHolder().nbRight[0].setVisibility(View.VISIBLE);
		getNbViewHolder().nbRight[0].setText(R.string.confirm);
		getNbViewHolder().nbRight[1].setVisibility(View.VISIBLE);
		getNbViewHolder().nbRight[1].setText(R.string.file_choose_selected);
		setLayout(R.layout.frm_filechoose2_activity);
		pages.add(FileChooseLocalFragment.newInstance());
		viewPager = (ViewPager) findViewById(R.id.vp_filechoose);
		viewPager.setAdapter(new FileChoose2PagerAdapter(getSupportFragmentManager(), pages));
		// Paired with the unregister in onDestroy, so the confirm event is handled only while this
		// screen exists.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The selection may have been cleared on FileChoosedActivity.
		Map<String, Object> data = new HashMap<>();
		data.put("fragment", pages.get(viewPager.getCurrentItem()));
		EventBus.getDefault().post(new MessageEvent(FRAGMENT_EVENT_TYPE, data));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onNbRight(View v, int index) {
		super.onNbRight(v, index);
		if (index == 1) {
			FileChoosedActivity.start(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveMsg(MessageEvent messageEvent) {
		List<File> files = FileSelectionManager.getInstance().getSelectedFiles();
		// This subscriber also receives every other MessageEvent, including the
		// FRAGMENT_EVENT_TYPE one that onRestart posts. Those events, and a confirm with nothing
		// chosen, leave the screen open.
		if (messageEvent.type != CONFIRM_EVENT_TYPE || files.isEmpty()) {
			return;
		}
		List<String> paths = new ArrayList<>();
		for (File file : files) {
			paths.add(file.getAbsolutePath());
		}
		// Mode 1 returns a JSON array such as ["/sdcard/a.txt","/sdcard/b.pdf"], with HTML
		// escaping off so that characters such as = or & are kept as they are. Any other mode
		// returns only the first path.
		String result = FileSelectionManager.getInstance().getChooseMode() == 1
				? new GsonBuilder().disableHtmlEscaping().create().toJson(paths) : paths.get(0);
		setResult(RESULT_OK, new Intent().putExtra("resultData", result));
		finish();
	}
}

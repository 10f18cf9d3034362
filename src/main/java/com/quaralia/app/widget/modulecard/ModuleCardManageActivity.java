/*
 * Lets the user choose which modules are favourites and in what order. One grid shows favourites
 * and the other shows the rest, and a tap on a cell's action button moves that module between the
 * two in-memory lists. Both lists are loaded from ModuleDao in initView, and nothing is written
 * until the right navigation button stores a favourite flag and an order number for every module
 * and returns RESULT_OK. The left button closes with RESULT_CANCELED. Favourites can be reordered
 * by dragging, and the recover button refills the favourites from a JSON list kept in the cache.
 */
package com.quaralia.app.widget.modulecard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaralia.app.bean.ModuleBean;
import com.quaralia.app.db.ModuleDao;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.app.AppConfig;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.recyclerview.OnItemClickListener;
import com.quaralia.workplatform.dld.shanghai.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModuleCardManageActivity extends FrmBaseActivity implements OnItemClickListener {
    @BindView(R.id.rv_fav)
    RecyclerView rvFav;
    @BindView(R.id.rv_other)
    RecyclerView rvOther;

    private List<ModuleBean> favList;
    private List<ModuleBean> otherList;
    private ModuleCardManageAdapter favAdapter;
    private ModuleCardManageAdapter otherAdapter;

    /**
     * Kept after the first cache read, so later recover taps reuse it.
     */
    private String recoverJson;

    /**
     * Started from a fragment, so the result reaches that fragment. spanCount sets the column
     * count of both grids.
     */
    public static void start(Fragment activity, int requestCode, int spanCount) {
        Intent intent = new Intent(activity.getContext(), ModuleCardManageActivity.class);
        intent.putExtra("spanCount", spanCount);
        activity.startActivityForResult(intent, requestCode);

    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // The tag is the adapter's isManageMode. It is true for a tap in the favourites grid and
        // false for the other grid, and it tells which list the position indexes.
        boolean flag = (boolean) view.getTag();
        // -1 is RecyclerView's NO_POSITION, for a holder with no adapter position. No module moves
        // then, but both grids are still refreshed.
        if (position != -1) {
            if (flag) {
                // remove fav and add other
                ModuleBean info = favList.get(position);
                favList.remove(position);
                otherList.add(info);
            } else {
                // remove other and add fav
                ModuleBean moduleBean = otherList.get(position);
                otherList.remove(position);
                favList.add(moduleBean);
            }
        }
        // A move changes both lists, so both adapters are told.
        otherAdapter.notifyDataSetChanged();
        favAdapter.notifyDataSetChanged();
    }

    public void initView() {
        setTitle(getString(R.string.module_manage));
        GridLayoutManager layoutManager = null;
        pageControl.getNbBar().hideNbBack();
        getNbViewHolder().tvNbRight[0].setText(getString(R.string.finish));
        getNbViewHolder().tvNbRight[0].setVisibility(View.VISIBLE);
        getNbViewHolder().tvNbLeft.setText(getString(R.string.cancel));
        getNbViewHolder().tvNbLeft.setVisibility(View.VISIBLE);
        // If the extra is missing, 3 columns are used.
        int spanCount = getIntent().getIntExtra("spanCount", 3);

        rvFav.setHasFixedSize(true);
        rvFav.setNestedScrollingEnabled(false);

        rvOther.setHasFixedSize(true);
        rvOther.setNestedScrollingEnabled(false);

        // The string "1" selects favourites and "0" selects all other modules.
        favList = ModuleDao.getModulesByFav("1");
        otherList = ModuleDao.getModulesByFav("0");

        // true puts the favourites grid in manage mode, which adds the trailing placeholder cell
        // and delete buttons. The other grid gets add buttons.
        favAdapter = new ModuleCardManageAdapter(pageControl.getContext(), favList, true);
        favAdapter.setItemclickListener(this);
        rvFav.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new GridLayoutManager(pageControl.getContext(), spanCount);
        rvFav.setLayoutManager(layoutManager);
        rvFav.setAdapter(favAdapter);

        otherAdapter = new ModuleCardManageAdapter(pageControl.getContext(), otherList, false);
        otherAdapter.setItemclickListener(this);
        rvOther.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new GridLayoutManager(pageControl.getContext(), spanCount);
        rvOther.setLayoutManager(layoutManager);
        rvOther.setAdapter(otherAdapter);


        // Dragging is attached to the favourites grid only. The callback gets the same favList
        // that onNbRight later saves.
        ItemTouchHelper.Callback callback = new ModuleCardMovement(favList, new ArrayList<>(), favAdapter, 1);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rvFav);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_modulemanage_activity);
        initView();
    }

    @Override
    public void onNbLeft(View v) {
        super.onNbLeft(v);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onNbRight(View v, int index) {
        super.onNbRight(v, index);
        List<ModuleBean> updateList = new ArrayList<>();
        // Numbers count down across both lists, favourites first. With 2 favourites and 3 others,
        // the favourites get 5 and 4 and the others get 3, 2 and 1.
        int maxOrderNum = favList.size() + otherList.size();
        for (ModuleBean bean : favList) {
            bean.isFav = 1;
            bean.orderNum = maxOrderNum;
            updateList.add(bean);
            maxOrderNum--;
        }
        for (ModuleBean bean : otherList) {
            bean.isFav = 0;
            bean.orderNum = maxOrderNum;
            updateList.add(bean);
            maxOrderNum--;
        }
        // Changes made on this screen reach the database only here.
        ModuleDao.updateModules(updateList);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @OnClick(R.id.tv_recover)
    public void recover() {
        if (TextUtils.isEmpty(recoverJson)) {
            // The cache key joins the app key and the current user's loginid.
            recoverJson = CacheUtil.getValue(AppConfig.getInstance().getAppKey() + AppConfig.getInstance().getUserInfo().optString("loginid"));
        }
        if (!TextUtils.isEmpty(recoverJson)) {
            List<ModuleBean> listBean = new Gson().fromJson(recoverJson, new TypeToken<ArrayList<ModuleBean>>() {
            }.getType());
            favList.clear();
            otherList.clear();
            Collections.sort(favList);
            // The recovered modules all become favourites, and the other grid is left empty until
            // the screen is reopened.
            favList.addAll(listBean);
            otherAdapter.notifyDataSetChanged();
            favAdapter.notifyDataSetChanged();
        }
    }
}

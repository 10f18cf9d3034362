/*
 * Shows a three-column grid of modules fetched through DLDApiCall and opens a tapped module's url
 * in EJSWebLoader. The list reloads on every onResume and on pull-to-refresh, and each JSON array
 * response replaces its contents. The nav bar gets a scan icon depending on the "open_scan" config
 * value, and the sign button opens the configured "dld_sign_url". apiCall is created in
 * onActivityCreated, which the fragment lifecycle runs before onResume, so the first fetch has a
 * client.
 */
package com.quaralia.dld.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quaralia.app.view.MainModuleWGYFragment;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.dld.adapter.DLDModuleListAdapter;
import com.quaralia.dld.api.DLDApiCall;
import com.quaralia.dld.bean.DLDModuleBean;
import com.quaralia.dld.util.DividerItemDecoration;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.workplatform.dld.shanghai.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

public class DLDModuleWGYFragment extends MainModuleWGYFragment implements SwipeRefreshLayout.OnRefreshListener, OnItemClickListener
{


    @BindView(R.id.rv_data)
    RecyclerView rvData;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private DLDModuleListAdapter dataAdapter;

    /**
     * Backing list handed to the adapter; onResponse refills it in place and then notifies the
     * adapter.
     */
    private List<DLDModuleBean> dataList = new ArrayList<>();


    /**
     * The last Retrofit call, kept so a later fetch can clone it.
     */
    private Call<ResponseBody> datacall;

    private DLDApiCall apiCall;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        apiCall = new DLDApiCall();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        getModuleData();
    }

    @Override
    public void initView() {
        super.initView();
        swipeRefreshLayout.setOnRefreshListener(this);
        // Shown unless the config value is exactly "0", so a missing value also shows the icon.
        if (!TextUtils.equals("0", CacheUtil.getConfigValue("open_scan"))) {
            NbImageView nbview = pageControl.getNbBar().getViewHolder().rightIcons[0];
            nbview.setVisibility(View.VISIBLE);
            nbview.setImageResource(R.mipmap.img_scan);
            nbview.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // Prefers the fragment, whose onActivityResult opens the scanned page, and
                    // falls back to the host activity.
                    if (pageControl.getFragment() != null) {
                        ScanCaptureActivity.go(pageControl.getFragment());
                    }
                    else if (pageControl.getActivity() != null) {
                        ScanCaptureActivity.go(pageControl.getActivity());
                    }
                }
            });
        }
    }

    private void initData() {
        dataAdapter = new DLDModuleListAdapter(R.layout.dld_module_list_item, dataList);
        rvData.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Receives the list size at setup time, which is 0 here because the data only arrives
        // later in onResume.
        rvData.addItemDecoration(new DividerItemDecoration(getContext(), dataList.size()));
        rvData.setHasFixedSize(true);
        rvData.setNestedScrollingEnabled(false);
        rvData.setAdapter(dataAdapter);
        dataAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes dataList; entries whose url is empty or null do nothing.
        String url = dataList.get(position).url;
        if (!TextUtils.isEmpty(url)) {
            EJSWebLoader.go(getActivity(), url);
        }
    }

    public void getModuleData() {
        // When isExecuted() holds, the previous call is cloned; otherwise a new call comes from apiCall.
        if (datacall != null && datacall.isExecuted()) {
            // A Retrofit Call can run only once, so a clone reissues the same request on each
            // resume or refresh.
            datacall = datacall.clone();
        }
        else {
            datacall = apiCall.getModuleData();
        }
        // A null call from apiCall sends no request and only stops the spinner.
        if (datacall != null) {
            new SimpleRequest(datacall,
                    new ResponseCallback<JsonArray>()
                    {
                        @Override
                        public void onResponse(JsonArray array) {
                            swipeRefreshLayout.setRefreshing(false);
                            // fastjson maps the array onto DLDModuleBean objects; an empty array
                            // empties the grid.
                            List<DLDModuleBean> list = (List<DLDModuleBean>)JSON.parseObject(
                                    array.toString(),
                                    (new TypeReference<List<DLDModuleBean>>()
                                    {
                                    }).getType());
                            dataList.clear();
                            dataList.addAll(list);
                            dataAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject errorData) {
                            // The view binding's unbind sets this field to null, so a failure that
                            // arrives later checks it first.
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    })
                    .call();
        }
        else {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reuses onResume to refetch; the spinner is then stopped at once rather than when the
        // response arrives.
        onResume();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @OnClick(R.id.iv_sign)
    public void goSign() {
        // Nothing opens when the config value is empty or missing.
        String url = CacheUtil.getConfigValue("dld_sign_url");
        if (!TextUtils.isEmpty(url)) {
            EJSWebLoader.go(getActivity(), url);
        }
    }
}

/*
 * Diagnostic screen that lists platform settings and component versions in two lists, lets the
 * user copy one row by long press or all rows through the nav bar's right button, and toggles a
 * test tool and an H5 debug flag. onCreate sets the layout, runs initView for listeners, test-tool
 * queries and the H5 switch, then fills the lists in loadVersionInfo. Every test-tool action is a
 * request to testtool.provider.operation that shares the requestParams map, which is cleared and
 * refilled before each call. The H5 flag lives in the cache under AppUrls.debugPanelKey as "1" or
 * "0".
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.AppInfoUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.util.reflect.ReflectUtil;
import com.quaralia.app.device.AppUrls;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.SwitchButton;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.workplatform.dld.shanghai.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 配置参数查看页;
 */

public class ConfigActivity extends FrmBaseActivity implements AdapterView.OnItemLongClickListener {
    @BindView(R.id.lv_platform)
    ListView lvPlatform;
    @BindView(R.id.lv_plugin)
    ListView lvPlugin;
    @BindView(R.id.tb_debug)
    SwitchButton sb;
    @BindView(R.id.ll_debug)
    LinearLayout llDebug;
    @BindView(R.id.tb_h5debug)
    SwitchButton tbH5Debug;
    /**
     * Each list backs the adapter of its ListView, so a long-click position indexes it directly,
     * and onNbRight copies both.
     */
    private List<String> pluginInfos;
    private List<String> platformInfos;

    /**
     * Shared by every testtool request: each caller clears and refills it, and it exists only once
     * initView has created it.
     */
    Map<String, String> requestParams;

    public static void go(Context context) {
        Intent intent = new Intent(context, ConfigActivity.class);
        context.startActivity(intent);
    }

    /**
     * Asks the testtool plugin whether the tool is open; isOpenTestTool 1 checks the switch, any
     * other number unchecks it, and a failure is ignored so the switch keeps its state.
     */
    private void loadTestToolState() {
        requestParams.clear();
        requestParams.put("method", "getIsOpenTestTool");
        PluginManager plugin = PluginManager.getInstance();
        plugin.request(pageControl.getContext().getApplicationContext(),
                "testtool.provider.operation", requestParams, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        int result = response.get("isOpenTestTool").getAsInt();
                        sb.setChecked(result == 1);
                    }

                    @Override
                    public void onFailure(int errorCode, @Nullable String msg, @Nullable JsonObject element) {
                    }
                });
    }

    /**
     * Builds the rows that are shown and copied. After four fixed rows, each plugin key adds one
     * row. The key's text before the first dot, e.g. "contact" from
     * "contact.provider", names the BuildConfig whose VERSION_NAME is read. Keys
     * sharing a prefix each add a row.
     */
    private void loadVersionInfo() {
        platformInfos = new ArrayList<String>();
        // %1s is a minimum width of 1, not an argument index, so each string prints unchanged
        // except that an empty one becomes a single space.
        platformInfos.add(String.format("%1s\n%2s", "中间平台接口地址：", getString(R.string.platform_url)));
        platformInfos.add(String.format("%1s\n%2s", "中间平台appkey：", getString(R.string.app_key)));
        platformInfos.add(String.format("%1s\n%2s", "平台类型(1-手机,2-平板,5-通用)：", getString(R.string.platform)));
        platformInfos.add(String.format("%1s\n%2s", "业务接口地址(中间平台配置)：", AppConfig.getInstance().getBusinessRestUrl()));

        pluginInfos = new ArrayList<String>();
        pluginInfos.add(String.format("%1s\n版本号：%2s", "工作平台客户端", getString(R.string.wpl_version) + "(20190313)"));
        pluginInfos.add(String.format("组件名：%1s\n版本号：%2s", "core", "7.5.2.b"));//升级core版本号核对
        pluginInfos.add(String.format("组件名：%1s\n版本号：%2s", "plugin", "1.0.1.b"));//升级plugin版本号核对
        pluginInfos.add(String.format("组件名：%1s\n版本号：%2s", "ui", "1.5.0.b"));//升级ui版本号核对
        Set<String> fields = PluginManager.getInstance().getPlugins().keySet();
        for (String field : fields) {
            // split takes a regex, hence the escaped dot; a key with no dot yields the whole key.
            String plugin = field.split("\\.")[0];
            //除了工作平台的版本号已在前面注释，其他直接reflect取版本号
            if ("workplatform".equals(plugin)) {
                continue;
            }
            // If ReflectUtil returns null, %s prints it as the text null.
            Object versionName = ReflectUtil.getField("com.quaralia." + plugin + ".BuildConfig", "VERSION_NAME");
            pluginInfos.add(String.format("组件名：%1s\n版本号：%2s", plugin, versionName));
        }
        // The adapters wrap the same list objects that onItemLongClick and onNbRight read.
        lvPlatform.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, platformInfos));
        lvPlugin.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, pluginInfos));
    }

    //设置测试工具关闭回调
    private void closeTestTool() {
        // Every response to this request unchecks the switch; setDebug's own callback only ever
        // checks it.
        requestParams.clear();
        requestParams.put("method", "setCloseCallBack");
        PluginManager plugin = PluginManager.getInstance();
        plugin.request(pageControl.getContext().getApplicationContext(),
                "testtool.provider.operation", requestParams, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        sb.setChecked(false);
                    }

                    @Override
                    public void onFailure(int errorCode, @Nullable String msg, @Nullable JsonObject element) {
                    }
                });
    }

    public void initView() {
        // Only the first right-hand nav button is used; its text becomes the copy label and
        // onNbRight handles the tap.
        getNbViewHolder().nbRight[0].setText(getString(com.quaralia.baidumap.R.string.copy));
        getNbViewHolder().nbRight[0].setVisibility(View.VISIBLE);
        lvPlatform.setOnItemLongClickListener(this);
        lvPlugin.setOnItemLongClickListener(this);
        // Created before loadTestToolState, the first user of the map.
        requestParams = new HashMap<>();
        loadTestToolState();
        //如果模块集合里不存在测试工具模块
        if (!AppConfig.getInstance().isModuleEnabled("testtool")) {
            //元素不可见并忽略它的占位
            llDebug.setVisibility(View.GONE);
        } else {
            //否则设置测试工具关闭回调
            closeTestTool();
        }
        // A missing or empty flag means off; otherwise any value but "0" turns the switch on, so
        // "1" is on and "0" is off, the only two values setDebug writes.
        if (TextUtils.isEmpty(CacheUtil.get(AppUrls.debugPanelKey))) {
            tbH5Debug.setChecked(false);
        } else {
            boolean res = !"0".equals(CacheUtil.get(AppUrls.debugPanelKey));
            tbH5Debug.setChecked(res);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_config_activity);
        setTitle("配置参数");
        initView();
        // Runs after initView, so the lists are filled once per creation.
        loadVersionInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pageControl != null) {
            pageControl = null;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Both lists share this listener, so the parent decides which list the position belongs
        // to. position is final so the dialog's copy action uses the same row. Returning false
        // leaves the long click unconsumed.
        if (parent == lvPlatform) {
            DialogUtil.show(getContext(), platformInfos.get(position), "", true, getString(com.quaralia.baidumap.R.string.copy), getString(com.quaralia.baidumap.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppInfoUtil.copyText(getContext(), platformInfos.get(position));
                    toast(getString(com.quaralia.baidumap.R.string.copy_success));
                }
            }, null);
        } else if (parent == lvPlugin) {
            DialogUtil.show(getContext(), pluginInfos.get(position), "", true, getString(com.quaralia.baidumap.R.string.copy), getString(com.quaralia.baidumap.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppInfoUtil.copyText(getContext(), pluginInfos.get(position));
                    toast(getString(com.quaralia.baidumap.R.string.copy_success));
                }
            }, null);
        }
        return false;
    }

    @Override
    public void onNbRight(View v, int index) {
        // Copies every platform row and then every plugin row, each followed by a newline,
        // whichever right button index was tapped.
        super.onNbRight(v, index);
        String copy = "";
        for (String p : platformInfos) {
            copy += p + "\n";
        }
        for (String plu : pluginInfos) {
            copy += plu + "\n";
        }
        AppInfoUtil.copyText(getContext(), copy);
        toast(getString(com.quaralia.baidumap.R.string.copy_success));
    }

    @OnClick({R.id.btn_debug, R.id.btn_h5debug})
    public void setDebug(View view) {
        // btn_debug asks to open the tool when the switch is off and to close it when on; the
        // switch changes only in the callback, not here.
        if (view.getId() == R.id.btn_debug) {
            if (!sb.isChecked()) {
                requestParams.clear();
                requestParams.put("method", "openTestTool");
            } else {
                requestParams.clear();
                requestParams.put("method", "closeTestTool");
            }
            PluginManager plugin = PluginManager.getInstance();
            plugin.request(pageControl.getContext().getApplicationContext(),
                    "testtool.provider.operation", requestParams, new ResponseCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject response) {
                            // Only isOpen 1 changes the switch, to checked; other results leave
                            // it, so unchecking comes from the closeTestTool or loadTestToolState
                            // responses.
                            int result = response.get("isOpen").getAsInt();
                            if (result == 1)
                                sb.setChecked(true);
                        }

                        @Override
                        public void onFailure(int errorCode, @Nullable String msg, @Nullable JsonObject element) {
                            // Shows the plugin's failure message as it was given.
                            toast(msg);
                        }
                    });
        } else if (view.getId() == R.id.btn_h5debug) {
            // The H5 flag and its switch flip together, writing the "1" or "0" that initView reads
            // back on the next visit.
            if (tbH5Debug.isChecked()) {
                CacheUtil.put(AppUrls.debugPanelKey, "0");
                tbH5Debug.setChecked(false);
            } else {
                CacheUtil.put(AppUrls.debugPanelKey, "1");
                tbH5Debug.setChecked(true);
            }
        }

    }
}

/*
 * Hosts a Fragment named only by its class inside a base activity whose title bar is hidden. go()
 * puts the fragment class name and an optional argument Bundle into the "fragment" and "data"
 * extras. onCreate reads them back, builds the fragment by reflection and adds it to the
 * baseContent container, but only on first creation.
 */
package com.quaralia.ui.baseactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.quaralia.core.app.Logger;
import com.quaralia.ui.R;

public class FrmFragmentActivity extends FrmBaseActivity {

    public static void go(Context context, Class clazz) {
        go(context, clazz, null);
    }

    public static void go(Context context, Class clazz, Bundle bundle) {
        Intent intent = new Intent(context, FrmFragmentActivity.class);
        // The class travels as a plain name string, so onCreate must resolve it again with
        // Class.forName.
        intent.putExtra("fragment", clazz.getName());
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageControl.getTitleBar().hide();
        try {
            String fragment = getIntent().getStringExtra("fragment");
            Bundle data = getIntent().getBundleExtra("data");
            // On recreation the restored fragment is already attached, so adding a new instance
            // here would stack a second copy over it.
            if (savedInstanceState != null) {
                // The fragment manager restores the previously added fragment itself.
            } else if (!TextUtils.isEmpty(fragment)) {
                // newInstance needs a public no-argument constructor; its failures are caught
                // below and only printed, which leaves the page empty.
                Fragment instance = (Fragment) Class.forName(fragment).newInstance();
                if (data != null) {
                    instance.setArguments(data);
                }
                getSupportFragmentManager().beginTransaction().add(R.id.baseContent, instance).commit();
            } else {
                // This branch runs only when the extra is null or empty, so the logged name is
                // "null" or blank.
                Logger.logInfo(fragment + "未找到");
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }
}

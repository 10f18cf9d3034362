/*
 * Drives step-by-step browsing of an organisation-unit tree for a chooser. start picks the first
 * unit from the level: 2 uses the signed-in user's own unit from AppConfig, 3 loads nothing, and 1
 * starts at the root placeholder. loadOu fetches a unit's child units and users, merges them into
 * the given OUBean and pushes it onto ouStack, the path from the first unit to the latest one. The
 * listener gets the unit and that path after every load, whether it succeeded or failed. setLevel
 * must be called before start to take effect.
 */
package com.quaralia.app.choose.presenter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quaralia.app.choose.contract.OuChangeListener;
import com.quaralia.app.choose.contract.OuDataSource;
import com.quaralia.app.choose.contract.OuSelectView;
import com.quaralia.app.contact.data.OuRepository;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.ToastUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.workplatform.dld.shanghai.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class OuPresenter implements OuSelectView {
    private final OuChangeListener listener;
    private final PageControl view;
    private final OuDataSource repository;

    /**
     * Start mode read only by start; setLevel keeps it within 1..3.
     */
    private int level = 1;
    /**
     * Path of loaded units, most recent last, handed out as the live list by getOuPath.
     */
    private List<OUBean> ouStack = new ArrayList<>();
    /**
     * Starts blank and is filled by start; loadOu never updates it.
     */
    private OUBean currentOu = new OUBean();

    public OuPresenter(OuChangeListener listener, PageControl view) {
        this.listener = listener;
        this.view = view;

        // The context is captured once here and used for every request the repository makes.
        repository=new OuRepository(view.getContext());
    }

    @Override
    public OUBean getCurrentOu() {
        return currentOu;
    }

    @Override
    public List<OUBean> getOuPath() {
        return ouStack;
    }

    @Override
    public void setLevel(int level) {
        // Levels outside 1..3 fall back to 1.
        if(level>3||level<1){
            // Example: setLevel(0) or setLevel(4) stores 1, setLevel(2) stores 2.
            level=1;
        }
        this.level = level;
    }

    @Override
    public void start() {
        // Level 3 makes no request: the blank currentOu becomes the only path entry and is
        // reported at once.
        if (level != 3) {
            if (level==2){
                // Level 2 starts from the signed-in user's unit, so its name is already known
                // before the load.
                currentOu.ouguid = AppConfig.getInstance().getUserInfo().optString("ouguid");
                currentOu.ouname = AppConfig.getInstance().getUserInfo().optString("ouname");
            } else {
                // A placeholder guid that loadOu sends as an empty guid.
                currentOu.ouguid = "root_bean_guid";
            }
            loadOu(currentOu);
        } else {
            ouStack.add(currentOu);
            listener.onOuChanged(currentOu, ouStack);
        }
    }

    @Override
    public void setCurrentOu(OUBean ou) {
        // Only changes currentOu. Nothing is loaded or pushed until loadOu.
        currentOu=ou;
    }

    @Override
    public void loadOu(OUBean ouBean) {
        // the root placeholder is sent as an empty guid
        repository.loadOu(1, TextUtils.equals(ouBean.ouguid, "root_bean_guid") ? "" : ouBean.ouguid, new ResponseCallback<OUBean>() {
            @Override
            public void onResponse(@Nullable OUBean newOuBean) {
                // Each list is replaced only when the response has entries, so an empty result
                // keeps what ouBean held; ouBean is the caller's object, changed in place.
                if (newOuBean != null) {
                    if (newOuBean.userlist.size() > 0) {
                        ouBean.userlist.clear();
                        ouBean.userlist.addAll(newOuBean.userlist);
                    }
                    if (newOuBean.oulist.size() > 0) {
                        ouBean.oulist.clear();
                        ouBean.oulist.addAll(newOuBean.oulist);
                    }
                }

                // Only the last path entry is compared with equals: reloading the current unit
                // replaces it rather than adding it twice, while any other unit is appended.
                // Example: [root, A] plus loadOu(A) stays [root, A]; plus loadOu(B) becomes [root,
                // A, B].
                if (ouStack.size() > 0) {
                    OUBean last = ouStack.get(ouStack.size() - 1);
                    if (last.equals(ouBean)) {
                        ouStack.remove(last);
                    }
                }

                ouStack.add(ouBean);

                // Only a nameless first path entry, such as the root placeholder, is given the
                // top-unit string resource as its name.
                if (ouStack.size() == 1 && TextUtils.isEmpty(ouBean.ouname)) {
                    ouBean.ouname = view.getContext().getString(R.string.org_topou);
                }

                listener.onOuChanged(ouBean, ouStack);
            }

            @Override
            public void onFailure(int errorCode, @Nullable String message, @Nullable JsonObject response) {
                // On failure ouBean is not pushed, so the listener gets it with the path
                // unchanged.
                ToastUtil.showShort(message);
                listener.onOuChanged(ouBean, ouStack);
            }
        });
    }
}

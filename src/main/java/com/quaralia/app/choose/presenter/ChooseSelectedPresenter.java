/*
 * Manages what the user has picked in a person and department chooser and builds the result that
 * is handed back to the calling activity. The selection sets for users, departments (OUs) and chat
 * groups are held here, and the same instances are returned to fragments through the getters, so a
 * change made anywhere is seen everywhere. start() must run first, because builder is read by the
 * counting, loading and result methods. loadPreselected() parses the builder's strings on a
 * computation thread, then asks the repository to fill in user details. setSelectionResult()
 * flattens the selection into JSON extras on the activity's result Intent.
 */
package com.quaralia.app.choose.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function4;
import io.reactivex.functions.Function;

import com.quaralia.app.choose.contract.ChooseActivityView;
import com.quaralia.app.choose.contract.ChooseBuilder;
import com.quaralia.app.choose.contract.ChooseFragmentHost;
import com.quaralia.app.choose.contract.ChooseMode;
import com.quaralia.app.choose.contract.UserLoader;
import com.quaralia.app.contact.data.UserInfoRepository;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.Selectable;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.view.fragment.ChooseBaseFragment;
import com.quaralia.app.widget.chooseperson.view.fragment.ChooseChatGroupFragment;
import com.quaralia.app.widget.chooseperson.view.fragment.ChooseGroupFragment;
import com.quaralia.app.widget.chooseperson.view.fragment.ChooseMainFragment;
import com.quaralia.app.widget.chooseperson.view.fragment.ChoosePersonFragment;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.app.ToastUtil;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.workplatform.dld.shanghai.R;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Implements the activity-side contract; fragments are cached per ChooseMode and are created on
 * first request only.
 */
public class ChooseSelectedPresenter implements ChooseActivityView {

    /**
     * Stays null until start() copies it from the view; loadPreselected reports a failure instead
     * of parsing while it is null.
     */
    private ChooseBuilder builder;
    /**
     * Holds the preselection parsing subscription so onDestroy can cancel it before its
     * main-thread callbacks run.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    protected final ChooseFragmentHost view;
    protected final PageControl control;
    protected final UserLoader dataModel;
    protected final Gson gson;
    /**
     * Root of the custom OU tree parsed from the builder's custom data; when it is non-null, the
     * Range fragment receives it and setSelectionResult takes the tree-flattening path.
     */
    @Nullable protected OUBean selectedOu;

    /**
     * LinkedHashSet keeps insertion order, which refreshSelectionOrder rearranges, and drops
     * duplicates according to the beans' equals and hashCode.
     */
    @NonNull private final LinkedHashSet<OUBean> selectedOus = new LinkedHashSet<>();
    @NonNull private final LinkedHashSet<UserBean> selectedUsers = new LinkedHashSet<>();
    /**
     * Guids or sequence ids of users that may not be chosen, filled from the builder's
     * unable-select data.
     */
    @NonNull private final ArrayList<String> excludedGuids = new ArrayList<>();
    @NonNull private final LinkedHashSet<ChatGroupBean> selectedChatGroups = new LinkedHashSet<>();

    @NonNull protected final Map<ChooseMode, ChooseBaseFragment> fragments = new HashMap<>();

    public ChooseSelectedPresenter(ChooseFragmentHost view, PageControl control) {
        this.view = view;
        this.control = control;
        dataModel = new UserInfoRepository();
        gson = new Gson();
    }

    @Override
    public int getSelectedCount() {
        // In group mode each OU counts once; otherwise it counts as its users. For example, 2
        // users plus OUs holding 4 and 6 users give 2+2=4 in group mode and 2+4+6=12 otherwise,
        // with chat groups added in both cases.
        int count = selectedUsers.size();
        if (builder.isGroupEnable()) {
            count += selectedOus.size();
        } else {
            for (OUBean ou : selectedOus) {
                count += ou.getUserCount();
            }
        }
        count += selectedChatGroups.size();

        return count;
    }

    @Override
    public boolean hasSelection() {
        // Counts entries, not people, so an OU with no users still makes this true even when
        // getSelectedCount returns 0 in non-group mode.
        return getSelectedChatGroups().size() + getSelectedUsers().size() + getSelectedOus().size() > 0;
    }

    @Override
    public ArrayList<String> getExcludedGuids() {
        // Returns the live list, so callers see later parsing results and any changes they make
        // affect this presenter.
        return excludedGuids;
    }

    @Override
    public LinkedHashSet<UserBean> getSelectedUsers() {
        return selectedUsers;
    }

    @Override
    @NonNull
    public LinkedHashSet<ChatGroupBean> getSelectedChatGroups() {
        return selectedChatGroups;
    }

    @Override
    public void onDestroy() {
        // Disposing stops pending parsing, so neither the result consumer nor the error consumer
        // runs after destruction.
        disposables.dispose();
    }

    @Override
    public void start() {
        // The builder is read once here; later changes on the view's side are picked up only by
        // calling start() again.
        builder = view.getBuilder();
    }

    @Override
    public Map<ChooseMode, ChooseBaseFragment> getFragmentMap() {
        return fragments;
    }

    @Override
    public LinkedHashSet<OUBean> getSelectedOus() {
        return selectedOus;
    }


    /**
     * 重新排列选中数据的排列次序，使其与树形结构一致。
     */
    private void refreshSelectionOrder(OUBean tree) {
        // Only selectedOu is checked. Recursive calls pass child OUs taken from the tree.
        if (selectedOu == null) {
            return;
        }
        // Removing and re-adding moves an entry to the end of the set, so the walk rebuilds the
        // order in tree order. For example, a set {C, A} with the tree listing A before C becomes
        // {A, C}; entries not found in the tree stay ahead of the moved ones.
        for (UserBean user : tree.userlist) {
            if (selectedUsers.contains(user)) {
                selectedUsers.remove(user);
                selectedUsers.add(user);
            }
        }
        for (OUBean ou : tree.oulist) {
            if (selectedOus.contains(ou)) {
                selectedOus.remove(ou);
                selectedOus.add(ou);
            }
            // Recursion is depth-first: an OU is moved before the users and OUs beneath it.
            refreshSelectionOrder(ou);
        }
    }

    @Override
    public ChooseBaseFragment getFragment(ChooseMode mode) {
        // Each mode's fragment is built once and reused, so repeated calls return the same
        // instance.
        ChooseBaseFragment fragment = fragments.get(mode);
        if (fragment == null) {
            switch (mode) {
                case Main:
                    fragment = new ChooseMainFragment();
                    break;
                case Organization:
                    fragment = ChoosePersonFragment.newInstance(1);
                    break;
                case MyDept:
                    fragment = ChoosePersonFragment.newInstance(2);
                    break;
                case Range:
                    // The Range fragment is the only one seeded with the custom tree. If it is
                    // created before parsing has set selectedOu, the cached fragment never
                    // receives the tree.
                    ChoosePersonFragment person2 = ChoosePersonFragment.newInstance(3);
                    fragment = person2;
                    OUBean oubean = this.selectedOu;
                    if (oubean != null) {
                        person2.setPendingOu(oubean);
                    }
                    break;
                case PublicGroup:
                    fragment = ChooseGroupFragment.newInstance(1);
                    break;
                case MyGroup:
                    fragment = ChooseGroupFragment.newInstance(0);
                    break;
                case ChatGroup:
                    fragment = new ChooseChatGroupFragment();
                    break;
                default:
                    break;
            }
            fragments.put(mode, fragment);
            // Attaching happens only when the fragment is first created; cached fragments are
            // returned without attaching again.
            view.attachFragment(fragment);
        }
        return fragment;
    }

    @Override
    public void loadPreselected(@Nullable ResponseCallback callback) {
        // Reached when start() has not yet supplied a builder; the callback gets code 0 and
        // nothing is parsed.
        if (builder == null) {
            if (callback != null) {
                callback.onFailure(0, "builder is null !", null);
            }
            return;
        }
        loadSelectedData(builder, callback);
    }

    private void loadSelectedData(@NonNull final ChooseBuilder builder,
                                  @Nullable final ResponseCallback callback) {
        // Four single-value flows each parse one builder string and write into this presenter's
        // state, then zip joins their results. Flowable.just reads the builder values immediately
        // on the calling thread; the map functions run on the computation scheduler, and any
        // thrown exception goes to the error consumer.
        io.reactivex.disposables.Disposable disposable = io.reactivex.Flowable
                .zip(
                        io.reactivex.Flowable.just(builder.getCustomData()).map(new Function<String, Boolean>() {
                            @Override
                            public Boolean apply(String dataStr) throws Exception {
                                // An empty string means nothing to parse; returning true still
                                // lets the zip emit.
                                if (TextUtils.isEmpty(dataStr)) {
                                    return true;
                                }
                                JsonObject data = gson.fromJson(dataStr, JsonObject.class);
                                // The tree's root name is replaced by a tab label, chosen by
                                // whether only OUs can be chosen.
                                OUBean ou = new Gson().fromJson(data, OUBean.class);
                                if (builder.isOuOnly()) {
                                    // The tree's root name is replaced with a localized tab label,
                                    // chosen by ou-only mode.
                                    ou.ouname = control.getActivity().getString(R.string.choose_ou_tab_ou);
                                } else {
                                    ou.ouname = control.getActivity().getString(R.string.choose_person_tab_person);
                                }
                                // Read later by the zip combiner for reordering and by
                                // setSelectionResult to choose the result shape.
                                selectedOu = ou;
                                return true;
                            }
                        }),

                        io.reactivex.Flowable.just(builder.getSelectedUserGuids()).map(new Function<String, Boolean>() {
                            @Override
                            public Boolean apply(String dataStr) throws Exception {
                                if (TextUtils.isEmpty(dataStr)) {
                                    return true;
                                }
                                // The first element decides the format: JSON objects arrive as
                                // Maps and are re-parsed as full UserBeans, and strings become
                                // bare beans holding only userguid. For example, ["a","b"] adds
                                // two beans with guids a and b. Any other first-element type adds
                                // nothing.
                                ArrayList dataList = gson.fromJson(dataStr, ArrayList.class);
                                if (dataList.size() > 0) {
                                    Object object = dataList.get(0);
                                    if (object instanceof Map) {
                                        List<UserBean> users = gson.fromJson(dataStr, new TypeToken<List<UserBean>>() {
                                        }.getType());
                                        selectedUsers.addAll(users);
                                    } else if (object instanceof String) {
                                        List<String> strings = dataList;
                                        for (String id : strings) {
                                            UserBean bean = new UserBean();
                                            bean.userguid = id;
                                            selectedUsers.add(bean);
                                        }
                                    }
                                }
                                // Marks every user in the set, including any already present
                                // before this parse.
                                for (UserBean bean : selectedUsers) {
                                    bean.selected = true;
                                }
                                return true;
                            }
                        }),

                        io.reactivex.Flowable.just(builder.getSelectedOuGuids()).map(new Function<String, Boolean>() {
                            @Override
                            public Boolean apply(String dataStr) throws Exception {
                                if (TextUtils.isEmpty(dataStr)) {
                                    return true;
                                }
                                // Same two formats as the user list: full OU objects, or guid
                                // strings turned into bare OUBeans.
                                ArrayList dataList = gson.fromJson(dataStr, ArrayList.class);
                                if (dataList.size() > 0) {
                                    Object object = dataList.get(0);
                                    if (object instanceof Map) {
                                        List<OUBean> ous = gson.fromJson(dataStr, new TypeToken<List<OUBean>>() {
                                        }.getType());
                                        selectedOus.addAll(ous);
                                    } else if (object instanceof String) {
                                        List<String> strings = dataList;
                                        for (String id : strings) {
                                            OUBean bean = new OUBean();
                                            bean.ouguid = id;
                                            selectedOus.add(bean);
                                            // In ou-only mode without a custom tree, only guids
                                            // are known, so a toast appears once per guid; three
                                            // guids give three toasts.
                                            if (builder.isOuOnly() && selectedOu == null) {
                                                ToastUtil.showShort("已选部门数据不完整!");
                                            }
                                        }
                                    }
                                }
                                for (OUBean bean : selectedOus) {
                                    bean.selected = true;
                                }
                                return true;
                            }
                        }),

                        io.reactivex.Flowable.just(builder.getUnableSelectUsers()).map(new Function<String, Boolean>() {
                            @Override
                            public Boolean apply(String dataStr) throws Exception {
                                if (TextUtils.isEmpty(dataStr)) {
                                    return true;
                                }
                                // Map entries add their userguid, or sequenceid when the guid is
                                // empty. For example, {"userguid":"","sequenceid":"7"} adds "7". A
                                // string list replaces the whole list instead of appending to it.
                                ArrayList dataList = gson.fromJson(dataStr, ArrayList.class);
                                if (dataList.size() <= 0) {
                                    return true;
                                }
                                Object data = dataList.get(0);
                                if (data instanceof Map) {
                                    List<Map<String, String>> idsMap = dataList;
                                    for (Map<String, String> item : idsMap) {
                                        String id = item.get("userguid");
                                        if (!TextUtils.isEmpty(id)) {
                                            excludedGuids.add(id);
                                            continue;
                                        }

                                        id = item.get("sequenceid");
                                        if (!TextUtils.isEmpty(id)) {
                                            excludedGuids.add(id);
                                        }
                                    }
                                } else if (data instanceof String) {
                                    excludedGuids.clear();
                                    excludedGuids.addAll(dataList);
                                }

                                // canSelect is set both ways for every preselected user, so a user
                                // dropped from the exclusion list becomes selectable again;
                                // collectSelected later keeps only users with canSelect.
                                for (UserBean user : selectedUsers) {
                                    if (excludedGuids.contains(user.userguid) || excludedGuids.contains(user.sequenceid)) {
                                        user.canSelect = false;
                                    } else {
                                        user.canSelect = true;
                                    }
                                }
                                return true;
                            }
                        }),

                        new Function4<Boolean, Boolean, Boolean, Boolean, Boolean>() {
                            @Override
                            public Boolean apply(Boolean b1, Boolean b2, Boolean b3,
                                    Boolean b4) throws Exception {
                                refreshSelectionOrder(selectedOu);
                                return b1 & b2 & b3 & b4;
                            }
                        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                            throw new Exception("数据解析异常!");
                        }
                        // Once parsing succeeds, the repository resolves the selected users'
                        // details by id, and the caller's callback receives that load's outcome.
                        dataModel.loadUsersByIds(control.getContext(), selectedUsers, callback);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Parse or load-start errors reach the caller with code 0 and the
                        // exception message.
                        if (callback != null) {
                            callback.onFailure(0, throwable.getMessage(), null);
                        }
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void setSelected(ArrayList<OUBean> ous, ArrayList<UserBean> users, ArrayList<ChatGroupBean> groups) {
        // Each set is cleared and refilled, so its new order matches the order of the list passed
        // in.
        selectedOus.clear();
        selectedOus.addAll(ous);
        selectedUsers.clear();
        selectedUsers.addAll(users);
        selectedChatGroups.clear();
        selectedChatGroups.addAll(groups);
    }
    @Override
    public void setSelectionResult(final Activity activity, final ResponseCallback callback) {
        // Leaves out the boolean selected and canSelect fields declared in Selectable and the
        // userlist and oulist fields declared in OUBean, so results carry no UI flags and no
        // nested tree. The declaring class must match exactly; same-named fields declared
        // elsewhere are still written.
        Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                String name = f.getName();
                if ("selected".equals(name) || "canSelect".equals(name)) {
                    String typeName = f.getDeclaredClass().getName();
                    if (boolean.class.getName().equals(typeName)) {
                        return f.getDeclaringClass().getName().equals(Selectable.class.getName());
                    }
                } else if ("userlist".equals(name) || "oulist".equals(name)) {
                    return f.getDeclaringClass().getName().equals(OUBean.class.getName());
                }
                return false;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();

        final Intent intent = new Intent();
        // Three result shapes. With an OU tree, the tree is flattened. In ou-only mode without
        // a tree, only OUs are returned. Otherwise the users under every selected OU are fetched
        // first.
        if (selectedOu != null) {
            // A copy is iterated because collectSelected adds into selectedOus. For example, if
            // selected OU A holds u1 (selectable) and u2 (not), plus child B holding u3, the
            // result is OUs {A, B} and users gaining u1 and u3.
            collectSelected(new ArrayList<>(selectedOus), selectedOus, selectedUsers);
            // In ou-only mode only departments are returned, so the collected users are dropped
            // before serialising.
            if (builder.isOuOnly()) {
                selectedUsers.clear();
            }
            // The callback fires synchronously here, after setResult, with a null response.
            intent.putExtra("resultData", gson.toJson(selectedUsers));
            intent.putExtra("ouData", gson.toJson(selectedOus));

            activity.setResult(Activity.RESULT_OK, intent);
            if (callback != null) {
                callback.onResponse(null);
            }
        } else if (builder.isOuOnly()) {
            // This branch writes only ouData: no user, group or talk extras.
            intent.putExtra("ouData", gson.toJson(selectedOus));

            activity.setResult(Activity.RESULT_OK, intent);
            if (callback != null) {
                callback.onResponse(null);
            }
        } else {
            // Passing null starts from a snapshot of selectedOus and shows loading; the users of
            // each OU are fetched in turn and added to selectedUsers before the result is built.
            loadUsersRecursive(null, 0, new ResponseCallback() {
                @Override
                public void onResponse(@Nullable Object response) {
                    // Empty display or user names are filled from getUsername() so every returned
                    // user carries a name.
                    for (UserBean bean : selectedUsers) {
                        if (TextUtils.isEmpty(bean.displayname)) {
                            bean.displayname = bean.getUsername();
                        }
                        if (TextUtils.isEmpty(bean.username)) {
                            bean.username = bean.getUsername();
                        }
                    }
                    intent.putExtra("resultData", gson.toJson(selectedUsers));
                    intent.putExtra("ouData", gson.toJson(selectedOus));

                    // A group with a roomid goes to talkData and one with a groupid goes to
                    // groupData; a group with both appears in both, and one with neither is
                    // dropped. Chat groups are returned only in this branch.
                    List<ChatGroupBean> talkBeans = new ArrayList<>();
                    List<ChatGroupBean> writeBeans = new ArrayList<>();
                    for (ChatGroupBean group : selectedChatGroups) {
                        if (!TextUtils.isEmpty(group.roomid)) {
                            talkBeans.add(group);
                        }
                        if (!TextUtils.isEmpty(group.groupid)) {
                            writeBeans.add(group);
                        }
                    }
                    intent.putExtra("groupData", gson.toJson(writeBeans));
                    intent.putExtra("talkData", gson.toJson(talkBeans));

                    activity.setResult(Activity.RESULT_OK, intent);
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                }

                @Override
                public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject extra) {
                    if (callback != null) {
                        callback.onFailure(errorCode, errorMsg, extra);
                    }
                }
            });
        }
    }


    /**
     * 逐个加载已选部门下的用户信息
     */
    protected void loadUsersRecursive(@Nullable final List<OUBean> ous, final int index, final ResponseCallback callback) {
        // A null list marks the first call; recursive calls pass the same snapshot, so loading is
        // shown once.
        List<OUBean> ouList = ous;
        if (ous == null) {
            ouList = new ArrayList<>(selectedOus);
            control.showLoading();
        }
        final List<OUBean> list = ouList;
        // An empty snapshot completes at once: index 0 is not less than size 0, so the callback
        // fires without any request.
        if (index < 0 || index >= list.size()) {
            if (callback != null) {
                callback.onResponse(null);
            }
            return;
        }
        // With three OUs, indexes 0, 1 and 2 are searched one after another, and the callback
        // fires after the third response.
        final int nextIndex = index + 1;
        OUBean ou = list.get(index);
        dataModel.searchUsers(control.getContext(), ou.ouguid, new ResponseCallback<List<UserBean>>() {
            @Override
            public void onResponse(@Nullable List<UserBean> response) {
                // Adding to the LinkedHashSet merges users that appear under several OUs.
                selectedUsers.addAll(response);
                if (nextIndex < list.size()) {
                    loadUsersRecursive(list, nextIndex, callback);
                } else if (callback != null) {
                    callback.onResponse(null);
                }
            }

            @Override
            public void onFailure(int errorCode, @Nullable String errorMsg, @Nullable JsonObject extra) {
                callback.onFailure(errorCode, errorMsg, extra);
            }
        });
    }


    /**
     * Walks each OU's subtree, adding every descendant OU and each selectable user to the target
     * sets, then empties the children lists. The beans' trees are therefore consumed and cannot be
     * walked again.
     */
    private void collectSelected(@NonNull Collection<OUBean> ous,
                                 @NonNull LinkedHashSet<OUBean> collectedOus,
                                 @NonNull LinkedHashSet<UserBean> collectedUsers) {
        if (ous.size() <= 0) {
            return;
        }
        for (OUBean ou : ous) {
            Iterator<UserBean> iterator = ou.userlist.iterator();
            while (iterator.hasNext()) {
                UserBean userBean = iterator.next();
                if (userBean.canSelect) {
                    collectedUsers.add(userBean);
                }
            }

            // The OU is added before its children, so the set lists parents ahead of descendants.
            collectedOus.add(ou);
            collectSelected(ou.oulist, collectedOus, collectedUsers);

            // Clearing runs only after recursion has read the children, leaving each collected OU
            // flat.
            ou.oulist.clear();
            ou.userlist.clear();
        }
    }
}

/*
 * Shows the people, organisation units and chat groups picked elsewhere, lets the user drag people
 * into a new order, delete entries or clear all, and returns the edited selection as an activity
 * result. go() packs the builder and three ordered sets into extras. onCreate runs initData, which
 * fills four lists and builds one adapter per list, before initView attaches those adapters to
 * their RecyclerViews. The lists are shared with the adapters, and updateVisibility re-reads their
 * sizes after each deletion or clear.
 */
package com.quaralia.app.widget.chooseperson.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quaralia.app.choose.contract.ChooseBuilder;
import com.quaralia.app.widget.chooseperson.adapter.ChooseOrderBaseAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChooseOrderChatGroupAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChooseOrderOuAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChooseOrderPersonAdapter;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.util.ChooseMovement;
import com.quaralia.app.widget.chooseperson.util.SelectionUtils;
import com.quaralia.core.app.ToastUtil;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.ui.widget.recyclerview.PauseRvScrollListListener;
import com.quaralia.workplatform.dld.shanghai.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * 显示已选择的人员、部门和群组，支持拖动调整人员顺序
 */
public class ChooseOrderActivity extends FrmBaseActivity
{

    @BindView(R.id.choose_order_person_rv)
    RecyclerView selectRv;

    @BindView(R.id.choose_order_ou_rv)
    RecyclerView ouRv;

    @BindView(R.id.choose_order_ou_ll)
    LinearLayout ouLl;

    @BindView(R.id.tv_remind)
    TextView tvRemind;

    @BindView(R.id.remind_line)
    View remindLine;

    @BindView(R.id.ll_chat_group)
    LinearLayout llChatGroup;

    @BindView(R.id.choose_chat_group_rv)
    RecyclerView chatGroupRv;

    @BindView(R.id.ll_chat_room)
    LinearLayout llChatRoom;

    @BindView(R.id.choose_chat_room_rv)
    RecyclerView chatRoomRv;

    /**
     * One adapter per list; chatRoomAdapter and chatGroupAdapter share a class but hold the two
     * halves of the chat-group selection split in initData.
     */
    private ChooseOrderPersonAdapter personAdapter;
    private ChooseOrderOuAdapter ouAdapter;
    private ChooseOrderChatGroupAdapter chatRoomAdapter;
    private ChooseOrderChatGroupAdapter chatGroupAdapter;

    /**
     * Taken from the "builder" extra, or from
     * ChoosePersonActivity.ChoosePersonBuilder.fromActivity when that extra is absent; isOuOnly()
     * picks the title and whether the OU adapter hides counts.
     */
    protected ChooseBuilder chooseBuilder;

    /**
     * These four lists are handed by reference to the adapters in initData, so changing a list and
     * then calling notifyDataSetChanged updates what is shown, and their sizes drive
     * updateVisibility.
     */
    @NonNull
    protected ArrayList<OUBean> ouList = new ArrayList<>();

    @NonNull
    protected ArrayList<UserBean> userList = new ArrayList<>();

    @NonNull
    protected ArrayList<ChatGroupBean> chatGroupList = new ArrayList<>();

    @NonNull
    protected ArrayList<ChatGroupBean> chatRoomList = new ArrayList<>();

    /**
     * The extra keys here, including the spelling "choosedCHatGroup", must match those read in
     * initData and written in setResultIntent. Each LinkedHashSet travels as a Serializable,
     * keeping selection order, and the result comes back to the caller under the rquest code.
     */
    public static void go(@NonNull Activity context, @NonNull ChooseBuilder builder,
            @NonNull LinkedHashSet<UserBean> chooseUsers, @NonNull LinkedHashSet<OUBean> chooseOus,
            @NonNull LinkedHashSet<ChatGroupBean> chooseChatGroups, int rquest)
    {
        Intent intent = new Intent(context, ChooseOrderActivity.class);
        intent.putExtra("builder", builder);
        intent.putExtra("choosedUser", chooseUsers);
        intent.putExtra("choosedOu", chooseOus);
        intent.putExtra("choosedCHatGroup", chooseChatGroups);
        context.startActivityForResult(intent, rquest);
    }

    /**
     * Uses chooseBuilder and the adapters created in initData, so it must run after it.
     */
    private void initView()
    {
        // In ou-only mode the title uses the organisation-checked text instead of the
        // person-checked one.
        if (chooseBuilder.isOuOnly())
        {
            setTitle(getString(R.string.choose_ou_checked));
        }
        else
        {
            setTitle(getString(R.string.choose_person_checked));
        }

        // Turns the right navigation button into the clear action handled in onNbRight.
        getNbViewHolder().nbRight[0].setText(getString(com.quaralia.baidumap.R.string.clear));
        getNbViewHolder().nbRight[0].setVisibility(View.VISIBLE);

        // Each list's layout manager refuses vertical scrolling, so none of the four lists scrolls
        // on its own.
        ouRv.setLayoutManager(new LinearLayoutManager(this)
        {
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        });
        ouRv.setAdapter(ouAdapter);

        chatRoomRv.setLayoutManager(new LinearLayoutManager(this)
        {
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        });
        chatRoomRv.setAdapter(chatRoomAdapter);

        chatGroupRv.setLayoutManager(new LinearLayoutManager(this)
        {
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        });
        chatGroupRv.setAdapter(chatGroupAdapter);

        selectRv.addOnScrollListener(new PauseRvScrollListListener());
        selectRv.setHasFixedSize(true);
        selectRv.setNestedScrollingEnabled(false);
        selectRv.setLayoutManager(new LinearLayoutManager(this)
        {
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        });
        selectRv.setAdapter(personAdapter);

        // Only the person list gets an ItemTouchHelper; ChooseMovement receives userList itself,
        // the same list setResultIntent returns, together with the adapter that displays it.
        ChooseMovement movement = new ChooseMovement<UserBean>(userList, personAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(movement);
        touchHelper.attachToRecyclerView(selectRv);

        // Hides empty sections before the loading state is dismissed.
        updateVisibility();

        pageControl.hideLoading();
    }

    /**
     * A failure while reading extras is logged and shown as a toast, not rethrown; the adapter
     * setup below still runs with whatever the lists hold.
     */
    private void initData()
    {
        try
        {
            Intent intent = getIntent();

            if (intent.hasExtra("builder"))
            {
                chooseBuilder = (ChooseBuilder) intent.getSerializableExtra("builder");
            }
            else
            {
                chooseBuilder = ChoosePersonActivity.ChoosePersonBuilder.fromActivity(this);
            }

            if (intent.hasExtra("choosedUser"))
            {
                LinkedHashSet<UserBean> chooseUsers = (LinkedHashSet<UserBean>) intent
                        .getSerializableExtra("choosedUser");
                userList.addAll(chooseUsers);
            }

            if (intent.hasExtra("choosedOu"))
            {
                LinkedHashSet<OUBean> chooseOus = (LinkedHashSet<OUBean>) intent.getSerializableExtra("choosedOu");
                ouList.addAll(chooseOus);
            }

            if (intent.hasExtra("choosedCHatGroup"))
            {
                LinkedHashSet<ChatGroupBean> chooseChatGroup = (LinkedHashSet<ChatGroupBean>) intent
                        .getSerializableExtra("choosedCHatGroup");
                // Splits by groupid: a bean whose groupid is null or empty goes to chatRoomList,
                // any other to chatGroupList. For example, three beans where only the second has a
                // groupid give one chat group and two chat rooms.
                for (ChatGroupBean bean : chooseChatGroup)
                {
                    if (TextUtils.isEmpty(bean.groupid))
                    {
                        chatRoomList.add(bean);
                    }
                    else
                    {
                        chatGroupList.add(bean);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ToastUtil.showShort(e.getMessage());
        }

        // One listener shared by all four adapters, so any single deletion recomputes which
        // sections are visible.
        ChooseOrderBaseAdapter.OnItemDeleteListener listener = new ChooseOrderBaseAdapter.OnItemDeleteListener()
        {
            @Override
            public void onItemDelete(RecyclerView.ViewHolder holder, int position)
            {
                updateVisibility();
            }
        };

        personAdapter = new ChooseOrderPersonAdapter(this, userList);
        personAdapter.setItemDeleteListener(listener);

        ouAdapter = new ChooseOrderOuAdapter(this, ouList);
        // In ou-only mode the OU rows hide their count.
        ouAdapter.setHideCount(chooseBuilder.isOuOnly());
        ouAdapter.setItemDeleteListener(listener);

        chatRoomAdapter = new ChooseOrderChatGroupAdapter(this, chatRoomList);
        chatRoomAdapter.setItemDeleteListener(listener);

        chatGroupAdapter = new ChooseOrderChatGroupAdapter(this, chatGroupList);
        chatGroupAdapter.setItemDeleteListener(listener);
    }

    /**
     * The result is written just before closing; onBackPressed does the same ahead of its super
     * call, so the result is in place however the page is left.
     */
    @Override
    public void finish()
    {
        setResultIntent();

        super.finish();
    }

    @Override
    public void onBackPressed()
    {
        setResultIntent();

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setLayout(R.layout.wpl_choose_order_activity_new);

        // Data first, then views, since initView attaches the adapters initData creates.
        initData();
        initView();
    }

    @Override
    public void onNbRight(View v, int PagePosition)
    {
        super.onNbRight(v, PagePosition);

        // Clearing only happens from the confirm dialog's listener, never directly on the button
        // press.
        DialogUtil.showConfirmDialog(this, getString(com.quaralia.baidumap.R.string.confirm),
                getString(R.string.choose_person_confrim_clear),
                true, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Each list goes through SelectionUtils.removeSelectable, then every
                        // adapter is refreshed wholesale because any of its rows may have changed.
                        SelectionUtils.removeSelectable(userList);
                        SelectionUtils.removeSelectable(ouList);
                        SelectionUtils.removeSelectable(chatGroupList);
                        SelectionUtils.removeSelectable(chatRoomList);

                        updateVisibility();

                        personAdapter.notifyDataSetChanged();
                        ouAdapter.notifyDataSetChanged();
                        chatRoomAdapter.notifyDataSetChanged();
                        chatGroupAdapter.notifyDataSetChanged();
                    }
                }, null);
    }

    /**
     * Each section is shown only while its list is non-empty, and the reminder text and divider
     * follow userList alone. When all four lists are empty, the page also switches to the
     * empty-status image and message.
     */
    public void updateVisibility()
    {
        if (ouList.size() <= 0)
        {
            ouLl.setVisibility(View.GONE);
        }
        else
        {
            ouLl.setVisibility(View.VISIBLE);
        }

        if (chatGroupList.size() <= 0)
        {
            llChatGroup.setVisibility(View.GONE);
        }
        else
        {
            llChatGroup.setVisibility(View.VISIBLE);
        }

        if (chatRoomList.size() <= 0)
        {
            llChatRoom.setVisibility(View.GONE);
        }
        else
        {
            llChatRoom.setVisibility(View.VISIBLE);
        }

        if (userList.size() <= 0)
        {
            tvRemind.setVisibility(View.GONE);
            remindLine.setVisibility(View.GONE);
        }
        else
        {
            tvRemind.setVisibility(View.VISIBLE);
            remindLine.setVisibility(View.VISIBLE);
        }

        if (ouList.size() <= 0 && userList.size() <= 0 && chatGroupList.size() <= 0 && chatRoomList.size() <= 0)
        {
            tvRemind.setVisibility(View.GONE);
            remindLine.setVisibility(View.GONE);

            pageControl.getStatusPage().showStatus(
                    com.quaralia.baidumap.R.mipmap.img_person_none_bg,
                    pageControl.getContext().getString(R.string.choose_person_empty)
            );

        }
    }

    /**
     * Reuses the launching intent, so the "builder" extra stays and the three selection keys are
     * overwritten. Users and OUs go back as ArrayLists rather than the LinkedHashSets go() sent,
     * and chat groups come before chat rooms in the merged list.
     */
    protected void setResultIntent()
    {
        // 群组与聊天室合并返回，每次用新列表避免重复调用时重复添加
        ArrayList<ChatGroupBean> allChatGroups = new ArrayList<>(chatGroupList);
        allChatGroups.addAll(chatRoomList);

        Intent intent = getIntent();
        intent.putExtra("choosedUser", userList);
        intent.putExtra("choosedOu", ouList);
        intent.putExtra("choosedCHatGroup", allChatGroups);
        setResult(RESULT_OK, intent);
    }

}

/*
 * Lets the user move cards between a favorites list and an other list, reorder the favorites by
 * drag, and then confirm or cancel. initView loads both lists from a CardPresenter. It gives each
 * list to its own EditCardManagerAdapter, with a boolean that is true for favorites, and registers
 * this activity as the click listener for both. A click moves the card from its list to the end of
 * the other. Finish calls presenter.saveCardOrder and returns RESULT_OK; cancel returns
 * RESULT_CANCELED.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quaralia.app.adapter.EditCardManagerAdapter;
import com.quaralia.app.bean.CardBean;
import com.quaralia.app.contact.CardListView;
import com.quaralia.app.presenter.CardPresenter;
import com.quaralia.app.widget.modulecard.ModuleCardMovement;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.recyclerview.OnItemClickListener;
import com.quaralia.workplatform.dld.shanghai.R;

import java.util.ArrayList;
import java.util.List;

public class EditCardActivity extends FrmBaseActivity implements OnItemClickListener {
    public static int   favoriteLimit = 3;
    public        List<CardBean> otherCards;
    public        List<CardBean> favCards;
    @BindView(R.id.rv_fav)
    RecyclerView rvFav;
    @BindView(R.id.rv_other)
    RecyclerView rvOther;
    private CardListView          presenter;
    private EditCardManagerAdapter otherAdapter;
    private EditCardManagerAdapter favAdapter;

    /**
     * The result goes to the given fragment's onActivityResult with this requestCode: RESULT_OK
     * after finish, RESULT_CANCELED after cancel.
     */
    public static void startForResult(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), EditCardActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_edit_card_activity);
        // Created before initView because initView reads both card lists from it.
        presenter = new CardPresenter();
        initView();
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // The clicked view's tag must be a Boolean: true for a click in the favorites list, false
        // for the other list. It decides which list the position indexes. For example, clicking
        // position 1 in favorites [A, B, C] with others [D] leaves favorites [A, C] and others [D,
        // B].
        boolean fav = (boolean) view.getTag();
        if (fav) {
            CardBean data = favCards.get(position);
            favCards.remove(position);
            otherCards.add(data);
        } else {
            CardBean data = otherCards.get(position);
            otherCards.remove(position);
            favCards.add(data);
        }
        // Both adapters are refreshed because every move changes both lists.
        otherAdapter.notifyDataSetChanged();
        favAdapter.notifyDataSetChanged();
    }

    public void initView() {
        setTitle(getString(R.string.card_edit_title));
        // The back arrow is hidden, and the title bar offers cancel on the left and finish on the
        // right instead.
        pageControl.getNbBar().hideNbBack();
        getNbViewHolder().nbRightTexts[0].setText(getString(com.quaralia.baidumap.R.string.finish));
        getNbViewHolder().nbRightTexts[0].setVisibility(View.VISIBLE);
        getNbViewHolder().nbLeftText.setText(getString(com.quaralia.baidumap.R.string.cancel));
        getNbViewHolder().nbLeftText.setVisibility(View.VISIBLE);
        rvFav.setHasFixedSize(true);
        rvFav.setNestedScrollingEnabled(false);
        rvOther.setHasFixedSize(true);
        rvOther.setNestedScrollingEnabled(false);

        // onItemClick edits these same lists and then notifies the adapters that show them.
        otherCards = presenter.getHiddenCards();
        favCards = presenter.getShownCards();

        favAdapter = new EditCardManagerAdapter(pageControl.getContext(), favCards, true);
        favAdapter.setItemclickListener(this);
        rvFav.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvFav.setLayoutManager(layoutManager);
        rvFav.setAdapter(favAdapter);

        otherAdapter = new EditCardManagerAdapter(pageControl.getContext(), otherCards, false);
        otherAdapter.setItemclickListener(this);
        rvOther.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(RecyclerView.VERTICAL);
        rvOther.setLayoutManager(layoutManager2);
        rvOther.setAdapter(otherAdapter);

        // The drag callback gets favCards and favAdapter and is attached to rvFav only, so only
        // favorites can be reordered by drag.
        ModuleCardMovement callback = new ModuleCardMovement(new ArrayList<>(), favCards, favAdapter, 2);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rvFav);
    }

    @Override
    public void onNbLeft(View v) {
        super.onNbLeft(v);
        // Cancel skips presenter.saveCardOrder, so no edits are applied.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onNbRight(View view, int type) {
        super.onNbRight(view, type);
        // The order is saved before RESULT_OK is set, so the caller gets the result only after
        // saveCardOrder has returned.
        presenter.saveCardOrder();
        setResult(RESULT_OK);
        finish();
    }
}

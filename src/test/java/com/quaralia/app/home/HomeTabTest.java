package com.quaralia.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.db.ModuleDao;
import com.quaralia.app.view.EditCardActivity;
import com.quaralia.app.view.FileManageActivity;
import com.quaralia.app.view.GroupFragment;
import com.quaralia.app.view.MainModuleFragment;
import com.quaralia.app.widget.modulecard.ModuleCard;
import com.quaralia.app.widget.modulecard.ModuleCardManageActivity;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.dld.view.DLDMainActivity;
import com.quaralia.dld.view.DLDModuleWGYFragment;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.EJSFragmentHost;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.testsupport.AppTestBase;
import com.quaralia.ui.baseactivity.FrmFragmentActivity;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.quaralia.ui.widget.cardview.CardView;
import com.quaralia.workplatform.dld.shanghai.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The home (module) tab of the main screen, by role, against the server stand-in. */
public class HomeTabTest extends AppTestBase {
    private static final String BASE = "http://127.0.0.1:" + StubServer.DEFAULT_PORT;
    private FragmentActivity main;

    /** Lets the home tab's background reads land in this test, not in the next one. */
    @After
    public void settle() throws InterruptedException {
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in as the app does: app params, sso getToken, then the user info and role it caches. */
    private void login(String loginid, String password, String displayname, String role) {
        tokenFor(loginid, password);
        AppConfig.getInstance().setUserInfo("{\"loginid\":\"" + loginid + "\",\"displayname\":\"" + displayname + "\"}");
        AppConfig.getInstance().setLoggedIn(true);
        CacheUtil.putString("ejs_dld_role", role);
    }


    /** Opens the main screen and returns its home tab once the module grid shows. */
    private <T extends Fragment> T homeTab(Class<T> type, String shown) {
        main = Robolectric.buildActivity(DLDMainActivity.class).setup().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                waitUntil(shown, () -> texts(f.getView()).contains(shown));
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, v -> {
            if (v instanceof TextView && v.isShown()) {
                out.add(((TextView) v).getText().toString());
            }
            return false;
        });
        return out;
    }

    private interface Match {
        boolean test(View v);
    }

    private static View collect(View view, Match match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = collect(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the nearest clickable view in the row that shows the text, as a finger would. */
    private static void tap(View root, String text) {
        View view = collect(root, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
        for (View row = view; row != null; row = (View) row.getParent()) {
            View clickable = collect(row, View::hasOnClickListeners);
            if (clickable != null) {
                click(clickable);
                return;
            }
        }
        throw new AssertionError("nothing to tap for " + text);
    }

    /** Clicks and lets the click's posted work run (butterknife re-arms its clicks that way). */
    private static void click(View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The next screen the main screen started, past the permission requests of other tabs. */
    private Intent next() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        assertTrue("an activity started", intent != null);
        return intent;
    }

    private static String pageUrl(Intent intent) {
        return ((EJSBean) intent.getExtras().get("bean")).pageUrl;
    }

    /** The pages of the web cards the home tab shows, in order. */
    private List<String> cardPages(Fragment tab) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> urls = new ArrayList<>();
        collect(tab.getView(), card -> {
            boolean isCard = card instanceof CardView || card instanceof com.quaralia.dld.widget.EJSCardView;
            for (Fragment f : isCard ? main.getSupportFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                if (f instanceof EJSFragmentHost && collect(card, v -> v == f.getView()) != null) {
                    urls.add(((EJSFragmentHost) f).getEJSBean().pageUrl.replace(BASE, ""));
                }
            }
            return false;
        });
        return urls;
    }

    /** Starts the screen the tab asked for and hands its result back to the main screen. */
    private <A extends Activity> A openForResult(Intent started, Class<A> type, java.util.function.Consumer<A> edit) {
        ActivityController<A> controller = Robolectric.buildActivity(type, started).setup();
        edit.accept(controller.get());
        shadowOf(main).receiveResult(started, shadowOf(controller.get()).getResultCode(), shadowOf(controller.get()).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void departmentHomeTabShowsGridBadgesAndCards() {
        login("alice", "Alice@2024", "Alice Chen", "department");
        MainModuleFragment tab = homeTab(MainModuleFragment.class, "Reports");
        waitUntil("badges", () -> texts(tab.getView()).containsAll(List.of("Tasks", "2", "Reports", "1")));
        assertTrue(texts(tab.getView()).containsAll(List.of("Alice Chen，欢迎您", "Files", "Scan")));
        // the commandcenter card stays hidden; the untitled card comes first
        assertEquals(List.of("/h5/weather.html", "/h5/notice.html"), cardPages(tab));

        tap(tab.getView(), "Tasks");
        Intent page = next();
        assertEquals(EJSWebLoader.class.getName(), page.getComponent().getClassName());
        assertEquals(BASE + "/h5/tasks.html", pageUrl(page));
    }

    @Test
    public void tappingModulesAndShortcutsOpensEachKind() {
        login("erin", "Erin@2024", "Erin Xu", "commandcenter");
        MainModuleFragment tab = homeTab(MainModuleFragment.class, "Files");
        tap(tab.getView(), "Files");
        assertEquals(FileManageActivity.class.getName(), next().getComponent().getClassName());
        tap(tab.getView(), "Scan");
        assertEquals(ScanCaptureActivity.class.getName(), next().getComponent().getClassName());
        tap(tab.getView(), "Groups");
        Intent groups = next();
        assertEquals(GroupFragment.class.getName(), groups.getStringExtra("fragment"));
        assertTrue(Robolectric.buildActivity(FrmFragmentActivity.class, groups).setup().get()
                .getSupportFragmentManager().getFragments().get(0) instanceof GroupFragment);
        // the shortcut icons are the enter menus getmodulelist hands out: scan, then the tasks page
        ViewGroup shortcuts = tab.getView().findViewById(R.id.ll_shortcut);
        waitUntil("shortcut icons", () -> shortcuts.getChildAt(1).hasOnClickListeners());
        assertEquals(View.GONE, shortcuts.getChildAt(2).getVisibility());
        click(shortcuts.getChildAt(0));
        assertEquals(ScanCaptureActivity.class.getName(), next().getComponent().getClassName());
        click(shortcuts.getChildAt(1));
        assertEquals(BASE + "/h5/tasks.html", pageUrl(next()));
    }

    @Test
    public void griderHomeTabShowsHomeDataAndCardsAndOpensSignAndScan() {
        login("bob", "Bob@2024", "Bob Li", "grider");
        DLDModuleWGYFragment tab = homeTab(DLDModuleWGYFragment.class, "To handle");
        List<String> shown = texts(tab.getView().findViewById(R.id.rv_data));
        // bob has one open todo (a done one is not counted) and no reports
        assertEquals(List.of("1", "To handle", "0", "Reports"), shown);
        // the cards shown to every role, as dld web cards; one taken off in the editor
        assertEquals(List.of("/h5/weather.html", "/h5/notice.html"), cardPages(tab));
        editCards(tab, edit -> tap(edit.getWindow().getDecorView(), "Notices"));
        assertEquals(List.of("/h5/weather.html"), cardPages(tab));
        assertTrue(collect(tab.getView(), v -> v instanceof ModuleCard) != null);
        // as the grid's item listener calls it (BaseQuickAdapter's own click needs a newer recyclerview)
        tab.onItemClick(null, null, 0);
        assertEquals(BASE + "/h5/tasks.html", pageUrl(next()));
        click(tab.getView().findViewById(R.id.iv_sign));
        assertEquals(BASE + "/h5/sign.html", pageUrl(next()));
        // the scan icon opens the scanner; the scanned address opens as a page
        click(tab.getView().findViewById(com.quaralia.ui.R.id.nb_right_iv1));
        Intent scan = next();
        assertEquals(ScanCaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(ScanCaptureActivity.SCAN_RESULT, BASE + "/h5/reports.html"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BASE + "/h5/reports.html", pageUrl(next()));
    }

    /** Opens the card editor from the home tab, lets edit work on it, then taps finish. */
    private void editCards(Fragment tab, java.util.function.Consumer<EditCardActivity> edit) {
        click(tab.getView().findViewById(R.id.iv_edit_card));
        Intent started = next();
        assertEquals(EditCardActivity.class.getName(), started.getComponent().getClassName());
        openForResult(started, EditCardActivity.class, screen -> {
            edit.accept(screen);
            tap(screen.getWindow().getDecorView(), screen.getString(R.string.finish));
        });
    }

    /**
     * Drags a row onto its neighbour as a finger does: long press, move past it, lift (lifted at
     * once, before the edge scroll the last move starts would run frame after frame).
     */
    private static void drag(RecyclerView list, int from, int to) {
        View a = list.findViewHolderForAdapterPosition(from).itemView;
        View b = list.findViewHolderForAdapterPosition(to).itemView;
        float x = a.getLeft() + a.getWidth() / 2f, y = a.getTop() + a.getHeight() / 2f;
        float dx = b.getLeft() - a.getLeft(), dy = b.getTop() - a.getTop();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (float step : new float[]{0, 0.5f, 1.3f}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step == 0 ? 1000 : 50));
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * step, y + dy * step, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx * 1.3f, y + dy * 1.3f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void editCardsReordersAndTakesCardsOffTheHomeTab() {
        login("alice", "Alice@2024", "Alice Chen", "commandcenter");
        MainModuleFragment tab = homeTab(MainModuleFragment.class, "Tasks");
        assertEquals(List.of("/h5/weather.html", "/h5/notice.html", "/h5/duty.html"), cardPages(tab));
        editCards(tab, edit -> drag(edit.findViewById(R.id.rv_fav), 1, 0));
        assertEquals(List.of("/h5/weather.html", "/h5/duty.html", "/h5/notice.html"), cardPages(tab));
        // the editor opens in the saved order; after a drag, a row's button takes its own card off
        editCards(tab, edit -> {
            drag(edit.findViewById(R.id.rv_fav), 1, 0);
            tap(edit.getWindow().getDecorView(), "Duty roster");
        });
        assertEquals(List.of("/h5/weather.html", "/h5/notice.html"), cardPages(tab));
        // bob, signing in later in the same process, keeps his own cards
        login("bob", "Bob@2024", "Bob Li", "commandcenter");
        assertEquals(List.of("/h5/weather.html", "/h5/notice.html", "/h5/duty.html"), cardPages(homeTab(MainModuleFragment.class, "Tasks")));
    }

    @Test
    public void manageModulesSavesFavouritesAndRecovers() {
        login("alice", "Alice@2024", "Alice Chen", "department");
        MainModuleFragment tab = homeTab(MainModuleFragment.class, "Reports");
        // (the badge counts save their modules again when they land)
        ModuleCard card = (ModuleCard) collect(tab.getView(), v -> v instanceof ModuleCard);
        waitUntil("badges", () -> texts(card).containsAll(List.of("2", "1")));
        // the home tab hides the card's manage button; its listener opens the manage screen
        click(card.nvBtn);
        Intent started = next();
        // (modules of equal order number come in the database's order)
        List<String> order = new ArrayList<>();
        openForResult(started, ModuleCardManageActivity.class, manage -> {
            tap(manage.findViewById(R.id.rv_fav), "Reports");
            order.addAll(texts(manage.findViewById(R.id.rv_fav)));
            drag(manage.findViewById(R.id.rv_fav), 2, 1);
            tap(manage.getWindow().getDecorView(), manage.getString(R.string.finish));
        });
        assertEquals("m-reports", ModuleDao.getModulesByFav("0").get(0).moduleguid);
        // Reports was taken off, then the third favourite dragged ahead of the second
        order.add(1, order.remove(2));
        waitUntil("grid without Reports", () -> texts(card).containsAll(order) && !texts(card).contains("Reports"));
        List<String> grid = texts(card);
        assertTrue(grid.toString(), grid.indexOf(order.get(0)) < grid.indexOf(order.get(1)) && grid.indexOf(order.get(1)) < grid.indexOf(order.get(2)));

        ModuleCardManageActivity again = Robolectric.buildActivity(ModuleCardManageActivity.class, started).setup().get();
        assertFalse(texts(again.findViewById(R.id.rv_fav)).contains("Reports"));
        click(again.findViewById(R.id.tv_recover));
        // the favourites grid ends with one extra cell
        assertEquals(4 + 1, ((RecyclerView) again.findViewById(R.id.rv_fav)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.rv_other)).getAdapter().getItemCount());
    }

    /** The main screen checks the account again (HomePagePresenter): one the server disabled gets its reason and is logged out. */
    @Test
    public void mainScreenTellsADisabledAccountAndLogsItOut() {
        login("carol", "Carol@2024", "Carol Wu", "grider");
        main = Robolectric.buildActivity(DLDMainActivity.class).setup().get();
        // (beside the update dialog the start may show)
        waitUntil("the server's reason", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && texts(d.getWindow().getDecorView()).contains("This account is disabled")));
        assertFalse(AppConfig.getInstance().isLoggedIn());
    }
}

/*
 * Robolectric tests of the first two main tabs, which list a module strip and category rows whose
 * tiles show child categories and then groups. Tile and "more" taps open WorkChildActivity,
 * WorkChildDetailActivity, WebActivity or SearchActivity. The tests check which intent each tap
 * starts, how pull-to-refresh behaves across renamed categories, an expired login, link modules,
 * no modules and a failed request, and how a discussion's post pages page on and restart.
 */
package com.alnenor.pilotsassociation.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.WorkTestBase;
import com.alnenor.pilotsassociation.activity.LoginActivity;
import com.alnenor.pilotsassociation.activity.SearchActivity;
import com.alnenor.pilotsassociation.activity.WebActivity;
import com.alnenor.pilotsassociation.activity.WorkChildActivity;
import com.alnenor.pilotsassociation.activity.WorkChildDetailActivity;
import com.alnenor.pilotsassociation.server.Store;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class WorkTabsTest extends WorkTestBase {

    /** The tiles of the category row showing name. */
    private static RecyclerView tiles(XRecyclerView list, String name) {
        return waitForRow(list, name).findViewById(R.id.mRecycleViewChildren);
    }

    /**
     * Reads the name shown on tile i of a category row.
     */
    private static String tile(RecyclerView tiles, int i) {
        return ((TextView) row(tiles, i).findViewById(R.id.tv_work)).getText().toString();
    }

    /**
     * Clicks the tile's image, which is where the tile takes its click.
     */
    private static void tapTile(RecyclerView tiles, int i) {
        row(tiles, i).findViewById(R.id.iv_work_img).performClick();
    }

    @Test
    public void workTabListsModulesAndCategoriesThatOpenTheirLevelsGroupsAndTheShop() {
        XRecyclerView list = tab("2", 0).findViewById(R.id.mRecycleView_work2);
        RecyclerView modules = row(list, 0).findViewById(R.id.mRecycleView_work1);
        RecyclerView safety = tiles(list, "飞行安全");
        assertEquals(4, modules.getAdapter().getItemCount());
        // a row's three tiles: its child categories first, then the groups under it
        assertEquals(3, safety.getAdapter().getItemCount());
        assertEquals("气象与导航", tile(safety, 1));
        assertEquals("航线运行经验分享", tile(safety, 2));
        tapTile(safety, 2);
        // A group tile opens its discussion; a child category tile opens that category's level
        // screen.
        opened(WorkChildDetailActivity.class, "discussId", "1003");
        tapTile(safety, 0);
        opened(WorkChildActivity.class, "cateId", "111");

        // "more" walks the levels: the category's children, then a child's groups
        rowWith(list, "机型交流").findViewById(R.id.tv_more).performClick();
        WorkChildActivity child = waitForStart(WorkChildActivity.class);
        assertEquals("机型交流", text(child, R.id.tv_title));
        RecyclerView levels = child.findViewById(R.id.mRecycleView_Two);
        waitForRow(levels, "空客").performClick();
        waitForRow(levels, "A320机组交流群").performClick();
        opened(WorkChildDetailActivity.class, "discussId", "1000");

        // Choosing the 协会服务 module shows its categories, where 飞协商城's "more" opens the shop page.
        rowWith(modules, "协会服务").performClick();
        waitForRow(list, "飞协商城").findViewById(R.id.tv_more).performClick();
        Intent shop = opened(WebActivity.class, "title", "飞协商城");
        assertTrue(shop.getStringExtra("url").startsWith("https://mp.weixin.qq.com/"));
    }

    @Test
    public void aLinkModuleOpensItsPageAndARefreshThatLoadsNoCategoriesEndsSoTheNextOneRuns() {
        XRecyclerView list = tab("2", 0).findViewById(R.id.mRecycleView_work2);
        waitForRow(list, "机型交流");
        rowWith(row(list, 0).findViewById(R.id.mRecycleView_work1), "协会简介").performClick();
        // A link module opens WebActivity with its URL, here the server base plus /recommend.
        assertEquals(server.baseUrlIp() + "/recommend", opened(WebActivity.class, "title", "协会简介").getStringExtra("url"));

        synchronized (server.store) {
            // Renaming category 100 shows whether a refresh really reloaded the rows.
            Store.find(server.store.cates, "100").name = "机型技术交流";
        }
        pullToRefresh(list);
        waitForRow(list, "机型技术交流");
        synchronized (server.store) {
            // With the tokens cleared, the next refresh leads to the login screen.
            server.store.tokens.clear();
        }
        pullToRefresh(list);
        waitForIntent(LoginActivity.class);
        // after a lapsed login, a first module that is a link, no modules, and no network
        login("2");
        List<Store.Module> modules = new ArrayList<>();
        synchronized (server.store) {
            // The list holds the same Module objects as the store, so changing module 11 here also
            // changes it in the store.
            modules.addAll(server.store.modules);
            Store.find(modules, "11").description = server.baseUrlIp() + "/recommend";
        }
        pullToRefresh(list);
        // A first module that is a link is opened at once on refresh, as a web page titled 飞行技术.
        opened(WebActivity.class, "title", "飞行技术");
        synchronized (server.store) {
            server.store.modules.clear();
        }
        pullToRefresh(list);
        // With no modules the strip has zero items.
        waitFor(() -> row(list, 0).<RecyclerView>findViewById(R.id.mRecycleView_work1).getAdapter().getItemCount() == 0);
        // This refresh fails; the next one must still run and restore the renamed category,
        // showing a refresh that loaded no categories ended.
        offline(() -> pullToRefresh(list));
        synchronized (server.store) {
            server.store.modules.addAll(modules);
            Store.find(modules, "11").description = "";
            Store.find(server.store.cates, "100").name = "机型交流";
        }
        pullToRefresh(list);
        waitForRow(list, "机型交流");
    }

    @Test
    public void lifeTabListsTheLifeCategoriesAndSearchesLifeGroups() {
        XRecyclerView list = tab("2", 1).findViewById(R.id.mRecycleView_work2);
        RecyclerView leisure = tiles(list, "休闲生活");
        View head = row(list, 0);
        // The life tab hides the module strip.
        assertEquals(View.GONE, head.findViewById(R.id.mRecycleView_work1).getVisibility());
        assertEquals("空中摄影爱好者", tile(leisure, 2));
        tapTile(leisure, 0);
        opened(WorkChildActivity.class, "cateId", "201");
        tapTile(leisure, 2);
        opened(WorkChildDetailActivity.class, "discussId", "1007");
        rowWith(list, "健康关爱").findViewById(R.id.tv_more).performClick();
        opened(WorkChildActivity.class, "name", "健康关爱");
        head.findViewById(R.id.et_content).performClick();
        // The search box opens SearchActivity for life groups with sign 1.
        Intent search = opened(SearchActivity.class, "type", "life");
        assertEquals(1, search.getIntExtra("sign", 0));
        // A failed refresh first, then a real one that must show the renamed category 210.
        offline(() -> pullToRefresh(list));
        synchronized (server.store) {
            Store.find(server.store.cates, "210").name = "健康生活";
        }
        pullToRefresh(list);
        waitForRow(list, "健康生活");
    }

    /** The post list of a discussion's tab 1 (全部) or 2 (精华), or null for tab 0 (简介). */
    private static XRecyclerView posts(WorkChildDetailActivity detail, int i) {
        return page(detail, i).findViewById(R.id.xRecycleView);
    }

    @Test
    public void aDiscussionsPostListsPageOnAfterAFailureAndStartAgainFromPageOne() {
        synchronized (server.store) {
            // Eleven posts with seconds 10 to 20, all two digits, so the string times sort in time
            // order; with the seeded post there are 12.
            for (int i = 10; i < 21; i++) {
                Store.Essay e = new Store.Essay();
                e.id = server.store.nextId();
                e.userId = "2";
                e.discussId = "1000";
                e.authorStatus = "1";
                e.createTime = "2020-06-01 10:00:" + i;
                server.store.essays.add(e);
            }
        }
        login("2");
        WorkChildDetailActivity detail = start(new Intent(RuntimeEnvironment.getApplication(), WorkChildDetailActivity.class).putExtra("discussId", "1000"));
        waitFor(() -> text(detail, R.id.btn_join).length() > 0);
        XRecyclerView all = posts(detail, 1);
        waitFor(() -> all.getAdapter().getItemCount() == 10);
        // The page that fails offline is asked for again by the next loadMore, giving 12.
        offline(() -> loadMore(all));
        loadMore(all);
        waitFor(() -> all.getAdapter().getItemCount() == 12);

        XRecyclerView top = posts(detail, 2);
        waitFor(() -> top.getAdapter().getItemCount() == 10);
        synchronized (server.store) {
            server.store.tokens.clear();
        }
        // With the tokens gone, loading more only toasts the login message; after logging in
        // again, the same page comes and the list reaches 12.
        loadMore(top);
        waitForToast("登录已失效，请重新登录");
        login("2");
        loadMore(top);
        waitFor(() -> top.getAdapter().getItemCount() == 12);
        // 精华 is left (its view goes) and shown again
        posts(detail, 0);
        XRecyclerView again = posts(detail, 2);
        // The 精华 list shown again starts over from page one, with 10 posts.
        waitFor(() -> again.getAdapter().getItemCount() == 10);
    }
}

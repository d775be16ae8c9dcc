/*
 * Publishes posts through PublishActivity using the circle helpers from CircleTestBase. It covers
 * the first-run statement dialog, picking a discussion through CateOneActivity, the checks that
 * refuse incomplete posts, and the picture grid backed by PictureAdapter. It then checks the
 * stored Essay and the uploaded files in server.store. A third test checks that the picture picker
 * keeps the total at nine.
 */
package com.alnenor.pilotsassociation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.pilotsassociation.CircleTestBase;
import com.alnenor.pilotsassociation.R;
import com.alnenor.pilotsassociation.adapter.PictureAdapter;
import com.alnenor.pilotsassociation.server.Store;
import com.jalmedor.utilslibrary.SPUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PublishTest extends CircleTestBase {

    @Test
    public void aPostForTheGroupWithPicturesIsPublishedAndShown() throws Exception {
        XRecyclerView list = openCircle("2");
        // iv_right on the main screen opens PublishActivity. Cancelling the statement closes it,
        // and agreeing sets isFirstPublish.
        click(main, R.id.iv_right);
        PublishActivity publish = waitForStart(PublishActivity.class);
        clickInDialog("取消");
        assertTrue(publish.isFinishing());
        click(main, R.id.iv_right);
        publish = waitForStart(PublishActivity.class);
        clickInDialog("同意此声明");
        assertTrue(SPUtils.getInstance().getBoolean("isFirstPublish"));

        // Publishing is refused in this order: no discussion group, then no title, then no
        // content.
        click(publish, R.id.tv_publish);
        assertEquals("请先选择发布的讨论组", toast());
        click(publish, R.id.rv_search);
        CateOneActivity cate = waitForStart(CateOneActivity.class);
        RecyclerView levels = cate.findViewById(R.id.mRecycleView_one);
        // Clicking the four levels in turn finishes the picker. Its result intent is then
        // delivered to the publish screen by hand.
        for (String name : new String[]{"飞行技术", "机型交流", "空客", "A320机组交流群"}) {
            waitForRow(levels, name).performClick();
        }
        assertTrue(cate.isFinishing());
        shadowOf(publish).receiveResult(cate.getIntent(), Activity.RESULT_OK, shadowOf(cate).getResultIntent());
        // The summary joins the last three picked levels with " >", leaving out the first.
        assertEquals("机型交流 >空客 >A320机组交流群", text(publish, R.id.tv_search));

        click(publish, R.id.tv_publish);
        assertEquals("请填写标题", toast());
        type(publish, R.id.ev_title, "新机型改装心得");
        click(publish, R.id.tv_publish);
        assertEquals("请填写发表内容", toast());
        type(publish, R.id.ev_content, "改装训练的几点体会");
        click(publish, R.id.rv_type);
        clickInDialog(publish.getString(R.string.seeType2));
        assertEquals(publish.getString(R.string.seeType2), text(publish, R.id.tv_type));

        RecyclerView grid = publish.findViewById(R.id.mRecycleView_picture);
        // The adapter's own data list, which the waits below watch as pictures are added and
        // removed.
        List<String> pictures = ((PictureAdapter) grid.getAdapter()).getDataList();
        row(grid, 0).findViewById(R.id.iv_img).performClick();
        pickPictures(publish, 2);
        waitFor(() -> pictures.size() == 2);
        // The entries are keys of the uploaded files in server.store.files. Deleting tile 0 must
        // remove its upload from the store.
        String removed = pictures.get(0), kept = pictures.get(1);
        row(grid, 0).findViewById(R.id.iv_delete).performClick();
        waitFor(() -> pictures.size() == 1);
        click(publish, R.id.tv_publish);
        waitForToast("已发布");
        assertTrue(publish.isFinishing());
        synchronized (server.store) {
            assertFalse(server.store.files.containsKey(removed));
            // the two uploads may finish in either order
            assertTrue(Arrays.asList("image0", "image1").contains(new String(server.store.files.get(kept))));
            Store.Essay e = server.store.essays.get(server.store.essays.size() - 1);
            assertEquals(Arrays.asList("2", "新机型改装心得", "改装训练的几点体会", "100", "101", "1000", kept, "0"),
                    Arrays.asList(e.userId, e.title, e.content, e.cate1, e.cate2, e.discussId, e.image, e.authorStatus));
        }
        // After a refresh, the circle list shows the new post.
        pullToRefresh(list);
        waitForRow(list, "新机型改装心得");
    }

    @Test
    public void onceOneOfNinePicturesIsDeletedEveryTileShowsAgain() {
        login("2");
        SPUtils.getInstance().put("isFirstPublish", true);
        PublishActivity publish = start(PublishActivity.class);
        RecyclerView grid = publish.findViewById(R.id.mRecycleView_picture);
        List<String> pictures = ((PictureAdapter) grid.getAdapter()).getDataList();
        row(grid, 0).findViewById(R.id.iv_img).performClick();
        pickPictures(publish, 9);
        waitFor(() -> pictures.size() == 9);
        // With nine pictures, tile 9 (the add tile) hides its image. After one deletion, tiles 0
        // to 8, eight pictures plus the add tile, all show.
        assertEquals(View.GONE, row(grid, 9).findViewById(R.id.iv_img).getVisibility());
        row(grid, 0).findViewById(R.id.iv_delete).performClick();
        waitFor(() -> pictures.size() == 8);
        for (int i = 0; i < 9; i++) {
            assertEquals(View.VISIBLE, row(grid, i).findViewById(R.id.iv_img).getVisibility());
        }
    }

    @Test
    public void thePickerCopiesAtMostNineMinusTheChosenPictures() throws Exception {
        // Seven pictures are already chosen, so the picker allows 9 − 7 = 2. Picking 3 returns 2
        // paths and shows the limit toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPictureActivity.class)
                .putExtra("allSelectedPicture", new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5", "6", "7")));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        caller.startActivityForResult(intent, 666);
        ArrayList<String> paths = pickPictures(caller, 3);
        assertEquals(2, paths.size());
        assertEquals("最多选择9张图片", toast());
        // The picker returns copies, and the second copy holds the bytes of image1.
        assertEquals("image1", new String(Files.readAllBytes(new File(paths.get(1)).toPath())));
    }
}

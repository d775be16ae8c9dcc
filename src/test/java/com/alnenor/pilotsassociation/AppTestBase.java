package com.alnenor.pilotsassociation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnenor.pilotsassociation.server.StandInServer;
import com.alnenor.pilotsassociation.server.Store;
import com.jalmedor.utilslibrary.GsonUtils;
import com.jalmedor.utilslibrary.SPUtils;
import com.jalmedor.utilslibrary.http.HttpConfig;
import com.jalmedor.utilslibrary.http.dialog.LoadDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Starts the stand-in backend for each test, points the app at it, and drives screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start();
        HttpConfig.BASEURLIP = System.getProperty("server", server.baseUrlIp());
        HttpConfig.BASEURL = HttpConfig.BASEURLIP + "/app";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores the login state of a seeded user as a successful login does. */
    protected void login(String userId) {
        Map<String, String> user = new HashMap<>();
        synchronized (server.store) {
            Store.User u = server.store.user(userId);
            user.put("tokenHead", "Bearer ");
            user.put("token", server.store.newToken(u));
            user.put("userId", u.id);
            user.put("userName", u.userName);
            user.put("avatar", u.userImage);
            user.put("easemobId", u.easemobId);
            SPUtils.getInstance().put("mobile", u.phone);
        }
        SPUtils.getInstance().put("isLogin", true);
        SPUtils.getInstance().put("user", GsonUtils.toJson(user));
    }

    /** Runs the main looper until the condition holds, letting network replies arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The next activity the app asked for, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to ask for an activity of that class, and starts it. */
    protected static <T extends Activity> T waitForStart(Class<T> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = nextStarted()) != null);
        assertEquals(cls.getName(), found[0].getComponent().getClassName());
        return start(found[0]);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /** Runs step with the backend out of reach, and waits until the app has shown the failure. */
    protected static void offline(Runnable step) {
        String url = HttpConfig.BASEURL;
        HttpConfig.BASEURL = "http://127.0.0.1:1/app";
        ShadowToast.reset();
        step.run();
        waitForToast("http_error_connect");
        HttpConfig.BASEURL = url;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the app to ask for an activity, checks its class and returns the intent (not started). */
    protected static Intent waitForIntent(Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = nextStarted()) != null);
        assertEquals(cls.getName(), found[0].getComponent().getClassName());
        return found[0];
    }

    // Lists and dialogs: rows exist only once a list is laid out, so these lay views out at a phone's size.
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** The first TextView under root showing text, or null. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the choice or button showing text in the dialog shown last. */
    protected static void clickInDialog(String text) {
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        layout(decor);
        TextView view = findText(decor, text);
        assertNotNull(text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at an adapter position (headers count), scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The row showing text, or null; the view may show another item once the list is laid out again. */
    protected static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (row != null && findText(row, text) != null) return row;
        }
        return null;
    }

    /** Waits for a row showing text, and returns it. */
    protected static View waitForRow(RecyclerView list, String text) {
        waitFor(() -> rowWith(list, text) != null);
        return rowWith(list, text);
    }

    /** Waits until no wait dialog covers the screen, as a user must before the next touch. */
    protected static void waitUntilNothingLoads() {
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadDialog && d.isShowing()));
    }

    /** Scrolls to the end and lets the list settle there, as a user's fling does once no wait dialog covers it: it loads more. */
    protected static void loadMore(XRecyclerView list) {
        waitUntilNothingLoads();
        row(list, list.getAdapter().getItemCount() - 1);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Pulls the list down from its top: it refreshes. */
    protected static void pullToRefresh(XRecyclerView list) {
        row(list, 0);
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
    }

    /** FileProvider caches the folders of the first test's app statically; each test's app has its own folders. */
    @Before
    public void forgetFileProviderFolders() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}

package com.tormemex.sharepower;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tormemex.sharepower.activity.MainActivity;
import com.tormemex.sharepower.activity.SelectPhotoActivity;
import com.tormemex.sharepower.bean.TokenBean;
import com.tormemex.sharepower.stub.StubServer;
import com.tormemex.sharepower.util.AppStore;
import com.tormemex.sharepower.util.UserUtil;
import com.tormemex.sharepower.util.amos.request.BaseHttpUtil;
import com.tormemex.sharepower.util.amos.request.HttpOkUtil;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: a fresh stand-in server, a signed-in session, waiting for replies, and the user's moves. */
public final class TestSupport {
    public static final String PHONE = "13800138000";

    private TestSupport() {
    }

    /**
     * Starts the stand-in server with its seed data and forgets any session. Also clears what the libraries
     * keep in static fields from an earlier test: ButterKnife's click lock, whose release an earlier test's
     * looper may have dropped, and FileProvider's roots, which lie in that test's own temporary folder.
     */
    public static void resetServer() {
        settle();
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        StubServer.start();
        StubServer.reset();
        AppStore.tokenBean = null;
        AppStore.userBean = null;
    }

    /** Signs in as the given phone without going through the login screen. */
    public static void signIn(String phone) {
        settle();
        TokenBean token = new TokenBean();
        token.setAccess_token(StubServer.login(phone));
        UserUtil.getInstance(RuntimeEnvironment.getApplication()).login(token);
    }

    /** A fresh server and the session of PHONE. */
    public static void signedIn() {
        resetServer();
        signIn(PHONE);
    }

    /** Opens the main screen and waits until it has loaded the user. */
    public static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> AppStore.userBean != null);
        return main;
    }

    /** Runs the main looper until the condition holds, so that replies of the server arrive. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until no request of the app is in flight, so that no late reply of one session lands in the next. */
    public static void settle() {
        try {
            Method client = BaseHttpUtil.class.getDeclaredMethod("getClient");
            client.setAccessible(true);
            final Dispatcher calls = ((OkHttpClient) client.invoke(HttpOkUtil.getInstance())).dispatcher();
            waitUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for a toast with the given text. */
    public static void waitForToast(final String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Clicks as a user would: past OtherUtils' 0.5 s window against a fast second click on the same view,
     * with the main looper run before and after (ButterKnife takes one click per turn).
     */
    public static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 600);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A two-tab screen after a recreate: view_parent holds one page per tab, and the right tab shows the second. */
    public static void assertTwoTabsSwitch(Activity a) {
        ViewGroup parent = a.findViewById(R.id.view_parent);
        assertEquals(2, parent.getChildCount());
        click(a.findViewById(R.id.radio_btn_right));
        assertEquals(View.GONE, parent.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, parent.getChildAt(1).getVisibility());
    }

    /** The text view under root showing exactly this text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Types each text into the field of the id before it. */
    public static void type(Activity a, Object... idText) {
        for (int i = 0; i < idText.length; i += 2) {
            ((EditText) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
        }
    }

    /** Types the key into the search box under root and presses the keyboard's search key. */
    public static void search(View root, String key) {
        EditText e = root.findViewById(R.id.edit_search);
        e.setText(key);
        e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    public static void search(Activity a, String key) {
        search(a.getWindow().getDecorView(), key);
    }

    /** The list's own adapter, without header and footer views. */
    private static ListAdapter data(ListView lv) {
        ListAdapter a = lv.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    public static int rows(ListView lv) {
        return data(lv) == null ? -1 : data(lv).getCount();
    }

    public static View row(ListView lv, int i) {
        return data(lv).getView(i, null, lv);
    }

    public static void waitRows(final ListView lv, final int n) {
        waitUntil(() -> rows(lv) == n);
    }

    public static void waitText(final View root, final int id, final String value) {
        waitUntil(() -> value.equals(text(root, id)));
    }

    /** The shown dialog holding a text view with this text, or null. */
    public static Dialog dialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) return d;
        }
        return null;
    }

    /** Waits for the latest dialog to show a view with the id. */
    public static Dialog waitDialog(final int id) {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return c.cast(f);
        throw new AssertionError("no " + c.getSimpleName());
    }

    /** The intent the screen started last, of the given class. */
    public static Intent started(Activity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    public static void back(Activity to, Intent started, Activity done) {
        assertTrue(done.isFinishing());
        shadowOf(to).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Pulls the view down by 390 px and lets go. */
    public static void pullDown(View v) {
        drag(v, 10, 400);
    }

    /** Pulls the view up by 390 px and lets go. */
    public static void pullUp(View v) {
        drag(v, 400, 10);
    }

    private static void drag(View v, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, fromY}, {MotionEvent.ACTION_MOVE, (fromY + toY) / 2}, {MotionEvent.ACTION_MOVE, toY}, {MotionEvent.ACTION_UP, toY}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        }
    }

    /** Sets the time dialog shown last to h:m and confirms it. */
    public static void pickTime(int h, int m) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.np_hour)).setValue(h);
        ((NumberPicker) d.findViewById(R.id.np_min)).setValue(m);
        d.findViewById(R.id.tv_sure).performClick();
    }

    /** Switches the date dialog to a range, sets both ends to the day and confirms. */
    public static void pickDays(Dialog d, Calendar day) {
        click(d.findViewById(R.id.cb_day));
        for (int id : new int[]{R.id.dp_start, R.id.dp_end}) {
            ((DatePicker) d.findViewById(id)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        }
        click(d.findViewById(R.id.txt_sure));
    }

    /** Writes a small picture to the file. */
    public static File picture(File f) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(75, 46, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Picks a picture for the image view riv from the album and crops it, as the shop forms ask. */
    public static void choosePhoto(Activity a) throws Exception {
        click(a.findViewById(R.id.riv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_album));
        File photo = picture(new File(Environment.getExternalStorageDirectory(), "photo.png"));
        shadowOf(a).receiveResult(started(a, SelectPhotoActivity.class), Activity.RESULT_OK, new Intent().putExtra("String", photo.getPath()));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        picture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
    }
}

/*
 * Base class for the Robolectric tests. Before each test it starts the test server and points
 * Config at its URL; after each test it tears down every activity it built, exits the platform
 * when the game ran, and stops the server. Robolectric starts no activity by itself, so follow
 * takes the next started intent and builds it, and every controller is kept in started so that
 * teardown and leaveAndComeBack can reach it. waitFor drives the main looper while answers arrive
 * on other threads, and view, click, type and text find widgets by id name.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.ui.FirstLoginFragment;
import com.game.sdk.reconstract.ui.LoginEntranceFragment;
import com.game.stubs.ServerStandIn;
import com.game.stubs.ThirdPayStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the game as the program joins it: the server stand-in on a free port, AppActivity started
 * as the launcher does, and the activities the SDK starts followed one by one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /**
     * Static so that the static helpers can record controllers; cleared after every test.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();
    protected ServerStandIn server;
    protected AppActivity game;

    @Before
    public void startServer() {
        server = ServerStandIn.start();
        Config.setServerUrl(server.url());
    }

    @After
    public void stopAll() {
        // Destroyed, so that their fragments' local-broadcast receivers do not outlive the test.
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
        started.clear();
        if (game != null) {
            // Platform exit runs only for tests that started the game.
            Platform.getInstance().exit();
        }
        // Resets the static payment flag so one test's payment does not carry into the next.
        ThirdPayStandIn.setPaid(false);
        server.stop();
    }

    protected AppActivity startGame() {
        game = start(Robolectric.buildActivity(AppActivity.class));
        return game;
    }

    /**
     * Lua's login on a fresh install: the first-login screen, "已有账号登录", then phone and password
     * on the login entrance. Returns the login activity once Lua has received the login.
     */
    protected FragmentActivity login(String phone, String password) {
        FragmentActivity screen = entrance();
        type(screen, "et_login_entrance_user_name_gm", phone);
        type(screen, "et_login_entrance_password_gm", password);
        click(screen, "tv_login_entrance_login_btn_gm");
        // Lua calls are read from the log; the login counts as done once an entry starting with
        // 1|success| appears.
        waitFor(() -> lua().stream().anyMatch(call -> call.startsWith("1|success|")));
        return screen;
    }

    /** Lua's login on a fresh install, up to the login entrance ("已有账号登录" on the first-login screen). */
    protected FragmentActivity entrance() {
        startGame();
        MyPlatform.PlatformLogin(1);
        FragmentActivity screen = follow();
        waitForFragment(screen, FirstLoginFragment.class);
        click(screen, "tv_first_login_by_already_account_gm");
        waitForFragment(screen, LoginEntranceFragment.class);
        return screen;
    }

    /** Idles the main looper, while the stand-ins answer on other threads, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // The test fails after ten seconds if the condition never holds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each pass first runs all main-thread work that is due, such as callbacks posted from
            // other threads, and only then checks the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // A short sleep gives other threads time to progress between passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Builds and resumes the activity that the app started next (Robolectric starts none by itself). */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow() {
        final Intent[] next = new Intent[1];
        // Assigning inside the condition keeps the intent that was found on the passing pass.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        try {
            // The class is loaded from the intent's component name, and the intent itself is
            // passed on so that its extras reach the new activity.
            Class<T> type = (Class<T>) Class.forName(next[0].getComponent().getClassName());
            return start(Robolectric.buildActivity(type, next[0]));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends Activity> T start(ActivityController<T> controller) {
        started.add(controller);
        // setup takes the activity through create, start and resume until it is visible, so it is
        // ready when returned.
        return controller.setup().get();
    }

    /** The user leaves the app (the activity pauses and stops) and comes back to it. */
    protected static void leaveAndComeBack(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                // Activities are matched by identity, so only those built through start can be
                // cycled.
                controller.pause().stop().restart().resume();
            }
        }
    }

    /** Waits until the activity shows a fragment of that class, and returns it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T waitForFragment(FragmentActivity activity, Class<T> type) {
        // Both the presence and the class of the visible fragment are checked, so an earlier
        // fragment still showing does not end the wait.
        waitFor(() -> shown(activity) != null && type.isInstance(shown(activity)));
        return (T) shown(activity);
    }

    protected static Fragment shown(FragmentActivity activity) {
        Fragment shown = null;
        // The last visible fragment in the manager's list wins, and null slots are skipped; the
        // result is null when none is visible.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isVisible()) {
                shown = fragment;
            }
        }
        return shown;
    }

    /** The view of that id name in the activity's showing fragment, or in the showing dialog. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Activity activity, String idName) {
        // The id is resolved by name in the activity's own package.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        // Searches the visible fragment's view, or the whole window when no fragment is visible,
        // then the latest showing dialog; returns null when none has the id.
        View root = activity instanceof FragmentActivity && shown((FragmentActivity) activity) != null
                ? shown((FragmentActivity) activity).getView() : activity.getWindow().getDecorView();
        View view = root.findViewById(id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (view == null && dialog != null && dialog.isShowing()) {
            view = dialog.findViewById(id);
        }
        return (T) view;
    }

    protected static void click(Activity activity, String idName) {
        view(activity, idName).performClick();
        // Idling after the click runs the work it posted, such as fragment transactions, before
        // the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, String idName, String text) {
        ((TextView) view(activity, idName)).setText(text);
    }

    protected static String text(Activity activity, String idName) {
        return ((TextView) view(activity, idName)).getText().toString();
    }

    /** What the Lua side received through the bridge stand-in, one entry per call. */
    protected static List<String> lua() {
        List<String> calls = new ArrayList<>();
        // Each bridge call is recorded as one log message under this tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            calls.add(item.msg);
        }
        return calls;
    }
}

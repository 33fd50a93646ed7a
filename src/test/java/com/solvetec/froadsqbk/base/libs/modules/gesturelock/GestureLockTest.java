/*
 * Checks the gesture lock: setting a gesture, checking it before the pay code, counting wrong
 * tries, forgetting it, and asking for it after idle time, after a return from the background, or
 * on a cold start. draw turns a string of digits 0 to 8 into touch events on GestureLockView's 3
 * by 3 grid of points. setGesture logs an account in, draws GESTURE twice on the setting screen
 * and brings the page back, and most tests start from there. nextValidationScreen builds the
 * validation screen from the intent the tests find queued.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.WebPageTestBase;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.CodeOnPayActivity;
import com.solvetec.froadsqbk.base.libs.modules.login.LoginAccount;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

public class GestureLockTest extends WebPageTestBase {
    /**
     * Four points; the setting test shows that three are too few.
     */
    private static final String GESTURE = "0125";

    private void login() {
        // Stores account id 1001, under which the gesture state is later read.
        prompt("FFT_AccountOperate_Service", "{\"optType\":\"1\",\"uniqueAccount\":\"zhang\",\"uniqueAccountId\":\"1001\"}");
    }

    /** Draws the gesture with the finger: down on the first point, through the others, up on the last. */
    static void draw(GestureLockView view, String gesture) {
        // Lays the view out at 300 by 300, so each of the nine points sits in a 100-pixel cell.
        view.layout(0, 0, 300, 300);
        for (int i = 0; i < gesture.length(); i++) {
            // Point 5, for example, is column 5 % 3 = 2 and row 5 / 3 = 1, so it is touched at
            // (250, 150), the centre of its cell.
            int index = gesture.charAt(i) - '0';
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.onTouchEvent(MotionEvent.obtain(0, 0, action, 50 + 100 * (index % 3), 50 + 100 * (index / 3), 0));
        }
        // The finger lifts at the last point's position, where the drawing ended.
        int last = gesture.charAt(gesture.length() - 1) - '0';
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50 + 100 * (last % 3), 50 + 100 * (last / 3), 0));
    }

    /**
     * The prompt text of a gesture screen; it overloads the base class's prompt for service calls.
     */
    private static String prompt(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.sq_base_gesture_prompt_textview)).getText().toString();
    }

    /** Sets the gesture on the setting screen, which closes, and the page is in front again. */
    private void setGesture() {
        login();
        prompt("FFT_SetGesturePwd_Service", "{}");
        Intent setting = shadowOf(activity).getNextStartedActivity();
        assertEquals(GestureLockSettingActivity.class.getName(), setting.getComponent().getClassName());
        ActivityController<GestureLockSettingActivity> controller = Robolectric.buildActivity(GestureLockSettingActivity.class, setting).setup();
        GestureLockSettingActivity screen = controller.get();
        GestureLockView view = (GestureLockView) screen.findViewById(R.id.sq_base_gesture_lock_view);
        draw(view, GESTURE);
        // After the first drawing, the screen asks for the gesture a second time.
        assertEquals(screen.getString(R.string.sq_base_gesture_second_set_prompt), prompt(screen));
        draw(view, GESTURE);
        // A matching second drawing closes the screen.
        assertTrue(screen.isFinishing());
        // The setting screen is taken down, and the page is paused and resumed as when it comes
        // back to the front.
        controller.pause().stop().destroy();
        this.controller.pause().resume();
    }

    private GestureLockValidateActivity nextValidationScreen(android.app.Activity from) {
        // The next activity started from the given screen must be the validation screen, which is
        // built from that intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(GestureLockValidateActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GestureLockValidateActivity.class, intent).setup().get();
    }

    @Test
    public void setGestureRepliesWhenTheScreenClosesAndTheStateFollows() {
        prompt("FFT_IsSetGesturePwd_Service", "{}");
        // State 0 before any gesture is set.
        assertEquals(reply("{\"state\":\"0\"}"), deliverReplies());
        setGesture();
        // The reply to the set call comes once the setting screen is closed; only the later check
        // reports state 1.
        assertEquals(reply("{\"state\":\"0\"}"), deliverReplies());
        prompt("FFT_IsSetGesturePwd_Service", "{}");
        assertEquals(reply("{\"state\":\"1\"}"), deliverReplies());
    }

    @Test
    public void settingRejectsTooFewPointsAndASecondGestureThatDiffers() {
        login();
        prompt("FFT_SetGesturePwd_Service", "{}");
        GestureLockSettingActivity screen = Robolectric.buildActivity(GestureLockSettingActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        GestureLockView view = (GestureLockView) screen.findViewById(R.id.sq_base_gesture_lock_view);
        // Three points are too few.
        draw(view, "012");
        assertEquals(screen.getString(R.string.sq_base_gesture_set_lack_point_prompt), prompt(screen));
        draw(view, GESTURE);
        // A different second drawing does not match, so the screen stays open and no lock is
        // stored.
        draw(view, "0148");
        assertEquals(screen.getString(R.string.sq_base_gesture_set_not_match_prompt), prompt(screen));
        assertFalse(screen.isFinishing());
        assertFalse(GestureLockManager.getModuleManager().hasSetGestureLock());
    }

    @Test
    public void withoutAnAccountNothingIsSavedAndNoSuccessIsShown() {
        // No login first, so there is no account.
        prompt("FFT_SetGesturePwd_Service", "{}");
        GestureLockSettingActivity screen = Robolectric.buildActivity(GestureLockSettingActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        GestureLockView view = (GestureLockView) screen.findViewById(R.id.sq_base_gesture_lock_view);
        draw(view, GESTURE);
        draw(view, GESTURE);
        assertTrue(screen.isFinishing());
        // The screen closes, but its prompt is still the second-drawing prompt rather than a
        // success message.
        assertEquals(screen.getString(R.string.sq_base_gesture_second_set_prompt), prompt(screen));
        assertFalse(GestureLockManager.getModuleManager().hasSetGestureLock());
    }

    @Test
    public void payCodeWaitsForTheRightGestureThenShowsThePayCode() {
        setGesture();
        // Makes the next protected action need the gesture.
        GestureLockManager.getModuleManager().requireGestureAuthority();
        prompt("FFT_GeneratePayCode_Service", "{\"payCode\":\"28000001\"}");
        GestureLockValidateActivity validation = nextValidationScreen(activity);
        // The right gesture closes the validation screen, and the pay-code screen starts.
        draw((GestureLockView) validation.findViewById(R.id.sq_base_gesture_lock_view), GESTURE);
        assertTrue(validation.isFinishing());
        assertEquals(CodeOnPayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongGesturesCountDownAndTooManyClearTheLockAndLogOut() {
        setGesture();
        GestureLockManager.getModuleManager().requireGestureAuthority();
        prompt("FFT_GeneratePayCode_Service", "{\"payCode\":\"28000001\"}");
        GestureLockValidateActivity validation = nextValidationScreen(activity);
        GestureLockView view = (GestureLockView) validation.findViewById(R.id.sq_base_gesture_lock_view);
        draw(view, "3456");
        // After the first miss, the prompt says 4 tries are left.
        assertEquals(validation.getString(R.string.sq_base_wrong_gesture_prompt, 4), prompt(validation));
        // Four more misses, five in all, end validation with a toast, a cleared account and no
        // lock for account 1001.
        for (int i = 0; i < 4; i++) {
            draw(view, "3456");
        }
        assertTrue(validation.isFinishing());
        assertEquals(validation.getString(R.string.sq_base_gesture_max_error_gesture_prompt), ShadowToast.getTextOfLatestToast());
        assertEquals("", LoginAccount.loadFromStorage().getAccountId());
        assertFalse(GestureLockState.loadFromStorage("1001").isSetGestureLock());
    }

    @Test
    public void forgotGestureClearsTheLockAndOpensTheLoginToSetItAgain() {
        setGesture();
        GestureLockManager.getModuleManager().requireGestureAuthority();
        // Even with no arguments, the pay code asks for the gesture first.
        prompt("FFT_GeneratePayCode_Service", "{}");
        GestureLockValidateActivity validation = nextValidationScreen(activity);
        validation.findViewById(R.id.sq_base_gesture_forget_textview).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent relogin = shadowOf(validation).getNextStartedActivity();
        assertEquals(ValueAddedStandardMainActivity.class.getName(), relogin.getComponent().getClassName());
        // The main page is opened again on the login page with returnUrl=setGesturePwd, and the
        // lock is removed.
        assertEquals("http://localhost:8080/login.html?returnUrl=setGesturePwd",
                relogin.getStringExtra(ValueAddedStandardMainActivity.INTENT_WEBVIEW_LOAD_DEFAULT_URL));
        assertFalse(GestureLockState.loadFromStorage("1001").isSetGestureLock());
    }

    @Test
    public void validationAfterFiveIdleMinutesIsNotCancelable() throws InterruptedException {
        // Holds anything thrown on the timer thread, which would not otherwise fail the test.
        Throwable[] failure = new Throwable[1];
        setGesture();
        // Started services are queued, so entries are skipped until the heartbeat service's
        // intent.
        Intent heartbeat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!HeartbeatService.class.getName().equals(heartbeat.getComponent().getClassName())) {
            heartbeat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        HeartbeatService service = Robolectric.buildService(HeartbeatService.class, heartbeat).create().get();
        // A touch marks the page as active at this time.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Four idle minutes are not enough, so no validation screen appears.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(4));
        new SocialBankActiveCheckerTask(service).run();
        idle();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Two more minutes, six since the touch, bring up the validation screen.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        new SocialBankActiveCheckerTask(service).run();
        GestureLockValidateActivity validation = nextValidationScreen(activity);
        // Back is handled and the screen stays open, so this validation cannot be dismissed.
        assertTrue(validation.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(validation.isFinishing());

        // five more idle minutes on the validation screen start it over, from the timer's thread
        draw((GestureLockView) validation.findViewById(R.id.sq_base_gesture_lock_view), "3456");
        idle();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        // Runs the check on its own thread and waits for it; anything thrown there ends up in
        // failure.
        Thread timer = new Thread(new SocialBankActiveCheckerTask(service));
        timer.setUncaughtExceptionHandler((thread, e) -> failure[0] = e);
        timer.start();
        timer.join();
        idle();
        assertNull(failure[0]);
        assertEquals(validation.getString(R.string.sq_base_gesture_validate_prompt), prompt(validation));
    }

    @Test
    public void returnFromTheBackgroundShowsTheValidationOnTheNextScreen() {
        setGesture();
        // Marks the app's process as in the background, then runs a check with no service.
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName(), android.os.Process.myPid(), null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf(manager).setProcesses(Collections.singletonList(background));
        new SocialBankActiveCheckerTask(null).run();
        // The next screen that comes up starts the validation screen.
        ValueAddedStandardMainActivity next = Robolectric.buildActivity(ValueAddedStandardMainActivity.class).setup().get();
        nextValidationScreen(next);
    }

    @Test
    public void coldStartWithALockSetAsksForTheGestureFirst() {
        setGesture();
        // The page is destroyed and onAppStart is called, as on a fresh start.
        controller.pause().stop().destroy();
        GestureLockManager.getModuleManager().onAppStart();
        ValueAddedStandardMainActivity page = Robolectric.buildActivity(ValueAddedStandardMainActivity.class).setup().get();
        // The extra defaults to true, so the check only passes if the intent carries cancelable
        // false.
        assertFalse(nextValidationScreen(page).getIntent().getBooleanExtra(GestureLockValidateActivity.class.getName() + ".cancelable", true));
    }
}

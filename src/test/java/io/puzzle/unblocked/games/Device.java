package io.puzzle.unblocked.games;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.android.vending.billing.PlayBillingStandIn;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

/**
 * The host of a test run: Robolectric builds AndroidLauncher, and this class plays Android's GL
 * thread (the view gets its surface, frames are drawn 20 ms apart or more) and the user (touches
 * and keys go to the libGDX view). Stage coordinates are screen pixels with y growing upwards.
 */
final class Device {
    static final int WIDTH = 480;
    static final int HEIGHT = 800;

    /**
     * Only glGetString gives an answer: GL_VERSION yields "OpenGL ES 2.0" and any other name an
     * empty string. Every other call returns null.
     */
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? ((int) args[0] == GL10.GL_VERSION ? "OpenGL ES 2.0" : "") : null);

    final ActivityController<AndroidLauncher> controller;
    final AndroidLauncher launcher;
    private final AndroidGraphics graphics;

    private Device(ActivityController<AndroidLauncher> controller) {
        this.controller = controller;
        launcher = controller.get();
        graphics = (AndroidGraphics) launcher.getGraphics();
        // Surface created, then sized, in the order Android's GL thread calls them. The two frames
        // let the first screen run before a test looks at the stage.
        graphics.onSurfaceCreated(GL, null);
        graphics.onSurfaceChanged(GL, WIDTH, HEIGHT);
        frames(2);
    }

    /**
     * Starts the app as Android does; Google Play's billing service is answered by its stand-in.
     */
    static Device start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "BillingService"),
                new PlayBillingStandIn(app));
        // setup() takes the activity through create, start and resume, as a launch does.
        return new Device(Robolectric.buildActivity(AndroidLauncher.class).setup());
    }

    /**
     * Pauses the app as Android does. libGDX hands the game's pause to its GL thread; this
     * returns once that thread is done with it.
     */
    void pause() {
        controller.pause();
        CountDownLatch done = new CountDownLatch(1);
        ((GLSurfaceView) graphics.getView()).queueEvent(done::countDown);
        try {
            // A hung GL thread fails the test after 10 s instead of blocking it.
            if (!done.await(10, TimeUnit.SECONDS)) throw new AssertionError("the GL thread did not pause");
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Leaves the app as Android does when it goes to the background, then starts it again.
     */
    Device restart() {
        pause();
        // The old activity is gone after this, so callers must go on with the returned Device.
        controller.stop().destroy();
        return start();
    }

    static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("io.puzzle.unblocked.games", Context.MODE_PRIVATE);
    }

    MyGame game() {
        return (MyGame) launcher.getApplicationListener();
    }

    /**
     * Draws frames at least 20 ms apart, so libGDX sees a nonzero delta time each frame.
     */
    void frames(int count) {
        for (int i = 0; i < count; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            graphics.onDrawFrame(GL);
            // Runs the main-thread work that the frame posted before the next frame is drawn.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Draws frames until this much game time has passed: the screens let at most 0.033 s pass
     * per frame, so a slow machine takes longer but sees the same game.
     */
    void waitFor(float seconds) {
        waitFor(seconds, () -> { });
    }

    void waitFor(float seconds, Runnable afterEachFrame) {
        // Counts the delta capped at 0.033 s per frame. waitFor(.1f) with slow 50 ms frames counts
        // .033 per frame and stops after four frames.
        for (float played = 0; played < seconds; played += Math.min(graphics.getDeltaTime(), .033f)) {
            frames(1);
            afterEachFrame.run();
        }
    }

    void touch(int action, float stageX, float stageY) {
        long now = SystemClock.uptimeMillis();
        // Android's y grows downwards from the top, so stage y 100 is screen y 700.
        MotionEvent event = MotionEvent.obtain(now, now, action, stageX, HEIGHT - stageY, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
        // libGDX hands queued touches to the stage on the next frame, so one is drawn here.
        frames(1);
    }

    void tap(Actor actor) {
        // Uses the centre in stage coordinates, so the positions of the actor and all its parents
        // count.
        Vector2 center = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        touch(MotionEvent.ACTION_DOWN, center.x, center.y);
        touch(MotionEvent.ACTION_UP, center.x, center.y);
    }

    /**
     * Answers the activity that the app started for a result, as Android would: that activity runs
     * and its result goes back to the launcher.
     */
    void answerStartedActivity() throws ReflectiveOperationException {
        ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        Class<? extends Activity> type = Class.forName(request.intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The activity named in the intent is built and run for real, so its own code sets the
        // result.
        Activity started = Robolectric.buildActivity(type, request.intent).setup().get();
        // Delivers the result to the launcher as onActivityResult.
        shadowOf(launcher).receiveResult(request.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        frames(2);
    }

    /**
     * The consent form's choice that the player makes, one of AlertDialog's buttons.
     */
    void chooseInDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        frames(2);
    }

    void key(int keyCode) {
        View view = graphics.getView();
        // A down and an up together make one press.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frames(1);
    }

    /**
     * The actors of a type on the stage, in drawing order.
     */
    <T extends Actor> List<T> all(Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(game().getStage().getRoot(), type, found);
        return found;
    }

    /**
     * Depth first, with a group before its children, which is the stage's drawing order.
     */
    private static <T extends Actor> void collect(Group group, Class<T> type, List<T> found) {
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) found.add(type.cast(actor));
            if (actor instanceof Group) collect((Group) actor, type, found);
        }
    }

    /**
     * Whether a label on the stage shows exactly this text.
     */
    boolean shows(String text) {
        for (Label label : all(Label.class)) {
            if (label.getText().toString().equals(text)) return true;
        }
        return false;
    }

    /**
     * The topmost button on the stage with the skin's image-button style of that name.
     */
    ImageButton button(String style) {
        ImageButton.ImageButtonStyle wanted = game().getAssets().getSkin().get(style, ImageButton.ImageButtonStyle.class);
        ImageButton topmost = null;
        for (ImageButton button : all(ImageButton.class)) {
            // Styles are compared by identity with the skin's own object. The last match is the
            // one drawn on top.
            if (button.getStyle() == wanted) topmost = button;
        }
        if (topmost == null) throw new AssertionError("no " + style + " button on the stage");
        return topmost;
    }
}

/*
 * Starts the app through Robolectric and checks the first screen, the theme and layout chosen for
 * the screen size, and how the offer of purchases depends on the billing service being bound.
 */
package io.puzzle.unblocked.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import io.puzzle.unblocked.games.domain.ModeButton;
import io.puzzle.unblocked.games.screen.MenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android (here Robolectric) creates AndroidLauncher, libGDX creates MyGame and the
 * main menu comes up.
 */
@RunWith(GameTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsTheGameAtTheMainMenu() {
        Device device = Device.start();
        device.waitFor(1);

        assertEquals(R.style.GdxTheme, device.launcher.getThemeResId());
        assertTrue(ShadowLog.getLogsForTag("Fabric").get(0).msg.contains("Crashlytics"));
        assertTrue(device.game().isPurchasesEnabled());
        // After a second the menu screen is up, with purchases enabled because billing could bind.
        assertTrue(device.game().getScreen() instanceof MenuScreen);
        assertEquals(4, device.all(ModeButton.class).size());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());  // the ad provider asks for consent
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void wideScreenCentresTheGameInAFrame() {
        Device device = Device.start();

        assertEquals(R.style.GdxThemeNoFull, device.launcher.getThemeResId());
        View gameView = ((AndroidGraphics) device.launcher.getGraphics()).getView();
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) gameView.getLayoutParams()).gravity);
    }

    @Test
    public void withoutPlayStoreNoPurchaseIsOffered() {
        // Binding the billing service fails, as on a device without the store, so purchases are
        // disabled and no button in the options uses the noads style.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        Device device = OptionsTest.options();

        assertFalse(device.game().isPurchasesEnabled());
        assertTrue(device.all(ImageButton.class).stream().noneMatch(b -> b.getStyle() == device.game().getAssets().getSkin().get("noads", ImageButton.ImageButtonStyle.class)));
    }
}

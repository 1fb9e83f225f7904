/*
 * Tests the options menu and the tutorial. options starts the app, lets the menu settle for a
 * second and opens options. The tests then flip its switches, check the game's state, logs and
 * preferences, and restart the app to see what is kept. The tutorial tests page through it with
 * its next and ok buttons.
 */
package io.puzzle.unblocked.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import io.puzzle.unblocked.games.domain.BackgroundAnimation;
import io.puzzle.unblocked.games.domain.GameMode;
import io.puzzle.unblocked.games.domain.Tutorial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The options menu and the tutorial.
 */
@RunWith(GameTestRunner.class)
public class OptionsTest {

    static Device options() {
        Device device = Device.start();
        device.waitFor(1);
        device.tap(device.button("options"));
        device.waitFor(.3f);
        return device;
    }

    @Test
    public void soundIsSwitchedKeptAndTheAdsFollow() {
        Device device = options();
        // Sound starts on. Muting it logs an app volume of 0.01 for ads, and it stays off after a
        // restart.
        assertTrue(device.button("sound").isChecked());

        device.tap(device.button("sound"));

        assertFalse(device.game().getSoundManager().isEnabled());
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.equals("app volume 0.01")));
        assertFalse(device.restart().game().getSoundManager().isEnabled());
    }

    @Test
    public void powerSaveDropsTheParticlesRendersOnDemandAndIsKept() {
        Device device = options();

        // button picks the topmost checkbox-style button, here the power-save switch.
        device.tap(device.button("checkbox"));

        assertTrue(device.game().isPowerSave());
        assertTrue(device.all(BackgroundAnimation.class).isEmpty());
        // Power save turns off continuous rendering and removes the background particles, also
        // after a restart.
        assertFalse(Gdx.graphics.isContinuousRendering());
        device = device.restart();
        device.waitFor(1);
        assertTrue(device.game().isPowerSave());
        assertTrue(device.all(BackgroundAnimation.class).isEmpty());
    }

    @Test
    public void personalizedAdsRowShowsInTheEeaAndOpensTheConsentFormAgain() {
        Device device = Device.start();
        device.waitFor(1);
        // The consent form shown at launch is the latest dialog; until the player answers it,
        // options has no personalized ads row.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        device.tap(device.button("options"));
        device.waitFor(.3f);
        assertFalse(device.shows("Personalized ads"));

        // Declining on the form adds the row, unchecked. Tapping its checkbox, now the topmost
        // one, opens a new form that is showing.
        device.chooseInDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(device.shows("Personalized ads"));
        assertFalse(device.button("checkbox").isChecked());
        device.tap(device.button("checkbox"));
        device.frames(2);

        assertNotSame(form, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void noAdsOfferedWhenPurchasesAreEnabledAndHelpShowsTheTutorial() {
        Device device = options();
        // button throws when the style is missing, so this checks that the no-ads button is
        // offered.
        device.button("noads");

        device.tap(device.button("help"));
        device.waitFor(.3f);

        assertTrue(device.shows("Drag the figures onto the field."));
        // Back closes the tutorial that help opened.
        device.key(Input.Keys.BACK);
        device.waitFor(.3f);
        assertTrue(device.all(Tutorial.class).isEmpty());
    }

    @Test
    public void tutorialShowsOnceOnTheFirstGameWithFourPages() {
        Device device = Device.start();
        device.waitFor(.7f);
        device.tap(device.button("classic"));
        device.waitFor(1.6f);

        // Three pages are left by next and the last one by ok. After a restart, the first classic
        // game shows no tutorial.
        String[] pages = {"Drag the figures onto the field.", "Three or more touching blocks of one colour vanish and give points.",
                "A block with two colours keeps its inner colour when it vanishes."};
        for (String page : pages) {
            assertTrue(page, device.shows(page));
            device.tap(device.button("next"));
            device.waitFor(.4f);
        }
        assertTrue(device.shows("In the gravity modes blocks fall down, and each new match in the same move raises the combo."));
        device.tap(device.button("ok"));
        device.waitFor(.4f);
        assertTrue(device.all(Tutorial.class).isEmpty());

        Play play = Play.open(device.restart(), GameMode.CLASSIC);
        assertTrue(play.device.all(Tutorial.class).isEmpty());
    }
}

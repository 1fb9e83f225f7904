/*
 * Tests the main menu: the four mode buttons with their saved best scores, the back key, the
 * colour themes and the rate prompt. Each test seeds preferences, a saved best or a saved game
 * before Device.start. It then drives the stage by taps and game time and checks labels, logs,
 * started intents and preferences. Device.restart and second calls to Device.start check what is
 * kept across launches.
 */
package io.puzzle.unblocked.games;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import io.puzzle.unblocked.games.domain.BackgroundAnimation;
import io.puzzle.unblocked.games.domain.ColorTheme;
import io.puzzle.unblocked.games.domain.GameMode;
import io.puzzle.unblocked.games.domain.ModeButton;
import io.puzzle.unblocked.games.domain.RateDialog;
import io.puzzle.unblocked.games.domain.figures.ThemeMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The main menu, its best scores, the colour themes and the rate prompt.
 */
@RunWith(GameTestRunner.class)
public class MenuTest {

    @Test
    public void menuShowsModesWithTheirBestScoresAndBackExits() {
        Play.saveBest(GameMode.GRAVITY, 321);
        Device device = Device.start();
        device.waitFor(1);

        ModeButton gravity = (ModeButton) device.button("gravity");
        // The gravity button's first Label child must carry the saved best, 321.
        assertTrue(gravity.getChildren().select(a -> a instanceof Label).iterator().next().toString().contains("321"));
        assertEquals(4, device.all(ModeButton.class).size());
        // button throws AssertionError when no button of that style is on the stage, so each call
        // checks that one menu button is there.
        for (String button : new String[]{"records", "achievements", "options", "themes"}) {
            device.button(button);
        }
        assertEquals(1, device.all(BackgroundAnimation.class).size());

        // Back on the menu finishes the activity.
        device.key(Input.Keys.BACK);
        assertTrue(device.launcher.isFinishing());
    }

    @Test
    public void chosenThemeColoursScreenFramesAndBlocksAndIsKept() {
        Device device = Device.start();
        device.waitFor(1);
        device.tap(device.button("themes"));
        device.waitFor(.3f);

        device.tap(device.button("light_theme"));
        device.frames(1);

        Color light = ColorTheme.LIGHT.getColor(0);
        // The clear colour recorded by ShadowGLES must be the light theme's colour 0 with alpha 1,
        // within 0.001 per channel.
        assertArrayEquals(new float[]{light.r, light.g, light.b, 1}, ShadowGLES.clearColor, .001f);
        assertEquals(light, device.all(ThemeMenu.class).get(0).getChildren().first().getColor());
        device.tap(device.button("close"));

        // A saved game with one figure and an empty second slot gives Play.open a board to reach
        // after the restart, where the theme must still be light.
        Play.saveGame(GameMode.CLASSIC, 0, "OneBlockFigure,1,10,0,null,", PlayTest.EMPTY);
        Play play = Play.open(device.restart(), GameMode.CLASSIC);
        assertEquals(ColorTheme.LIGHT, play.device.game().getColorTheme());
        // The second child of the figure's first block is its image; under the light theme it
        // draws the atlas region red_light.
        Image block = (Image) play.figure(0).getBlocks()[0].getChildren().get(1);
        assertEquals(play.device.game().getAssets().getAtlas().findRegion("red_light"), ((TextureRegionDrawable) block.getDrawable()).getRegion());
    }

    @Test
    public void ratePromptAfterFiveLaunchesOpensTheStoreOnAGoodMark() {
        // Four launches are already counted, so this start shows the prompt.
        Device.preferences().edit().putInt("LAUNCH_TIMES", 4).commit();
        Device device = Device.start();
        device.waitFor(1);
        assertTrue(device.shows("Do you like the game?"));

        device.tap(device.button("green_face"));
        device.waitFor(.3f);
        // The green face logs mark 4 and leads to the store question. Its ok opens the market URI
        // and sets DONT_SHOW_RATE.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.equals("event App_rated item_name=MARK value=4")));
        assertTrue(device.shows("Would you rate it in the store?"));
        device.tap(device.button("ok"));

        assertEquals(Uri.parse("market://details?id=io.puzzle.unblocked.games"), shadowOf(device.launcher).getNextStartedActivity().getData());
        assertTrue(Device.preferences().getBoolean("DONT_SHOW_RATE", false));
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStore() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=io.puzzle.unblocked.games"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only a browser resolves the web URL. With checkActivities on, Robolectric refuses to
        // start an intent that no activity resolves, so the market URI cannot open and rate falls
        // back to the web page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Device device = Device.start();

        device.game().rate();

        assertEquals(web.getData(), shadowOf(device.launcher).getNextStartedActivity().getData());
    }

    @Test
    public void lowMarkAfterFiveDaysStopsAllPrompts() {
        // An install date six days back makes the prompt show on this start without any launch
        // count.
        Device.preferences().edit().putLong("INSTALL_DATE", System.currentTimeMillis() - 6 * 24 * 3600 * 1000L).commit();
        Device device = Device.start();
        device.waitFor(1);
        assertEquals(1, device.all(RateDialog.class).size());

        device.tap(device.button("red_face"));
        device.waitFor(.3f);
        // After the red face logs mark 0, the prompt must not return on the way home from a game,
        // nor on a new start.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.equals("event App_rated item_name=MARK value=0")));
        Play.saveGame(GameMode.CLASSIC, 0, "OneBlockFigure,1,10,0,null,", PlayTest.EMPTY);
        Play play = Play.open(device, GameMode.CLASSIC);
        play.device.tap(play.device.button("pause"));
        play.device.waitFor(.3f);
        play.device.tap(play.device.button("home"));
        play.device.waitFor(1);

        assertTrue(device.all(RateDialog.class).isEmpty());
        assertFalse(Device.start().game().getDomainObjectManager().getRateDialog().shouldShowRateDialog());
    }

    @Test
    public void closingThePromptAsksAgainLater() {
        // Nine launches show the prompt. Closing it sets LAUNCH_TIMES back to 0 without setting
        // DONT_SHOW_RATE, so the next start does not show it.
        Device.preferences().edit().putInt("LAUNCH_TIMES", 9).commit();
        Device device = Device.start();
        device.waitFor(1);

        device.tap(device.button("close"));
        device.waitFor(.3f);

        assertEquals(0, Device.preferences().getInt("LAUNCH_TIMES", 0));
        assertFalse(Device.preferences().getBoolean("DONT_SHOW_RATE", false));
        assertFalse(Device.start().game().getDomainObjectManager().getRateDialog().shouldShowRateDialog());
    }
}

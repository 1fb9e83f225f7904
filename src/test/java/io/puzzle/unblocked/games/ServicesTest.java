/*
 * Each test drives the app through Device and reads what the services did from the messages
 * Robolectric keeps per log tag, through log and count. The PlayGames, Ads, Consent and Analytics
 * tags carry one message per action, so the order and counts of messages are what the asserts
 * check. The consent dialog's buttons choose how ads are served, and premium, bought through a
 * started activity that the test answers, stops them.
 */
package io.puzzle.unblocked.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.android.vending.billing.PlayBillingStandIn;
import com.google.android.gms.ads.InterstitialAd;

import io.puzzle.unblocked.games.domain.GameMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Play Games, consent and ads, the premium purchase and analytics, through their stand-ins.
 */
@RunWith(GameTestRunner.class)
public class ServicesTest {

    /**
     * Messages logged under the tag, oldest first.
     */
    static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void recordsAndAchievementsSignInFirstThenOpenPlayGamesOrSayItIsMissing() {
        Device device = Device.start();
        device.waitFor(1);

        // The first tap signs in, then finds nothing to open the records with and says so in a
        // toast.
        device.tap(device.button("records"));
        assertTrue(log("PlayGames").contains("signed in"));
        assertEquals("Google Play Games not found.", ShadowToast.getTextOfLatestToast());

        // Registering an activity for the achievements intent lets the next tap open it, started
        // for a result.
        Intent achievements = new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        ResolveInfo playGames = new ResolveInfo();
        playGames.activityInfo = new ActivityInfo();
        playGames.activityInfo.packageName = "com.google.android.play.games";
        playGames.activityInfo.name = "Achievements";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(achievements, playGames);
        device.tap(device.button("achievements"));
        assertEquals(achievements.getAction(), shadowOf(device.launcher).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void scoreAndAchievementSentWhileSignedOutWaitInTheOutboxUntilTheNextSignInOnly() {
        Play play = Play.start(GameMode.GRAVITY, 70, "OneBlockFigure,1,10,0,null,", PlayTest.EMPTY);
        // The match is reported while no one is signed in.
        play.device.game().getAchievementsManager().matched(3, 1);
        play.device.tap(play.device.button("pause"));
        // Pausing writes what was not sent to games.prefs, under a key GRAVITY.
        play.device.pause();
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("games.prefs", Context.MODE_PRIVATE).contains("GRAVITY"));

        Device device = play.device.restart();
        device.waitFor(1);
        // Signing in on the next start sends both.
        device.tap(device.button("records"));

        assertTrue(log("PlayGames").contains("score 70 submitted to leaderboard-gravity"));
        assertTrue(log("PlayGames").contains("achievement unlocked achievement-first-match"));

        device = device.restart();  // what was sent is not sent again
        device.waitFor(1);
        device.tap(device.button("records"));
        // Each was sent exactly once over the two sign-ins.
        assertEquals(1, log("PlayGames").stream().filter(m -> m.startsWith("score 70")).count());
        assertEquals(1, log("PlayGames").stream().filter(m -> m.endsWith("first-match")).count());
    }

    @Test
    public void consentChoiceSetsNonPersonalizedAdsAndLoadsThem() {
        Device device = Device.start();
        device.waitFor(1);
        // No ad loads before the consent question is answered.
        assertTrue(log("Ads").stream().noneMatch(m -> m.startsWith("load")));

        // The negative button picks non-personalized ads.
        device.chooseInDialog(DialogInterface.BUTTON_NEGATIVE);

        assertTrue(device.game().isInEEA());
        assertFalse(device.game().isPersonalizedAds());
        assertTrue(log("Ads").contains("load interstitial-12-50 non-personalized"));
        assertTrue(log("Consent").contains("status NON_PERSONALIZED"));
    }

    @Test
    public void interstitialsLoadDownTheAdUnitsOneAfterAnotherWhenNotFilled() {
        // With no fill, each failed load moves on to the next unit; finally restores fill for the
        // other tests.
        InterstitialAd.setFilled(false);
        try {
            Device device = Device.start();
            device.waitFor(1);
            device.chooseInDialog(DialogInterface.BUTTON_POSITIVE);
            // Twelve frames give the chain time to run through all ten units.
            device.frames(12);
        } finally {
            InterstitialAd.setFilled(true);
        }

        // The unit is the second word of each load message.
        List<String> units = log("Ads").stream().filter(m -> m.startsWith("load")).map(m -> m.split(" ")[1]).collect(Collectors.toList());
        assertEquals(List.of("interstitial-12-50", "interstitial-10-00", "interstitial-7-50", "interstitial-5-00", "interstitial-2-50",
                "interstitial-1-25", "interstitial-0-80", "interstitial-0-65", "interstitial-0-25", "interstitial-main"), units);
    }

    @Test
    public void interstitialsShowAtGameOverAsTheAdManagerDecides() throws InterruptedException {
        Play.saveGame(GameMode.CLASSIC, 120, GameOverTest.FIGURES, GameOverTest.ALMOST_FULL);
        Device device = Device.start();
        device.waitFor(1);
        device.chooseInDialog(DialogInterface.BUTTON_POSITIVE);
        // The first game over shows no ad.
        device.game().getAdManager().onGameOver();
        device.frames(2);
        assertEquals(0, count("show"));

        // Real time passes before the next game over, which then shows one ad.
        Thread.sleep(20_000);
        GameOverTest.finish(device);
        assertEquals(1, count("show"));

        int loads = count("load");
        device.game().getAdManager().onGameOver();  // an odd game over after an ad: load the next one
        device.frames(2);
        assertEquals(1, count("show"));
        assertEquals(loads + 1, count("load"));
        // The next one shows again; with premium set, later game overs show none.
        device.game().getAdManager().onGameOver();
        device.frames(2);
        assertEquals(2, count("show"));
        device.game().setPremium(true);
        device.game().getAdManager().onGameOver();
        device.game().getAdManager().onGameOver();
        device.frames(2);
        assertEquals(2, count("show"));
    }

    private static int count(String adEvent) {
        // The trailing space keeps one event name from matching a longer one that starts with it.
        return (int) log("Ads").stream().filter(m -> m.startsWith(adEvent + " ")).count();
    }

    @Test
    public void unpaidPurchaseLeavesTheGameWithAds() throws ReflectiveOperationException {
        Device device = OptionsTest.options();

        device.tap(device.button("noads"));
        // The purchase activity is answered without a payment, so premium stays off.
        device.answerStartedActivity();

        assertFalse(device.game().isPremium());
    }

    @Test
    public void adFreeConsentChoiceBuysPremiumWhichStopsAdsAndIsFoundAfterARestart() throws ReflectiveOperationException {
        // Selling turned on lets the purchase from the consent form succeed.
        PlayBillingStandIn.setSelling(RuntimeEnvironment.getApplication(), true);
        Device device = Device.start();
        device.waitFor(1);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();

        // The neutral button is the ad-free choice, which starts the purchase.
        device.chooseInDialog(DialogInterface.BUTTON_NEUTRAL);
        device.answerStartedActivity();

        assertTrue(device.game().isPremium());
        assertNotSame(form, ShadowAlertDialog.getLatestAlertDialog());  // the caller's runnable showed the form again
        device.chooseInDialog(DialogInterface.BUTTON_POSITIVE);
        // Premium stops any ad load, and the options' noads button only says ads are off.
        assertTrue(log("Ads").stream().noneMatch(m -> m.startsWith("load")));
        device.tap(device.button("options"));
        device.waitFor(.3f);
        device.tap(device.button("noads"));
        device.waitFor(.3f);
        assertTrue(device.shows("Ads are already off"));

        // Premium is read back on restart.
        assertTrue(device.restart().game().isPremium());
    }

    @Test
    public void analyticsNamesEachScreenAndLogsEveryAppOpen() {
        Play play = Play.start(GameMode.CLASSIC, 0, "OneBlockFigure,1,10,0,null,", PlayTest.EMPTY);
        play.device.pause();
        // Resuming counts as another app open; the menu and game screens are each named once.
        play.device.controller.resume();

        List<String> analytics = log("Analytics");
        assertEquals(List.of("event app_open", "screen Menu", "screen Game", "event app_open"), analytics);
    }
}

/*
 * Tests the end of a classic game, from the no-moves dialog to the game over menu and its buttons.
 * prepared saves a nearly full board, two figures and a best score, and only then starts the app.
 * lastMove opens classic mode and places the first figure, and finish also confirms the no-moves
 * dialog with ok. Each test then checks one outcome: the record label and the leaderboard log,
 * undo, the menu's best score, or the share intents.
 */
package io.puzzle.unblocked.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import io.puzzle.unblocked.games.domain.GameMode;
import io.puzzle.unblocked.games.domain.GameOverMenu;
import io.puzzle.unblocked.games.domain.ModeButton;
import io.puzzle.unblocked.games.screen.MenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

/**
 * The end of a game: the no-moves dialog, the game over menu and what its buttons do.
 */
@RunWith(GameTestRunner.class)
public class GameOverTest {
    // Full but for three cells at the bottom left; a red block there makes a match of three, and
    // then the nine-block square fits nowhere.
    static final String FIGURES = "OneBlockFigure,1,30,0,NineBlocksSquareFigure,9,10,10,10,10,10,10,10,10,10,0,";
    /**
     * Nine rows of seven cells, with the last string as the bottom row; digit d is read back as
     * cell value d·10, as cell (1,0) = 30 shows below. The only gap is the bottom-left cell beside
     * the two 3s, where the 30 one-block figure makes three.
     */
    static final String[] ALMOST_FULL = {"2121212", "1212121", "2121212", "1212121", "2121212", "1212121", "2121212",
            "1212121", ".332121"};

    /**
     * Drops figure 0 on cell (0,0), the one gap, then lets 1.2 s of game time pass so the match
     * clears and the no-moves dialog can show.
     */
    static Play lastMove(Device device) {
        Play play = Play.open(device, GameMode.CLASSIC);
        play.drag(play.figure(0), 0, 0);
        play.device.waitFor(1.2f);
        return play;
    }

    /**
     * Same as lastMove, then confirms the no-moves dialog with ok and waits for the game over
     * menu.
     */
    static Play finish(Device device) {
        Play play = lastMove(device);
        play.device.tap(play.device.button("ok"));
        play.device.waitFor(1.2f);
        return play;
    }

    /**
     * The game and the best score are saved before Device.start, so the launch begins with them.
     */
    static Device prepared(int best) {
        Play.saveGame(GameMode.CLASSIC, 120, FIGURES, ALMOST_FULL);
        Play.saveBest(GameMode.CLASSIC, best);
        return Device.start();
    }

    @Test
    public void finishingAfterNoMovesShowsTheScoreAsNewRecordAndSubmitsIt() {
        Device device = prepared(140);
        device.waitFor(.7f);
        device.tap(device.button("records"));

        // The move scores 30, taking the saved 120 to 150, which is above the best of 140.
        Play play = lastMove(device);
        assertTrue(device.shows("No moves left"));
        device.tap(device.button("ok"));
        device.waitFor(1.2f);

        assertEquals(1, device.all(GameOverMenu.class).size());
        assertTrue(device.shows("150"));
        assertTrue(device.shows("New record!"));
        assertTrue(ShadowLog.getLogsForTag("PlayGames").stream().anyMatch(l -> l.msg.equals("score 150 submitted to leaderboard-classic")));

        // Play starts a new game: score 0, a cell that was filled is now 0, and two figures are
        // dealt.
        device.tap(device.button("play"));
        device.waitFor(.5f);
        assertEquals(0, play.score());
        assertEquals(0, play.cell(1, 1));
        assertTrue(play.figure(0) != null && play.figure(1) != null);
    }

    @Test
    public void scoreBelowTheBestIsNoRecord() {
        // A best of 200 stays above the 150 that the last move reaches, so no record is shown.
        Play play = finish(prepared(200));

        assertTrue(play.device.shows("150"));
        assertFalse(play.device.shows("New record!"));
    }

    @Test
    public void noMovesDialogUndoTakesTheMoveBack() {
        Play play = lastMove(prepared(140));

        // undo_orange is the no-moves dialog's undo: the dialog goes, and the score, cell (1,0)
        // and figure 0 return to their saved state.
        play.device.tap(play.device.button("undo_orange"));
        play.device.waitFor(.5f);

        assertFalse(play.device.shows("No moves left"));
        assertEquals(120, play.score());
        assertEquals(30, play.cell(1, 0));
        assertEquals("OneBlockFigure", play.figure(0).toString());
    }

    @Test
    public void homeGoesToTheMenuWithTheNewBestScore() {
        Play play = finish(prepared(140));

        play.device.tap(play.device.button("home"));
        play.device.waitFor(1.2f);

        assertTrue(play.device.game().getScreen() instanceof MenuScreen);
        // button returns an ImageButton; the cast checks that the classic mode button is a
        // ModeButton, and the menu must show 150 as the new best.
        ModeButton classic = (ModeButton) play.device.button("classic");
        assertTrue(play.device.all(ModeButton.class).contains(classic));
        assertTrue(play.device.shows("150"));
    }

    @Test
    public void shareOpensAndroidsShareChooserWithTheScore() {
        Play play = finish(prepared(140));

        play.device.tap(play.device.button("share"));

        Intent chooser = shadowOf(play.device.launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("150"));
    }

    @Test
    public void shareAfterASecondGameSharesThatGamesScore() {
        Play play = finish(prepared(140));
        play.device.tap(play.device.button("home"));
        play.device.waitFor(1.2f);
        // A second saved game starting at 200 is played after the first ended at 150; its move
        // reaches 230, and the share text must carry that score rather than the earlier one.
        Play.saveGame(GameMode.CLASSIC, 200, FIGURES, ALMOST_FULL);

        finish(play.device);
        play.device.tap(play.device.button("share"));

        Intent share = shadowOf(play.device.launcher).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("230"));
    }
}

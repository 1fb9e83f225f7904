/*
 * Tests the pause menu and saving a game. Play.saveGame and Play.start put a small classic game in
 * place: two one-block figures and two blocks in the first column. Tests open the pause menu by
 * its button, the back key or Android pausing the app. They then check the menu, the saved
 * preferences and restarting, and that leaving and returning, also across an app restart, brings
 * back the same board, score, figures and undo.
 */
package io.puzzle.unblocked.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;

import io.puzzle.unblocked.games.domain.GameMode;
import io.puzzle.unblocked.games.domain.PauseMenu;
import io.puzzle.unblocked.games.screen.GameScreen;
import io.puzzle.unblocked.games.screen.MenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

/**
 * The pause menu, and games that are saved and brought back.
 */
@RunWith(GameTestRunner.class)
public class PauseTest {
    /**
     * Two one-block figures with values 30 and 40. BOARD's last row is y = 0, so column 0 holds 20
     * at y = 0 and 10 at y = 1.
     */
    static final String FIGURES = "OneBlockFigure,1,30,0,OneBlockFigure,1,40,0,";
    static final String[] BOARD = {".......", ".......", ".......", ".......", ".......", ".......", ".......", "1......", "2......"};

    @Test
    public void pauseButtonSavesSubmitsAndShowsTheBestScore() {
        Play.saveGame(GameMode.CLASSIC, 40, FIGURES, BOARD);
        Play.saveBest(GameMode.CLASSIC, 90);
        Device device = Device.start();
        device.waitFor(.7f);
        device.tap(device.button("records"));
        Play play = Play.open(device, GameMode.CLASSIC);
        // Figure 0 lands alone at (4,4), so nothing matches and the score stays 40.
        play.drag(play.figure(0), 4, 4);
        play.device.waitFor(.3f);

        device.tap(device.button("pause"));
        device.waitFor(.4f);

        assertEquals(1, device.all(PauseMenu.class).size());
        assertTrue(device.shows("Pause"));
        // The menu shows the best, 90, while the current 40 is what goes to the leaderboard.
        assertTrue(device.shows("90"));
        assertTrue(ShadowLog.getLogsForTag("PlayGames").stream().anyMatch(l -> l.msg.equals("score 40 submitted to leaderboard-classic")));
        // The saved field has one leading entry, then nine cells per column, so cell (4,4) is
        // entry 1 + 4·9 + 4 = 41.
        String[] saved = Device.preferences().getString("CLASSIC_FIELD", "").split(",");
        assertEquals("30", saved[1 + 4 * 9 + 4]);

        assertTrue(device.button("sound").isChecked());
        device.tap(device.button("sound"));
        assertFalse(device.game().getSoundManager().isEnabled());
        // Sound can also be switched from pause, and its off state is written to SOUND.
        assertFalse(Device.preferences().getBoolean("SOUND", true));

        device.tap(device.button("close"));
        device.waitFor(.4f);
        assertTrue(device.all(PauseMenu.class).isEmpty());
    }

    @Test
    public void backKeyAndTheAppPausingOpenThePauseMenu() {
        Play play = Play.start(GameMode.CLASSIC, 40, FIGURES, BOARD);

        // Back toggles the menu: the first press opens it and the second closes it.
        play.device.key(Input.Keys.BACK);
        play.device.waitFor(.4f);
        assertEquals(1, play.device.all(PauseMenu.class).size());
        play.device.key(Input.Keys.BACK);
        play.device.waitFor(.4f);
        assertTrue(play.device.all(PauseMenu.class).isEmpty());

        // Android pausing the app opens the menu once the following frames run.
        play.device.pause();
        play.device.frames(2);
        assertEquals(1, play.device.all(PauseMenu.class).size());
    }

    @Test
    public void restartAsksFirstThenStartsANewGame() {
        Play play = Play.start(GameMode.CLASSIC, 40, FIGURES, BOARD);
        play.device.tap(play.device.button("pause"));
        play.device.waitFor(.4f);

        // Restart asks first; ok starts an empty game with score 0 and two new figures.
        play.device.tap(play.device.button("restart"));
        play.device.waitFor(.4f);
        assertTrue(play.device.shows("Restart the game?"));
        play.device.tap(play.device.button("ok"));
        play.device.waitFor(1.2f);

        assertTrue(play.device.all(PauseMenu.class).isEmpty());
        assertEquals(0, play.score());
        assertEquals(0, play.cell(0, 0));
        assertTrue(play.figure(0) != null && play.figure(1) != null);
    }

    @Test
    public void leftGameComesBackWithFieldScoreFiguresAndUndoAlsoAfterARestart() {
        Play play = Play.start(GameMode.CLASSIC, 40, FIGURES, BOARD);
        play.drag(play.figure(0), 4, 4);
        play.device.waitFor(.3f);
        play.device.tap(play.device.button("pause"));
        play.device.waitFor(.4f);
        play.device.tap(play.device.button("home"));
        play.device.waitFor(1);
        assertTrue(play.device.game().getScreen() instanceof MenuScreen);

        play = Play.open(play.device, GameMode.CLASSIC);
        assertResumed(play);

        play = Play.open(play.device.restart(), GameMode.CLASSIC);
        assertTrue(play.device.game().getScreen() instanceof GameScreen);
        assertResumed(play);
    }

    /**
     * Checks the state after the move at (4,4): the placed 30 there, the saved 10 at (0,1), score
     * 40, figure 0 used up, figure 1 with primary colour 4 (value 40), and undo enabled.
     */
    private static void assertResumed(Play play) {
        assertEquals(30, play.cell(4, 4));
        assertEquals(10, play.cell(0, 1));
        assertEquals(40, play.score());
        assertEquals(null, play.figure(0));
        assertEquals(40, play.figure(1).getBlocks()[0].getPrimaryColor() * 10);
        assertFalse(play.device.button("undo").isDisabled());
    }
}

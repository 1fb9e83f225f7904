/*
 * Each test stores a saved game with Play.start or Play.saveGame, opens its mode from the main
 * menu and moves figures with simulated touches. It then checks the field cell by cell, the score,
 * the dispenser's slots and the buttons. Play.cell returns packed colours, primary * 10 +
 * secondary, so a plain colour 1 reads 10 and 0 means empty; short-lived effects are caught by
 * watch while the game runs.
 */
package io.puzzle.unblocked.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import io.puzzle.unblocked.games.domain.EraseParticleEffect;
import io.puzzle.unblocked.games.domain.GameMode;
import io.puzzle.unblocked.games.domain.ScoreBubble;
import io.puzzle.unblocked.games.domain.figures.Figure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.Set;

/**
 * Playing from the main menu: dragging figures, matches and score, rotation, gravity and undo.
 */
@RunWith(GameTestRunner.class)
public class PlayTest {
    /**
     * Nine empty rows of seven; Play.saveGame reads them from the top, so the last string is row y
     * = 0.
     */
    static final String[] EMPTY = {".......", ".......", ".......", ".......", ".......", ".......", ".......", ".......", "......."};

    @Test
    public void placedFiguresStayOnTheirCellsAndTwoNewOnesCome() {
        // Slot 0 gets a TwoBlocksIFigure with blocks 10 and 20, slot 1 a OneBlockFigure of 30.
        Play play = Play.start(GameMode.CLASSIC, 0, "TwoBlocksIFigure,2,10,20,1,OneBlockFigure,1,30,0,", EMPTY);
        Figure first = play.figure(0);
        Figure second = play.figure(1);

        // With its lower left on (2, 4) the pair covers (2, 4) and (3, 4), as the asserts below
        // check.
        play.drag(first, 2, 4);
        play.drag(second, 0, 0);
        play.device.waitFor(.3f);

        assertEquals(10, play.cell(2, 4));
        assertEquals(20, play.cell(3, 4));
        assertEquals(30, play.cell(0, 0));
        assertTrue(play.figure(0) != first && play.figure(0) != null);
        assertTrue(play.figure(1) != second && play.figure(1) != null);
    }

    @Test
    public void figureDroppedOverTheEdgeGoesBackToItsSlot() {
        Play play = Play.start(GameMode.CLASSIC, 0, "TwoBlocksIFigure,2,10,20,1,OneBlockFigure,1,30,0,", EMPTY);
        Figure figure = play.figure(0);
        float slotX = figure.getX();

        // From (6, 4) the second block would need column 7, past the seventh and last column, so
        // the drop is refused.
        play.drag(figure, 6, 4);
        play.device.waitFor(.4f);

        assertEquals(0, play.cell(6, 4));
        assertSame(figure, play.figure(0));
        assertEquals(slotX, figure.getX(), .5f);
    }

    @Test
    public void threeTouchingBlocksOfOneColourVanishAndScore() {
        Play.saveGame(GameMode.CLASSIC, 0, "OneBlockFigure,1,10,0,OneBlockFigure,1,20,0,",
                ".......", ".......", ".......", ".......", ".......", ".......", ".......", ".......", "11.....");
        Device device = Device.start();
        device.waitFor(.7f);
        device.tap(device.button("records"));  // signs in, so the achievements go to Play Games
        Play play = Play.open(device, GameMode.CLASSIC);
        Set<String> bubbles = new HashSet<>();

        // The dropped 10 at (2, 0) joins the two 10s at (0, 0) and (1, 0): three in a row of one
        // colour.
        play.drag(play.figure(0), 2, 0);
        watch(play, 1.2f, bubbles);

        assertEquals(0, play.cell(0, 0) + play.cell(1, 0) + play.cell(2, 0));
        assertEquals(30, play.score());
        assertTrue(play.device.shows("30"));
        assertTrue(bubbles.contains("30"));
        assertTrue(bubbles.contains("particles"));
        assertTrue(ShadowLog.getLogsForTag("PlayGames").stream().anyMatch(l -> l.msg.contains("achievement-first-match")));
    }

    @Test
    public void twoBlocksOfOneColourStay() {
        // A single 10 at (0, 0) and the dropped one at (1, 0) make only a pair.
        Play play = Play.start(GameMode.CLASSIC, 0, "OneBlockFigure,1,10,0,OneBlockFigure,1,20,0,",
                ".......", ".......", ".......", ".......", ".......", ".......", ".......", ".......", "1......");

        play.drag(play.figure(0), 1, 0);
        play.device.waitFor(1);

        assertEquals(10, play.cell(0, 0));
        assertEquals(10, play.cell(1, 0));
        assertEquals(0, play.score());
    }

    @Test
    public void blockWithASecondColourKeepsItInsteadOfVanishing() {
        // The tokens are space-separated: (0, 0) is plain colour 1, read 10, and (1, 0) is 13,
        // primary 1 with secondary 3.
        Play play = Play.start(GameMode.CLASSIC, 0, "OneBlockFigure,1,10,0,OneBlockFigure,1,20,0,",
                ".......", ".......", ".......", ".......", ".......", ".......", ".......", ".......", "1 13 . . . . .");

        play.drag(play.figure(0), 2, 0);
        play.device.waitFor(1);

        // The outer blocks vanish and (1, 0) is left as a plain 3, read 30.
        assertEquals(0, play.cell(0, 0));
        assertEquals(30, play.cell(1, 0));
        assertEquals(0, play.cell(2, 0));
        assertEquals(30, play.score());
    }

    @Test
    public void blocksFallAfterAnEraseAndTheNewMatchCountsAsCombo() {
        // From the bottom: 1s at (0, 0) and (1, 0), 3s at (0, 1) and (1, 1), and a 3 at (2, 2).
        Play play = Play.start(GameMode.GRAVITY, 0, "OneBlockFigure,1,10,0,OneBlockFigure,1,20,0,",
                ".......", ".......", ".......", ".......", ".......", ".......", "..3....", "33.....", "11.....");
        Set<String> bubbles = new HashSet<>();

        play.drag(play.figure(0), 2, 0);
        watch(play, 1.6f, bubbles);

        // Erasing the bottom row lets the 3s fall to y = 0 in columns 0 to 2, a second match in
        // one move, shown as 30 x2 and scored 60.
        assertTrue(bubbles.contains("30 x2"));
        assertEquals(0, play.cell(0, 0) + play.cell(1, 0) + play.cell(2, 0) + play.cell(2, 2));
        assertEquals(30 + 60, play.score());
    }

    @Test
    public void shortTapRotatesAFigureInTheRotationModes() {
        Play play = Play.start(GameMode.CLASSIC_ROTATION, 0, "TwoBlocksIFigure,2,10,20,0,OneBlockFigure,1,30,0,", EMPTY);
        Figure figure = play.figure(0);
        // The dispenser's first child is an Image; the tap must leave it in place with a drawable
        // of positive width.
        Image halo = (Image) play.dispenser().getChildren().first();

        play.device.tap(figure);
        play.device.waitFor(.3f);

        assertEquals(1, figure.getCurrentRotation());
        assertTrue(halo.getDrawable().getMinWidth() > 0 && play.dispenser().getChildren().contains(halo, true));
        assertEquals(0, play.figure(1).getCurrentRotation());
    }

    @Test
    public void undoTakesBackTheLastMoveWithItsScoreAndFigures() {
        Play play = Play.start(GameMode.CLASSIC, 40, "OneBlockFigure,1,10,0,OneBlockFigure,1,20,0,",
                ".......", ".......", ".......", ".......", ".......", ".......", ".......", ".......", "11.....");
        assertTrue(play.device.button("undo").isDisabled());
        Figure placed = play.figure(0);

        play.drag(placed, 2, 0);
        play.device.waitFor(1);
        // 40 at the start plus 30 for the match.
        assertEquals(70, play.score());
        assertFalse(play.device.button("undo").isDisabled());
        play.device.tap(play.device.button("undo"));
        play.device.waitFor(.5f);

        // Undo restores the pair, empties (2, 0), puts the score back to 40 and returns a
        // OneBlockFigure of colour 1 to slot 0.
        assertEquals(10, play.cell(0, 0));
        assertEquals(10, play.cell(1, 0));
        assertEquals(0, play.cell(2, 0));
        assertEquals(40, play.score());
        assertEquals("OneBlockFigure", play.figure(0).toString());
        assertEquals(10, play.figure(0).getBlocks()[0].getPrimaryColor() * 10);
        assertNotNull(play.figure(1));
        assertTrue(play.device.button("undo").isDisabled());
    }

    /**
     * Waits, noting the score bubbles' texts and whether erase particles played.
     */
    static void watch(Play play, float seconds, Set<String> seen) {
        // The callback runs during the wait, so bubbles and particles are seen while they exist;
        // the set keeps each text once.
        play.device.waitFor(seconds, () -> {
            play.device.all(ScoreBubble.class).forEach(b -> seen.add(b.getText().toString()));
            if (!play.device.all(EraseParticleEffect.class).isEmpty()) seen.add("particles");
        });
    }
}

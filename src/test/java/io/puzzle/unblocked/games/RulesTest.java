/*
 * Each test sets up a position, a saved game or a helper object and checks one rule: when game
 * over is declared, which saved games load, what the dispenser deals when little fits, when
 * achievements unlock, which figures each mode deals and what the outbox keeps. Positions are
 * written as rows of packed colours from the top.
 */
package io.puzzle.unblocked.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidPreferences;

import io.puzzle.unblocked.games.domain.Block;
import io.puzzle.unblocked.games.domain.GameMode;
import io.puzzle.unblocked.games.domain.figures.Figure;
import io.puzzle.unblocked.games.domain.figures.FigureBuilder;
import io.puzzle.unblocked.games.util.AccomplishmentsOutbox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The rules that the jobs rest on: game over, saved games, the dispenser's fallback, the
 * achievements, the mode files and the outbox.
 */
@RunWith(GameTestRunner.class)
public class RulesTest {
    // Full but for a vertical pair at the bottom left and the top right cell.
    static final String[] TWO_HOLES = {"121212.", "2121212", "1212121", "2121212", "1212121", "2121212", "1212121", ".121212", ".212121"};
    /**
     * Slot 0 holds a single block of colour 3, slot 1 a TwoBlocksIFigure of 3 and 4.
     */
    static final String FIGURES = "OneBlockFigure,1,30,0,TwoBlocksIFigure,2,30,40,1,";

    /**
     * The single block fills (6, 8) without a match, its neighbours being 2s, leaving only the
     * vertical hole at (0, 0) and (0, 1) for the two-block figure as dealt.
     */
    static boolean noMovesAfterFillingTheTopRightCell(GameMode mode) {
        Play play = Play.start(mode, 0, FIGURES, TWO_HOLES);
        play.drag(play.figure(0), 6, 8);
        play.device.waitFor(1);
        return play.device.shows("No moves left");
    }

    @Test
    public void gameOverTriesEveryRotationOnlyInTheRotationModes() {
        assertTrue(noMovesAfterFillingTheTopRightCell(GameMode.CLASSIC));
        // A rotation mode finds that the turned pair fits the vertical hole, so play goes on.
        assertFalse(noMovesAfterFillingTheTopRightCell(GameMode.GRAVITY_ROTATION));
    }

    @Test
    public void savedGameThatWasChangedIsNotLoaded() {
        Play.saveGame(GameMode.CLASSIC, 80, FIGURES, TWO_HOLES);
        String field = Device.preferences().getString("CLASSIC_FIELD", "");
        // Replacing the score 80 with 990 leaves the stored hash of the field unmatched.
        Device.preferences().edit().putString("CLASSIC_FIELD", "990" + field.substring(2)).commit();

        Play play = Play.open(Device.start(), GameMode.CLASSIC);

        // The game starts fresh: score 0, and (1, 1), a 1 in the saved rows, is empty.
        assertEquals(0, play.score());
        assertEquals(0, play.cell(1, 1));
    }

    @Test
    public void pausingWhileAMatchIsStillShownKeepsItsPoints() {
        Play play = Play.start(GameMode.CLASSIC, 40, "OneBlockFigure,1,10,0,OneBlockFigure,1,20,0,",
                ".......", ".......", ".......", ".......", ".......", ".......", ".......", ".......", "11.....");

        // BACK comes right after the drop, while the match is still on screen; the saved field
        // must already start with 40 + 30.
        play.drag(play.figure(0), 2, 0);
        play.device.key(Input.Keys.BACK);

        assertTrue(Device.preferences().getString("CLASSIC_FIELD", "").startsWith("70,"));
    }

    @Test
    public void dispenserDealsASingleBlockWhenNoNewFigureWouldFit() {
        // Slot 1 is empty and the field is full but for (0, 0) and (6, 8).
        Play play = Play.start(GameMode.CLASSIC, 0, "OneBlockFigure,1,30,0,null,",
                "121212.", "2121212", "1212121", "2121212", "1212121", "2121212", "1212121", "2121212", ".212121");

        // Once (0, 0) is filled, without a match, only (6, 8) is free and both slots are empty, so
        // what is dealt must include a single block.
        play.drag(play.figure(0), 0, 0);
        play.device.waitFor(1);

        String dealt = play.figure(0) + " " + play.figure(1);
        assertTrue(dealt, dealt.contains("OneBlockFigure"));
        assertFalse(play.device.shows("No moves left"));
    }

    @Test
    public void achievementsClimbTheirLaddersOnce() {
        Device device = Device.start();
        device.waitFor(1);
        device.tap(device.button("records"));

        device.game().getAchievementsManager().matched(5, 1);
        device.game().getAchievementsManager().matched(7, 2);
        device.game().getAchievementsManager().matched(2, 1);
        device.game().getAchievementsManager().combo(3);
        device.game().getAchievementsManager().combo(1);
        device.game().getAchievementsManager().matched(5, 1);
        device.frames(2);

        // The first entry is the sign-in; the four unlocks follow in order, and the repeated and
        // lower calls add nothing, so five entries in all.
        assertEquals(java.util.List.of("achievement unlocked achievement-first-match", "achievement unlocked achievement-5-same-blocks",
                "achievement unlocked achievement-7-different-blocks", "achievement unlocked achievement-3x-combo"),
                ServicesTest.log("PlayGames").subList(1, 5));
        assertEquals(5, ServicesTest.log("PlayGames").size());
    }

    @Test
    public void eachModeDealsOnlyFiguresThatExistFromItsFile() {
        Device device = Device.start();
        Set<String> classes = new HashSet<>();
        // The expected set is every file ending Figure.java in the figures package, less the base
        // Figure.java.
        for (String file : new File("src/main/java/io/puzzle/unblocked/games/domain/figures").list()) {
            if (file.endsWith("Figure.java") && !file.equals("Figure.java")) classes.add(file.replace(".java", ""));
        }
        FigureBuilder builder = new FigureBuilder();
        builder.setBlockSize(10);

        Set<Integer> secondColours = new HashSet<>();
        for (GameMode mode : GameMode.values()) {
            Set<String> dealt = new HashSet<>();
            // 600 draws per mode give each figure class room to appear; the dealt names must equal
            // the expected set exactly.
            for (int i = 0; i < 600; i++) {
                Figure figure = builder.getRandomFigure(mode, 5000);
                dealt.add(figure.toString());
                for (Block block : figure.getBlocks()) {
                    assertTrue(block.getPrimaryColor() >= 1 && block.getPrimaryColor() <= 5);
                    assertTrue(block.getSecondaryColor() != block.getPrimaryColor());
                    secondColours.add(block.getSecondaryColor());
                }
                figure.free();
            }
            assertEquals(mode.name(), classes, dealt);
        }
        assertEquals(Set.of(0, 1, 2, 3, 4, 5), secondColours);
    }

    @Test
    public void outboxKeepsOnlyAHigherScoreAndReadsItBack() {
        AndroidPreferences preferences = new AndroidPreferences(RuntimeEnvironment.getApplication().getSharedPreferences("outbox", 0));
        AccomplishmentsOutbox outbox = new AccomplishmentsOutbox(preferences);
        outbox.setScore(GameMode.CLASSIC.name(), 50);
        outbox.setScore(GameMode.CLASSIC.name(), 30);
        outbox.addAchievement("9");
        outbox.saveToDisk();

        // A new outbox on the same preferences reads back what saveToDisk wrote, where the lower
        // 30 did not replace 50.
        AccomplishmentsOutbox loaded = new AccomplishmentsOutbox(preferences);
        loaded.loadFromDisk(GameMode.class);

        assertEquals(50, loaded.getScore(GameMode.CLASSIC.name()));
        assertEquals(Set.of("9"), loaded.getAchievementIds());
        assertTrue(loaded.hasData());
    }
}

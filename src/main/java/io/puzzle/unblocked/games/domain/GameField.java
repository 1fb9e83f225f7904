/*
 * Keeps the board model and its view in step by updating the cell arrays at once and putting every
 * visual change into delayed actions. placeFigure checks the drop with fits, saves the undo step,
 * writes the figure into cells and blocks, then eraseMatches repeats findGroups, eraseGroup and,
 * with gravity, dropBlocks until no group remains, returning when the animations end. settledScore
 * moves with the cells, while the shown score rises only as IncrementScoreAction runs. undo,
 * loadState and the clearing methods rebuild or empty the board through showCells and resetCells;
 * saveState writes the settled state with check hashes.
 */
package io.puzzle.unblocked.games.domain;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import io.puzzle.unblocked.games.MyGame;
import io.puzzle.unblocked.games.domain.figures.Figure;
import io.puzzle.unblocked.games.domain.figures.UnlockAchievementAction;
import io.puzzle.unblocked.games.manager.AchievementsManager;
import io.puzzle.unblocked.games.util.SecureIntHolder;

/**
 * The board: a grid of square cells, x from the left and y from the bottom. A placed figure leaves
 * its blocks in the cells; every group of three or more touching blocks of one colour is erased,
 * a block with a second colour keeps that colour instead, and in the gravity modes the blocks above
 * fall into the gaps. Each further round of erasing in one move raises the multiplier.
 * The cells hold packed colours (primary * 10 + secondary, 0 for empty), the encoding the
 * dispenser uses; the blocks on screen follow them through actions.
 */
public class GameField extends Group implements FiguresBoard {
    /**
     * Points per erased block before the multiplier: four blocks in the second round give 4 * 10 *
     * 2 = 80.
     */
    private static final int BLOCK_POINTS = 10;
    // Every rotatable figure defines four rotations.
    private static final int ROTATIONS = 4;
    /**
     * Durations in seconds; the erase steps chain them into the delays of their actions.
     */
    private static final float PLACE_DURATION = .1f;
    private static final float LINK_DURATION = .25f;
    private static final float FALL_DURATION = .15f;
    private static final float ROUND_PAUSE = .05f;

    /**
     * Taken from the running application, so a field can be built only once the game's create()
     * has set up the managers and assets.
     */
    private final MyGame game = (MyGame) Gdx.app.getApplicationListener();
    private final int cols;
    private final int rows;
    private final GameMode mode;
    /**
     * Packed colours: primary 3 with secondary 5 is 35; when that block is erased it becomes 50.
     */
    private final int[][] cells;
    /**
     * Actor of each non-empty cell and null for each empty one; every change to cells keeps this
     * in step.
     */
    private final Block[][] blocks;
    /**
     * Added first, so they are drawn beneath every block.
     */
    private final Image[][] emptyCells;
    private final AchievementsManager achievementsManager;
    /**
     * The shown score, raised by actions as erasures play out; it can lag settledScore.
     */
    private final SecureIntHolder score = new SecureIntHolder();
    private final SecureIntHolder bestScore = new SecureIntHolder();
    // The score with the points whose actions have not run yet; saves and undo steps keep it.
    private int settledScore;
    private final Vector2 tmp = new Vector2();

    // One undo step: the cells and score before the last placement.
    private final int[][] undoCells;
    /**
     * settledScore as it was before the last placement.
     */
    private int undoScore;
    /**
     * True after a placement; clearing, and so undo itself, sets it false, which allows one step
     * only.
     */
    private boolean canUndo;

    private FiguresProvider figuresProvider;
    private GameFieldStateListener stateListener;

    public GameField(int cols, int rows, GameMode mode) {
        this.cols = cols;
        this.rows = rows;
        this.mode = mode;
        cells = new int[cols][rows];
        undoCells = new int[cols][rows];
        blocks = new Block[cols][rows];
        emptyCells = new Image[cols][rows];
        achievementsManager = game.getAchievementsManager();

        // The theme is read once, so the empty-cell texture stays as it was when the field was
        // built.
        TextureRegion empty = game.getAssets().getAtlas().findRegion(game.getColorTheme().getEmptyTextureName());
        for (int x = 0; x < cols; x++) {
            for (int y = 0; y < rows; y++) {
                emptyCells[x][y] = new Image(empty);
                addActor(emptyCells[x][y]);
            }
        }
        // Stored as MenuScreen reads it.
        bestScore.decode(game.getPreferences().getString(mode.name() + "_BST"), mode.name() + "slt");
    }

    public void setFiguresProvider(FiguresProvider figuresProvider) {
        this.figuresProvider = figuresProvider;
    }

    public void setGameFieldStateListener(GameFieldStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public float getCellSize() {
        // Cells are square and sized from the width; the height is not used.
        return getWidth() / cols;
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        float cellSize = getCellSize();
        for (int x = 0; x < cols; x++) {
            for (int y = 0; y < rows; y++) {
                emptyCells[x][y].setBounds(x * cellSize, y * cellSize, cellSize, cellSize);
            }
        }
    }

    /**
     * The figure lands on the cells nearest to where it was dropped, if each of its blocks falls on
     * an empty cell of the field.
     */
    @Override
    public boolean placeFigure(Figure figure) {
        float cellSize = getCellSize();
        // The figure's origin, in this group's coordinates, is left in tmp.
        stageToLocalCoordinates(figure.localToStageCoordinates(tmp.set(0, 0)));
        // Rounded to the nearest cell: an origin at x 130 with cells of 60 gives 2.17, so column
        // 2.
        int left = Math.round(tmp.x / cellSize);
        int bottom = Math.round(tmp.y / cellSize);
        int rotation = figure.getCurrentRotation();
        if (!fits(figure, rotation, left, bottom)) {
            return false;
        }

        // Saved only after fits passes, so a refused drop keeps the previous undo step.
        saveUndoStep();
        Block[] figureBlocks = figure.getBlocks();
        for (int i = 0; i < figureBlocks.length; i++) {
            int x = left + figure.getBlockXIndex(rotation, i);
            int y = bottom + figure.getBlockYIndex(rotation, i);
            Block block = figureBlocks[i];
            // Drops any running action and scale from the figure so only the placing move applies.
            block.clearActions();
            block.setScale(1);
            addActor(block);
            // The block moves from where it is shown now, beside the figure's corner, into its cell.
            block.setPosition(tmp.x + figure.getBlockXIndex(rotation, i) * cellSize, tmp.y + figure.getBlockYIndex(rotation, i) * cellSize);
            block.hideShadow(0, PLACE_DURATION);
            block.addAction(moveTo(x * cellSize, y * cellSize, PLACE_DURATION));
            blocks[x][y] = block;
            // Written before eraseMatches, which needs the new blocks to find groups.
            cells[x][y] = block.getPrimaryColor() * 10 + block.getSecondaryColor();
        }
        game.getSoundManager().play(GameSound.PLACE);

        // Colours change only in the actions, so the dispenser's undo still reads the old ones.
        float settled = eraseMatches(PLACE_DURATION);
        figuresProvider.removeFigure(figure);
        figure.remove();
        setUndoAvailable(true);

        // Checked after the figure left the provider, against the remaining figures only; settled
        // lets the listener wait until the animations end.
        if (!canPlaceAnyFigure()) {
            stateListener.onGameOver(settled);
        }
        return true;
    }

    @Override
    public boolean checkCanPlace(Figure figure, boolean checkAllRotations) {
        // Other rotations are tried only when asked and the figure rotates; then all four, 0 to 3.
        boolean allRotations = checkAllRotations && figure.isRotatable();
        int first = allRotations ? 0 : figure.getCurrentRotation();
        int last = allRotations ? ROTATIONS - 1 : first;
        for (int rotation = first; rotation <= last; rotation++) {
            for (int x = 0; x < cols; x++) {
                for (int y = 0; y < rows; y++) {
                    // Every cell is tried as the corner; fits rejects positions that run off the
                    // board.
                    if (fits(figure, rotation, x, y)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean canPlaceAnyFigure() {
        for (int i = 0; i < figuresProvider.getCapacity(); i++) {
            Figure figure = figuresProvider.getFigure(i);
            // Empty slots are skipped; the mode decides whether rotations count.
            if (figure != null && checkCanPlace(figure, mode.isRotationEnabled())) {
                return true;
            }
        }
        return false;
    }

    private boolean fits(Figure figure, int rotation, int left, int bottom) {
        for (int i = 0; i < figure.getFigureSize(); i++) {
            int x = left + figure.getBlockXIndex(rotation, i);
            int y = bottom + figure.getBlockYIndex(rotation, i);
            // Bounds are checked before the array is read.
            if (x < 0 || y < 0 || x >= cols || y >= rows || cells[x][y] != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Erases every group, round after round, until none is left, and schedules the animations.
     * Returns the time from now at which the field has settled.
     */
    private float eraseMatches(float start) {
        // 1 in the first round, 2 in the second, and so on.
        int multiplier = 0;
        Array<IntArray> groups = findGroups();
        while (groups.size > 0) {
            multiplier++;
            // Blocks are linked at start and erased LINK_DURATION later.
            float eraseTime = start + LINK_DURATION;
            int erased = 0;
            // Indexed by primary colour, so colours must stay below 6.
            boolean[] colorsSeen = new boolean[6];
            int colorsCount = 0;
            for (IntArray group : groups) {
                int color = eraseGroup(group, start, eraseTime, multiplier);
                erased += group.size;
                if (!colorsSeen[color]) {
                    colorsSeen[color] = true;
                    colorsCount++;
                }
            }

            PlaySoundAction sound = Actions.action(PlaySoundAction.class);
            // Rounds past the seventh reuse the MATCH7 sound.
            sound.setSound(GameSound.valueOf("MATCH" + Math.min(multiplier, 7)));
            UnlockAchievementAction achievement = Actions.action(UnlockAchievementAction.class);
            achievement.setAchievementsManager(achievementsManager);
            // Counts for this round only: blocks erased, distinct colours and the multiplier.
            achievement.setData(erased, colorsCount, multiplier);
            addAction(sequence(delay(eraseTime), sound, achievement));

            // cells already show the erasure, so the next findGroups sees the board after it. From
            // start 0.1: erase at 0.35, next round at 0.4, or with gravity the fall ends at 0.55
            // and the next round starts at 0.6. With no groups at all, start is returned
            // unchanged.
            start = eraseTime + ROUND_PAUSE;
            if (mode.isGravityEnabled()) {
                start = dropBlocks(start) + ROUND_PAUSE;
            }
            groups = findGroups();
        }
        return start;
    }

    /**
     * Groups of three or more orthogonally touching blocks of one primary colour, as cell indices
     * x * rows + y.
     */
    private Array<IntArray> findGroups() {
        // Depth-first search with an explicit stack; a cell is marked visited when pushed, so none
        // is pushed twice.
        Array<IntArray> groups = new Array<IntArray>();
        boolean[][] visited = new boolean[cols][rows];
        IntArray stack = new IntArray();
        for (int x = 0; x < cols; x++) {
            for (int y = 0; y < rows; y++) {
                if (cells[x][y] == 0 || visited[x][y]) continue;
                int color = cells[x][y] / 10;
                IntArray group = new IntArray();
                visited[x][y] = true;
                // Index x * rows + y: with 8 rows, cell (2,3) is 19, and 19 / 8 = 2, 19 % 8 = 3
                // give it back.
                stack.add(x * rows + y);
                while (stack.size > 0) {
                    int cell = stack.pop();
                    group.add(cell);
                    int cx = cell / rows;
                    int cy = cell % rows;
                    int[][] neighbours = {{cx + 1, cy}, {cx - 1, cy}, {cx, cy + 1}, {cx, cy - 1}};
                    for (int[] n : neighbours) {
                        if (primaryColor(n[0], n[1]) == color && !visited[n[0]][n[1]]) {
                            visited[n[0]][n[1]] = true;
                            stack.add(n[0] * rows + n[1]);
                        }
                    }
                }
                // Smaller groups are dropped, but their cells stay visited and are not scanned
                // again.
                if (group.size >= 3) {
                    groups.add(group);
                }
            }
        }
        return groups;
    }

    /**
     * Out-of-range cells read as colour 0, so edges never match.
     */
    private int primaryColor(int x, int y) {
        return x < 0 || y < 0 || x >= cols || y >= rows ? 0 : cells[x][y] / 10;
    }

    /**
     * Links the group's blocks at linkTime and erases them at eraseTime: a block with a second
     * colour keeps it as its only colour, any other block goes. Returns the group's colour.
     */
    private int eraseGroup(IntArray group, float linkTime, float eraseTime, int multiplier) {
        // Every block of a group shares its primary colour, so the first cell gives it.
        int color = cells[group.first() / rows][group.first() % rows] / 10;
        float cellSize = getCellSize();
        float centerX = 0;
        float centerY = 0;
        for (int i = 0; i < group.size; i++) {
            final int x = group.get(i) / rows;
            final int y = group.get(i) % rows;
            final Block block = blocks[x][y];
            // Every same-colour neighbour is in this group, so links stay inside it.
            if (primaryColor(x, y + 1) == color) block.linkToTop(linkTime);
            if (primaryColor(x + 1, y) == color) block.linkToRight(linkTime);
            if (primaryColor(x, y - 1) == color) block.linkToBottom(linkTime);
            if (primaryColor(x - 1, y) == color) block.linkToLeft(linkTime);
            // Mean of the cell centres: cells (0,0), (1,0), (2,0) with size 60 give x (30 + 90 +
            // 150) / 3 = 90 and y 30.
            centerX += (x + .5f) * cellSize / group.size;
            centerY += (y + .5f) * cellSize / group.size;

            EraseParticleEffect effect = game.getDomainObjectManager().getEraseParticleEffect();
            effect.setTint(game.getColorTheme().getColor(color));
            AddActorAction addEffect = Actions.action(AddActorAction.class);
            addEffect.setParent(this);
            addEffect.setCoordinatesProvider(block);
            addEffect.setTarget(effect);
            addAction(sequence(delay(eraseTime), addEffect));

            // Read before the cell is overwritten.
            final int secondaryColor = cells[x][y] % 10;
            if (secondaryColor != 0) {
                // The model changes now, so the block can match again in the next round; the actor
                // keeps its old colours until the action runs.
                cells[x][y] = secondaryColor * 10;
                UnlinkBlockAction unlink = Actions.action(UnlinkBlockAction.class);
                unlink.setBlock(block);
                block.addAction(sequence(delay(eraseTime), unlink, run(new Runnable() {
                    @Override
                    public void run() {
                        block.setPrimaryColor(secondaryColor);
                        block.setSecondaryColor(0);
                    }
                })));
            } else {
                // Emptied now, so later rounds and the fall treat the cell as free while the block
                // stays visible until its removal action.
                cells[x][y] = 0;
                blocks[x][y] = null;
                RemoveBlockAction remove = Actions.action(RemoveBlockAction.class);
                remove.setBlock(block);
                block.addAction(sequence(delay(eraseTime), remove));
            }
        }

        int points = group.size * BLOCK_POINTS;
        // settledScore gets the full amount at once: five blocks in round 2 give 50 points and add
        // 100; the shown score gets the same when the increment runs.
        settledScore += points * multiplier;
        ScoreBubble bubble = game.getDomainObjectManager().getScoreBubble();
        bubble.setScore(points, multiplier);
        bubble.setPosition(centerX - bubble.getWidth() / 2, centerY - bubble.getHeight() / 2);
        AddActorAction addBubble = Actions.action(AddActorAction.class);
        addBubble.setParent(this);
        addBubble.setTarget(bubble);
        ShowScoreBubbleAction showBubble = Actions.action(ShowScoreBubbleAction.class);
        showBubble.setScoreBubble(bubble);
        IncrementScoreAction increment = Actions.action(IncrementScoreAction.class);
        increment.setData(stateListener, score, bestScore);
        increment.setScoreDelta(points, multiplier);
        addAction(sequence(delay(eraseTime), addBubble, showBubble, increment));
        return color;
    }

    /**
     * Lets the blocks of every column fall down into the empty cells below them, starting at
     * start; returns the time when they have landed.
     */
    private float dropBlocks(float start) {
        float cellSize = getCellSize();
        for (int x = 0; x < cols; x++) {
            // Next free row from the bottom of the column.
            int target = 0;
            for (int y = 0; y < rows; y++) {
                if (cells[x][y] == 0) continue;
                if (y != target) {
                    // Each block moves down to target: in a column holding blocks only at rows 0
                    // and 3, the one at 3 falls to 1.
                    cells[x][target] = cells[x][y];
                    blocks[x][target] = blocks[x][y];
                    cells[x][y] = 0;
                    blocks[x][y] = null;
                    blocks[x][target].addAction(sequence(delay(start),
                            moveTo(x * cellSize, target * cellSize, FALL_DURATION, Interpolation.pow2In)));
                }
                target++;
            }
        }
        // All falls start and end together, so the end time does not depend on the distance.
        return start + FALL_DURATION;
    }

    private void saveUndoStep() {
        for (int x = 0; x < cols; x++) {
            System.arraycopy(cells[x], 0, undoCells[x], 0, rows);
        }
        // settledScore already includes increments that have not shown yet.
        undoScore = settledScore;
    }

    public boolean canUndo() {
        return canUndo;
    }

    private void setUndoAvailable(boolean available) {
        canUndo = available;
        if (stateListener != null) {
            stateListener.undoAvailable(available);
        }
    }

    /**
     * Takes back the last placement: its cells and score.
     */
    public void undo() {
        if (!canUndo) return;
        // clear also drops the pending actions and turns undo off, then the board is rebuilt from
        // the saved step without animation.
        clear();
        showCells(undoCells, undoScore);
    }

    private void showCells(int[][] packedCells, int newScore) {
        float cellSize = getCellSize();
        for (int x = 0; x < cols; x++) {
            for (int y = 0; y < rows; y++) {
                cells[x][y] = packedCells[x][y];
                if (cells[x][y] != 0) {
                    // New actors are built from the packed colours: 35 gives primary 3 and
                    // secondary 5.
                    blocks[x][y] = game.getDomainObjectManager().getBlockBuilder().getBlock(cells[x][y] / 10, cells[x][y] % 10);
                    blocks[x][y].setPosition(x * cellSize, y * cellSize);
                    addActor(blocks[x][y]);
                }
            }
        }
        setScore(newScore);
    }

    private void setScore(int value) {
        score.set(value);
        // Display and settled score are set equal, since nothing is pending after a rebuild.
        settledScore = value;
        if (stateListener != null) {
            stateListener.scoreChanged(value);
        }
    }

    @Override
    public int getScore() {
        return score.getValue();
    }

    public int getBestScore() {
        return bestScore.getValue();
    }

    /**
     * Empties the field at once: no blocks, score 0 and no undo step.
     */
    @Override
    public void clear() {
        clearActions();
        // begin() gives a snapshot of the children, so blocks can be removed during the loop; the
        // empty-cell images stay.
        Actor[] children = getChildren().begin();
        for (int i = 0, n = getChildren().size; i < n; i++) {
            if (children[i] instanceof Block) {
                Block block = (Block) children[i];
                block.remove();
                block.free();
            }
        }
        getChildren().end();
        resetCells();
    }

    private void resetCells() {
        for (int x = 0; x < cols; x++) {
            for (int y = 0; y < rows; y++) {
                cells[x][y] = 0;
                blocks[x][y] = null;
            }
        }
        setScore(0);
        setUndoAvailable(false);
    }

    /**
     * Empties the field like clear(), but the blocks shrink away row by row from the top. Returns
     * the length of the animation.
     */
    public float clearWithAnimation() {
        return animateGameOver(0);
    }

    public float animateGameOver(float delay) {
        clearActions();
        float end = delay;
        for (int x = 0; x < cols; x++) {
            for (int y = 0; y < rows; y++) {
                if (blocks[x][y] == null) continue;
                // The top row starts first: with 8 rows, row 7 starts at delay and row 0 at delay
                // + 0.28, ending at delay + 0.48. With no blocks, delay is returned.
                float start = delay + (rows - 1 - y) * .04f;
                RemoveBlockAction remove = Actions.action(RemoveBlockAction.class);
                remove.setBlock(blocks[x][y]);
                blocks[x][y].clearActions();
                blocks[x][y].addAction(sequence(delay(start), scaleTo(0, 0, .2f, Interpolation.pow2In), remove));
                end = Math.max(end, start + .2f);
            }
        }
        // The model is emptied at once while the blocks still shrink; the group's pending score
        // actions were cleared above, so the shown score goes straight to 0.
        resetCells();
        return end;
    }

    /**
     * Stores the cells, score, best score and undo step of the mode. Each string is stored with
     * its hash, which loadState checks, as the dispenser does.
     */
    public void saveState(Preferences prefs, GameMode gameMode) {
        // settledScore is saved, so points still being animated are not lost.
        String state = settledScore + "," + encodeCells(cells);
        prefs.putString(gameMode.name() + "_FIELD", state);
        prefs.putInteger(gameMode.name() + "_FIELD_TIME", state.hashCode());

        String undoState = (canUndo ? 1 : 0) + "," + undoScore + "," + encodeCells(undoCells);
        prefs.putString(gameMode.name() + "_FIELD_PREV", undoState);
        prefs.putInteger(gameMode.name() + "_FIELD_PREV_TIME", undoState.hashCode());

        // The best score follows settledScore as well.
        if (settledScore > bestScore.getValue()) {
            bestScore.set(settledScore);
        }
        prefs.putString(gameMode.name() + "_BST", bestScore.encode(gameMode.name() + "slt"));
        prefs.flush();
    }

    private String encodeCells(int[][] packedCells) {
        StringBuilder sb = new StringBuilder();
        for (int x = 0; x < cols; x++) {
            for (int y = 0; y < rows; y++) {
                // Column by column, each value with a comma: a 2 x 2 board gives "35,0,0,12,", and
                // the trailing empty token is dropped by split in loadState.
                sb.append(packedCells[x][y]).append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Returns false, leaving the field as it was, when nothing valid is stored for the mode.
     */
    public boolean loadState(Preferences prefs, GameMode gameMode) {
        String state = prefs.getString(gameMode.name() + "_FIELD");
        String undoState = prefs.getString(gameMode.name() + "_FIELD_PREV");
        if (state.hashCode() != prefs.getInteger(gameMode.name() + "_FIELD_TIME")) return false;
        if (undoState.hashCode() != prefs.getInteger(gameMode.name() + "_FIELD_PREV_TIME")) return false;

        String[] stateTokens = state.split(",");
        String[] undoTokens = undoState.split(",");
        // Token counts must fit this board's size, so a save from another size is refused.
        if (stateTokens.length != 1 + cols * rows || undoTokens.length != 2 + cols * rows) return false;
        int[][] loadedCells = new int[cols][rows];
        int[][] loadedUndoCells = new int[cols][rows];
        int loadedScore;
        int loadedUndoScore;
        try {
            loadedScore = Integer.parseInt(stateTokens[0]);
            loadedUndoScore = Integer.parseInt(undoTokens[1]);
            for (int x = 0; x < cols; x++) {
                for (int y = 0; y < rows; y++) {
                    loadedCells[x][y] = Integer.parseInt(stateTokens[1 + x * rows + y]);
                    loadedUndoCells[x][y] = Integer.parseInt(undoTokens[2 + x * rows + y]);
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }

        // Everything is parsed before clearing, so a bad save leaves the field untouched.
        clear();
        showCells(loadedCells, loadedScore);
        for (int x = 0; x < cols; x++) {
            // The parsed rows are taken over directly.
            undoCells[x] = loadedUndoCells[x];
        }
        undoScore = loadedUndoScore;
        // The first undo token restores whether undo is offered.
        setUndoAvailable("1".equals(undoTokens[0]));
        return true;
    }
}

/*
 * Holds the two figures offered to the player beside the board: it creates them, lays them out,
 * and keeps them for undo and between sessions. dispense fills both slots, either from the
 * memento's last-dispense record or at random, then swaps slot 0 for a single block if the board
 * can take neither figure. All figures report drops and drags through one shared listener, and a
 * dropped figure the board refuses goes back to its slot. removeFigure runs once a figure leaves;
 * it snapshots the slots for undo and refills when both slots are empty. setGameMode,
 * setFiguresBoard and setBlockSize must be called before dispense, undo or loadState.
 */
package io.puzzle.unblocked.games.domain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import io.puzzle.unblocked.games.MyGame;
import io.puzzle.unblocked.games.domain.figures.Figure;
import io.puzzle.unblocked.games.domain.figures.FigureBuilder;

public class FigureDispenser extends Group implements FiguresProvider {
    /**
     * Number of slots; the layout, the memento arrays and both saved string formats are all sized
     * by it.
     */
    private static final int CAPACITY = 2;

    /**
     * Count of non-null slots; dispense requires it to be zero, and removeFigure refills when it
     * drops back to zero.
     */
    private int figuresCount = 0;
    private float blockSize;

    private final MyGame game;
    /**
     * Slots indexed left to right; a placed figure's slot becomes null until the next dispense or
     * undo.
     */
    private final Figure[] figures = new Figure[CAPACITY];
    private GameMode currentMode;
    private FiguresBoard figuresBoard;

    private final FigureBuilder figureBuilder = new FigureBuilder();

    /**
     * Undo snapshot plus the record of the most recent dispense, both persisted by saveState.
     */
    private final Memento memento = new Memento();

    public FigureDispenser() {
        // The running application listener is cast to the game to reach its assets and block
        // builder, so the dispenser can only be built once that game is running.
        game = (MyGame) Gdx.app.getApplicationListener();
        for (int i = 0; i < CAPACITY; i++) {
            // One spinning rotation marker per slot, created once and re-added behind a figure
            // whenever that figure may be rotated; the centre origin makes it spin in place.
            rotationImages[i] = new Image(game.getAssets().getAtlas().findRegion("rotation"));
            rotationImages[i].setSize(Gdx.graphics.getHeight() * 0.1953125f, Gdx.graphics.getHeight() * 0.1953125f);
            rotationImages[i].setOrigin(Align.center);
        }
    }

    public void setGameMode(GameMode currentMode) {
        this.currentMode = currentMode;
    }

    public void setFiguresBoard(FiguresBoard figuresBoard) {
        this.figuresBoard = figuresBoard;
    }

    /**
     * Must be set before figures are laid out, because slot spacing is four block sizes; a zero
     * size would put both slots on the same point.
     */
    public void setBlockSize(float blockSize) {
        this.blockSize = blockSize;
        figureBuilder.setBlockSize(blockSize);
    }

    public void dispense() {
        // Only an empty dispenser may be refilled, so callers clear it or let removeFigure empty
        // it first.
        if (figuresCount != 0) throw new IllegalStateException("Adding figures when there are already figures on dispenser");

        // Slots are centred as a group: with width 600 and block size 50, distance is 200 and
        // firstX is 300 - 100 = 200, giving centres at 200 and 400.
        float distance = blockSize * 4f;
        float firstX = (getWidth() / 2 - ((CAPACITY - 1) * distance / 2));
        for (int i = 0; i < CAPACITY; i++) {
            Figure figure;
            // A name here means the previous dispense was undone or restored from saved state, so
            // the same figures come back instead of new random ones.
            if (memento.lastDispenseFiguresNames[i] != null) {
                // Restore figures from the last dispense

                figure = figureBuilder.getFigureByName(memento.lastDispenseFiguresNames[i]);
                Block[] figureBlocks = new Block[figure.getFigureSize()];
                for (int j = 0; j < figureBlocks.length; j++) {
                    figureBlocks[j] = game.getDomainObjectManager().getBlockBuilder().getBlock();
                    // Block data packs two colours as primary*10 + secondary: 32 decodes to
                    // primary 3 and secondary 2, so secondary colours must stay within 0..9 to
                    // survive the round trip.
                    figureBlocks[j].setPrimaryColor(memento.lastDispenseBlocksData[i][j] / 10);
                    figureBlocks[j].setSecondaryColor(memento.lastDispenseBlocksData[i][j] % 10);
                }
                figure.addBlocks(figureBlocks);
                figure.setBlockSize(blockSize);
                figure.setRotation(memento.lastDispenseRotations[i]);
            } else {
                // New figures are drawn at random for the current mode, with the board's score
                // passed in.
                figure = figureBuilder.getRandomFigure(game.getCurrentMode(), figuresBoard.getScore());
            }

            figures[i] = figure;
            addActor(figure);
            // The shared listener sends drops to the board and hides the rotation marker during a
            // drag.
            figure.setFigureStateListener(figureStateListener);
            figure.setInitialCenterPosition(firstX + i * distance, getHeight() / 2f);
            figure.animateAppearance();

            // Memento
            memento.lastDispenseFiguresNames[i] = figure.toString();
            memento.lastDispenseRotations[i] = figure.getCurrentRotation();
            Block[] blocks = figure.getBlocks();
            for (int j = 0; j < blocks.length; j++) {
                // Only figures of up to nine blocks fit the memento rows.
                memento.lastDispenseBlocksData[i][j] = blocks[j].getPrimaryColor() * 10 + blocks[j].getSecondaryColor();
            }

            // Rotation
            if (currentMode.isRotationEnabled() && figures[i].isRotatable()) {
                figure.enableRotation(true);
                rotateFigureBackground(figure);
            } else {
                figure.enableRotation(false);
            }
        }
        figuresCount = CAPACITY;


        // If the board can take neither dispensed figure (in any rotation when the mode allows
        // rotation), slot 0 is replaced by a one-block figure so that a smaller piece is offered.
        boolean canPlace = false;
        for (int i = 0; i < CAPACITY; i++) {
            boolean check = figuresBoard.checkCanPlace(figures[i], game.getCurrentMode().isRotationEnabled());
            if (check) {
                canPlace = true;
                break;
            }
        }

        if (!canPlace) {
            // The replaced figure goes back to its pool, and its marker is stopped and detached.
            figures[0].free();
            removeActor(figures[0]);
            rotationImages[0].clearActions();
            rotationImages[0].remove();

            Figure figure = figureBuilder.getFigureByName("OneBlockFigure");
            Block block = game.getDomainObjectManager().getBlockBuilder().getBlock();
            // The primary colour is random from 1 to 5 and the secondary is 0, so its packed value
            // is primary*10.
            block.setPrimaryColor(MathUtils.random(1, 5));
            block.setSecondaryColor(0);
            figure.addBlocks(block);
            figure.setBlockSize(blockSize);
            figures[0] = figure;
            addActor(figure);
            figure.setRotation(0);
            figure.setFigureStateListener(figureStateListener);
            figure.setInitialCenterPosition(firstX, getHeight() / 2f);

            // The name and the block's color are updated; rotation and the other block data for
            // slot 0 keep the replaced figure's values, which a single block ignores.
            memento.lastDispenseFiguresNames[0] = figure.toString();
            memento.lastDispenseBlocksData[0][0] = block.getPrimaryColor() * 10;
        }
    }

    /**
     * Shared by every figure this class places in a slot; onTouchUp sends a figure the board
     * refuses back to its slot and restores its marker when rotation is on.
     */
    private final FigureStateListener figureStateListener = new FigureStateListener() {
        @Override
        public void onTouchUp(Figure figure) {
            if (!figuresBoard.placeFigure(figure)) {
                figure.placeToInitPosition();
                if (currentMode.isRotationEnabled()) rotateFigureBackground(figure);
            }
        }

        @Override
        public void onDragged(Figure figure) {
            // Dragging a figure fades its marker out; the marker comes back only if the drop
            // fails.
            if (currentMode.isRotationEnabled()) hideFigureBackground(figure);
        }
    };

     /**
      * Indexed by slot, in step with figures.
      */
     private final Image[] rotationImages = new Image[CAPACITY];
    private void rotateFigureBackground(Figure figure) {
        if (!figure.isRotatable()) return;
        // A figure found in no slot falls back to slot 0's marker.
        int index = 0;
        for (int i = 0; i < CAPACITY; i++) {
            if (figure == figures[i]) {
                index = i;
                break;
            }
        }
        addActor(rotationImages[index]);
        // Sent to the back so the marker draws behind the figures in this group.
        rotationImages[index].toBack();
        // Earlier fades and spins are cleared first, so the fade-in starts from zero alpha and
        // spins don't stack.
        rotationImages[index].clearActions();
        rotationImages[index].setColor(1f, 1f, 1f, 0);
        // Fades in over one second while turning a full circle every seven seconds, until its
        // actions are cleared.
        rotationImages[index].addAction(Actions.parallel(Actions.alpha(1f, 1f), Actions.forever(Actions.rotateBy(-360, 7))));
    }

    private void hideFigureBackground(Figure figure) {
        for (int i = 0; i < CAPACITY; i++) {
            if (figure == figures[i]) {
                // Fades out over 0.3 s and then detaches itself; its actions stay until the next
                // rotateFigureBackground clears them.
                rotationImages[i].addAction(Actions.sequence(Actions.fadeOut(.3f), Actions.removeActor()));
                break;
            }
        }
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        float distance = blockSize * 4f;
        float firstX = (getWidth() / 2 - ((CAPACITY - 1) * distance / 2));
        for (int i = 0; i < CAPACITY; i++) {
            // Markers use the same centres as the figures, offset by half their size because they
            // are positioned by their lower-left corner.
            rotationImages[i].setPosition(firstX + i * distance - rotationImages[i].getWidth() / 2, getHeight() / 2 - rotationImages[i].getHeight() / 2);
        }
    }

    @Override
    public void clear() {
        removeAllFigures();
        memento.clear();
    }

    private void removeAllFigures() {
        for (int i = 0; i < CAPACITY; i++) {
            if (figures[i] != null) {
                // Each figure goes back to its pool before it leaves the group.
                figures[i].free();
                removeActor(figures[i]);
                figures[i] = null;

                rotationImages[i].clearActions();
                rotationImages[i].remove();
            }
        }
        figuresCount = 0;
    }

    @Override
    public void removeFigure(Figure figure) {
        // The snapshot is taken while the placed figure is still in its slot, so undo restores the
        // dispenser as it was before this placement.
        saveMemento();

        for (int i = 0; i < CAPACITY; i++) {
            if (figures[i] == figure) {
                figures[i] = null;
                figuresCount--;
                break;
            }
        }

        if (figuresCount == 1) {
            // Свежеиспеченные фигуры при анду больше не нужны
            for (int i = 0; i < memento.lastDispenseFiguresNames.length; i++) {
                memento.lastDispenseFiguresNames[i] = null;
            }
        }

        // Placing the last figure starts a new dispense at once, which passes its empty check
        // because the count is zero here.
        if (figuresCount == 0) {
            dispense();
        }
    }

    /**
     * Overwrites the undo snapshot with the current slots; an empty slot keeps its old rotation
     * and block values, but its null name makes undo skip it.
     */
    private void saveMemento() {
        for (int i = 0; i < CAPACITY; i++) {
            if (figures[i] != null) {
                memento.figuresNames[i] = figures[i].toString();
                memento.figuresRotations[i] = figures[i].getCurrentRotation();
                Block[] blocks = figures[i].getBlocks();
                for (int j = 0; j < blocks.length; j++) {
                    memento.blocksData[i][j] = blocks[j].getPrimaryColor() * 10 + blocks[j].getSecondaryColor();
                }
            } else {
                memento.figuresNames[i] = null;
            }
        }
    }

    @Override
    public int getCapacity() {
        return CAPACITY;
    }

    @Override
    public Figure getFigure(int index) {
        return figures[index];
    }

    /**
     * Each slot is written as name, block count, packed block values and rotation, or "null" when
     * empty, all comma separated; a two-block figure with colours 3/2 and 1/0 at rotation 1 gives
     * name,2,32,10,1,. The hashCode of each string is stored beside it so that loadState can
     * reject a string that does not match.
     */
    public void saveState(Preferences prefs, GameMode gameMode) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CAPACITY; i++) {
            if (figures[i] != null) {
                Block[] blocks = figures[i].getBlocks();
                sb.append(figures[i]).append(",");
                sb.append(blocks.length).append(",");
                for (Block b : blocks) {
                    sb.append(b.getPrimaryColor() * 10 + b.getSecondaryColor()).append(",");
                }
                sb.append(figures[i].getCurrentRotation()).append(",");
            } else {
                sb.append("null,");
            }
        }
        String str = sb.toString();
        prefs.putString(gameMode.name() + "_DISP", str);
        prefs.putInteger(gameMode.name() + "_DISP_TIME", str.hashCode());

        str = memento.getState();
        prefs.putString(gameMode.name() + "_DISP_PREV", str);
        prefs.putInteger(gameMode.name() + "_DISP_PREV_TIME", str.hashCode());

        // Flushing writes both string and hash pairs to storage together.
        prefs.flush();
    }

    public boolean loadState(Preferences prefs, GameMode gameMode) {
        // Starts from an empty dispenser, with the memento wiped too, so a failed load leaves no
        // figures.
        clear();

        String stateStr = prefs.getString(gameMode.name() + "_DISP");
        String mementoStr = prefs.getString(gameMode.name() + "_DISP_PREV");
        // A string whose hash differs from its stored hash is refused before any figure is built.
        if (stateStr.hashCode() != prefs.getInteger(gameMode.name() + "_DISP_TIME")) return false;
        if (mementoStr.hashCode() != prefs.getInteger(gameMode.name() + "_DISP_PREV_TIME")) return false;

        // One cursor walks across all slots, because each figure takes 3 + blockCount tokens and
        // an empty slot takes one.
        String[] tokens = stateStr.split(",");
        float distance = blockSize * 4f;
        float firstX = (getWidth() / 2 - ((CAPACITY - 1) * distance / 2));
        for (int i = 0, cursor = 0; i < CAPACITY; i++) {
            try {
                if ("null".equals(tokens[cursor])) {
                    cursor++;
                    continue;
                }
                Figure figure = figureBuilder.getFigureByName(tokens[cursor++]);
                // Unlike dispense, this takes the block count from the saved data rather than from
                // the figure.
                int blocksCount = Integer.parseInt(tokens[cursor++]);
                Block[] blocks = new Block[blocksCount];
                for (int j = 0; j < blocksCount; j++) {
                    int value = Integer.parseInt(tokens[cursor++]);
                    blocks[j] = game.getDomainObjectManager().getBlockBuilder().getBlock();
                    blocks[j].setPrimaryColor(value / 10);
                    blocks[j].setSecondaryColor(value % 10);
                }
                figure.addBlocks(blocks);
                int rotation = Integer.parseInt(tokens[cursor++]);
                figure.setRotation(rotation);
                figures[i] = figure;
                addActor(figure);
                figure.setFigureStateListener(figureStateListener);
                figure.setBlockSize(blockSize);
                figure.setInitialCenterPosition(firstX + i * distance, getHeight() / 2f);
                figure.animateAppearance();
                figuresCount++;

                if (currentMode.isRotationEnabled() && figures[i].isRotatable()) {
                    figure.enableRotation(true);
                    rotateFigureBackground(figure);
                } else {
                    figure.enableRotation(false);
                }
            } catch (Throwable e) {
                clear();
                return false;
            }
        }

        // The result reflects only whether the undo record parsed; the figures restored above stay
        // even when this returns false.
        return memento.loadState(mementoStr);
    }

    /**
     * After the delay, slides every figure down by half the screen height over 0.5 s and then
     * frees it. Slots are emptied at once, so hasFigures is false and a new dispense is allowed
     * before the animation ends.
     */
    public void clearWithAnimation(float delay) {
        for (int i = 0; i < CAPACITY; i++) {
            if (figures[i] == null) continue;
            final Figure figure = figures[i];
            hideFigureBackground(figure);
            figures[i] = null;
            figure.addAction(Actions.sequence(
                    Actions.delay(delay),
                    Actions.moveBy(0, -Gdx.graphics.getHeight() / 2f, .5f, Interpolation.pow2In),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            figure.free();
                            removeActor(figure);
                        }
                    })
            ));
        }
        figuresCount = 0;
        memento.clear();
    }

    @Override
    public boolean hasFigures() {
        boolean hasFigures = false;

        for (int i = 0; i < CAPACITY; i++) {
            if (figures[i] != null) {
                hasFigures = true;
                break;
            }
        }
        return hasFigures;
    }

    /**
     * Rebuilds the slots from the snapshot taken by the last removeFigure.
     */
    public void undo() {
        // When both slots are filled, their names and current rotations are recorded as the last
        // dispense so the next dispense brings them back; their block colours stay as dispense
        // recorded them.
        if (figuresCount == CAPACITY) {
            // all figures are still in the dispenser
            for (int i = 0; i < CAPACITY; i++) {
                memento.lastDispenseFiguresNames[i] = figures[i].toString();
                memento.lastDispenseRotations[i] = figures[i].getCurrentRotation();
            }
        }
        removeAllFigures();
        float distance = blockSize * 4;
        float firstX = (getWidth() / 2 - ((CAPACITY - 1) * distance / 2));
        for (int i = 0; i < CAPACITY; i++) {
            // Slots whose lookup yields no figure stay empty; figuresCount, reset to zero above,
            // counts only the restored slots.
            Figure figure = figureBuilder.getFigureByName(memento.figuresNames[i]);
            if (figure != null) {

                Block[] figureBlocks = new Block[figure.getFigureSize()];
                for (int j = 0; j < figureBlocks.length; j++) {
                    int blockData = memento.blocksData[i][j];
                    figureBlocks[j] = game.getDomainObjectManager().getBlockBuilder().getBlock();
                    figureBlocks[j].setPrimaryColor(blockData / 10);
                    figureBlocks[j].setSecondaryColor(blockData % 10);
                }

                figure.addBlocks(figureBlocks);
                figure.setRotation(memento.figuresRotations[i]);

                figures[i] = figure;
                figuresCount++;
                addActor(figure);
                figure.setFigureStateListener(figureStateListener);
                figure.setBlockSize(blockSize);
                figure.setInitialCenterPosition(firstX + i * distance, getHeight() / 2f);
                figure.animateAppearance();

                // Rotation
                if (currentMode.isRotationEnabled() && figures[i].isRotatable()) {
                    figure.enableRotation(true);
                    rotateFigureBackground(figure);
                } else {
                    figure.enableRotation(false);
                }
            }
        }
    }

    /**
     * Holds two records per slot: the undo snapshot written by saveMemento, and the last-dispense
     * record written by dispense and undo. Both are saved through getState and read back through
     * loadState.
     */
    private static class Memento {
        // {figureName, rotation, {BlockData}}
        private final int MAX_BLOCK_COUNT = 9;

        private String[] figuresNames = new String[CAPACITY];
        private int[] figuresRotations = new int[CAPACITY];
        private int[][] blocksData = new int[CAPACITY][MAX_BLOCK_COUNT];

        private String[] lastDispenseFiguresNames = new String[CAPACITY];
        private int[] lastDispenseRotations = new int[CAPACITY];
        private int[][] lastDispenseBlocksData = new int[CAPACITY][MAX_BLOCK_COUNT];

        void clear() {
            for (int i = 0; i < CAPACITY; i++) {
                figuresNames[i] = null;
                figuresRotations[i] = 0;
                lastDispenseFiguresNames[i] = null;
                lastDispenseRotations[i] = 0;
                for (int j = 0; j < MAX_BLOCK_COUNT; j++) {
                    blocksData[i][j] = 0;
                    lastDispenseBlocksData[i][j] = 0;
                }
            }
        }

        /**
         * Writes 11 tokens per slot (name, rotation and all nine block values), first for the
         * snapshot and then for the last-dispense record, which makes 44 tokens with CAPACITY 2; a
         * null name is written as "null".
         */
        String getState() {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < CAPACITY; i++) {
                sb.append(figuresNames[i]).append(",");
                sb.append(figuresRotations[i]).append(",");
                for (int j = 0; j < MAX_BLOCK_COUNT; j++) {
                    sb.append(blocksData[i][j]).append(",");
                }
            }
            for (int i = 0; i < CAPACITY; i++) {
                sb.append(lastDispenseFiguresNames[i]).append(",");
                sb.append(lastDispenseRotations[i]).append(",");
                for (int j = 0; j < MAX_BLOCK_COUNT; j++) {
                    sb.append(lastDispenseBlocksData[i][j]).append(",");
                }
            }

            return sb.toString();
        }

        boolean loadState(String str) {
            String[] tokens = str.split(",");
            // split drops the empty token after the final comma, so a well-formed string yields
            // exactly 2 * 2 * 11 = 44 tokens.
            if (tokens.length != CAPACITY * 2 * (2 + MAX_BLOCK_COUNT)) return false;
            // Current figures come first, last dispensed figures follow them
            int lastOffset = CAPACITY * (MAX_BLOCK_COUNT + 2);
            for (int i = 0; i < CAPACITY; i++) {
                try {
                    // Slot i's snapshot starts at token i * 11 and its last-dispense record 22
                    // tokens later; slot 1 reads tokens 11..21 and 33..43.
                    int c = i * (MAX_BLOCK_COUNT + 2);
                    figuresNames[i] = "null".equals(tokens[c]) ? null : tokens[c];
                    figuresRotations[i] = Integer.parseInt(tokens[c+1]);
                    for (int j = 0; j < MAX_BLOCK_COUNT; j++) {
                        blocksData[i][j] = Integer.parseInt(tokens[c + 2 + j]);
                    }
                    c += lastOffset;

                    lastDispenseFiguresNames[i] = "null".equals(tokens[c]) ? null : tokens[c];
                    lastDispenseRotations[i] = Integer.parseInt(tokens[c+1]);
                    for (int j = 0; j < MAX_BLOCK_COUNT; j++) {
                        lastDispenseBlocksData[i][j] = Integer.parseInt(tokens[c + 2 + j]);
                    }

                } catch (NumberFormatException e) {
                    clear();
                    return false;
                }
            }
            return true;
        }
    }
}

package io.puzzle.unblocked.games;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import io.puzzle.unblocked.games.domain.Block;
import io.puzzle.unblocked.games.domain.FigureDispenser;
import io.puzzle.unblocked.games.domain.GameField;
import io.puzzle.unblocked.games.domain.GameMode;
import io.puzzle.unblocked.games.domain.figures.Figure;
import io.puzzle.unblocked.games.util.SecureIntHolder;

/**
 * A game played from the main menu: a saved game (the format that the field and the dispenser
 * store) is put in the preferences, the mode's button is tapped, and figures are dragged with
 * touches like a player's finger.
 */
final class Play {
    /**
     * One empty entry of the saved previous dispenser state. saveGame writes it four times, so a
     * game starts with nothing to undo and the undo button is disabled.
     */
    static final String NO_UNDO = "null,0,0,0,0,0,0,0,0,0,0,";

    final Device device;

    private Play(Device device) {
        this.device = device;
    }

    /**
     * rows: the field from its top row down, seven tokens each (seven characters, or tokens
     * apart): "." for empty, else the packed colour (primary * 10 + secondary, or the primary). figures: the dispenser's saved
     * figures, e.g. "OneBlockFigure,1,10,0,null,".
     */
    static void saveGame(GameMode mode, int score, String figures, String... rows) {
        StringBuilder cells = new StringBuilder();
        // Cells are written column by column: x from 0 to 6 on the outside, y from 0 to 8 inside,
        // which gives 63 values.
        for (int x = 0; x < 7; x++) {
            for (int y = 0; y < 9; y++) {
                // rows lists the field from the top down, while y counts up from the bottom. So y
                // = 0 reads rows[8], the last row given.
                String row = rows[8 - y].trim();
                // A row that contains a space is split on whitespace; otherwise it is split into
                // single characters. For example, "1 13 . . . . ." gives the tokens "1", "13",
                // ".", and so on.
                String token = (row.contains(" ") ? row.split("\\s+") : row.split(""))[x];
                int packed = token.equals(".") ? 0 : Integer.parseInt(token);
                // A bare primary is scaled up: "1" is stored as 10, while "13" stays 13 and "."
                // stays 0. cell() reads blocks back in the same packed form.
                cells.append(packed < 10 ? packed * 10 : packed).append(',');
            }
        }
        // The field string is the score followed by the 63 cells, each ending in a comma, e.g.
        // "80,10,20,...".
        String field = score + "," + cells;
        // The previous field is two zeros followed by 63 empty cells.
        String noUndo = "0,0," + "0,".repeat(63);
        String memento = NO_UNDO.repeat(4);
        SharedPreferences.Editor prefs = Device.preferences().edit();
        // Each string is stored with its hashCode under the matching _TIME key. A string changed
        // without its hash is not loaded (see RulesTest).
        prefs.putString(mode.name() + "_FIELD", field).putInt(mode.name() + "_FIELD_TIME", field.hashCode());
        prefs.putString(mode.name() + "_FIELD_PREV", noUndo).putInt(mode.name() + "_FIELD_PREV_TIME", noUndo.hashCode());
        prefs.putString(mode.name() + "_DISP", figures).putInt(mode.name() + "_DISP_TIME", figures.hashCode());
        prefs.putString(mode.name() + "_DISP_PREV", memento).putInt(mode.name() + "_DISP_PREV_TIME", memento.hashCode());
        // commit writes before it returns, unlike apply, so the Device started next reads these
        // values.
        prefs.putBoolean("TUTORIAL_SHOWED", true).commit();
    }

    static void saveBest(GameMode mode, int best) {
        SecureIntHolder holder = new SecureIntHolder();
        holder.set(best);
        // The key is the mode name plus "slt". The value decodes only under that same key.
        Device.preferences().edit().putString(mode.name() + "_BST", holder.encode(mode.name() + "slt")).commit();
    }

    static Play start(GameMode mode, int score, String figures, String... rows) {
        saveGame(mode, score, figures, rows);
        return open(Device.start(), mode);
    }

    /**
     * Taps the mode's button on the main menu and waits until the game is on the screen.
     */
    static Play open(Device device, GameMode mode) {
        // Waits for the menu before tapping. The mode's button is named by the lower-case mode
        // name.
        device.waitFor(.7f);
        device.tap(device.button(mode.name().toLowerCase()));
        device.waitFor(1.6f);
        return new Play(device);
    }

    GameField field() {
        return device.all(GameField.class).get(0);
    }

    FigureDispenser dispenser() {
        return device.all(FigureDispenser.class).get(0);
    }

    Figure figure(int slot) {
        return dispenser().getFigure(slot);
    }

    /**
     * Drags the figure so that its lower left corner lands on cell (x, y), and lets it go.
     */
    void drag(Figure figure, int x, int y) {
        // The figure is gripped at its centre, in stage coordinates.
        Vector2 grip = figure.localToStageCoordinates(new Vector2(figure.getWidth() / 2, figure.getHeight() / 2));
        device.touch(MotionEvent.ACTION_DOWN, grip.x, grip.y);
        device.waitFor(.3f);
        float cellSize = field().getCellSize();
        Vector2 cell = field().localToStageCoordinates(new Vector2(x * cellSize, y * cellSize));
        // The figure follows the finger one block above it, centred.
        float fingerX = cell.x + figure.getWidth() / 2;
        float fingerY = cell.y - cellSize;
        device.touch(MotionEvent.ACTION_MOVE, fingerX, fingerY);
        // The 40 frames let the figure reach the finger before it is released.
        device.frames(40);
        device.touch(MotionEvent.ACTION_UP, fingerX, fingerY);
    }

    /**
     * The packed colour of the block shown in cell (x, y), 0 when none is.
     */
    int cell(int x, int y) {
        float cellSize = field().getCellSize();
        for (Actor actor : field().getChildren()) {
            // The 1-unit tolerance absorbs float error. Block positions are field-local, with x *
            // cellSize as the cell origin.
            if (actor instanceof Block && Math.abs(actor.getX() - x * cellSize) < 1 && Math.abs(actor.getY() - y * cellSize) < 1) {
                Block block = (Block) actor;
                // A block of primary 1 and no secondary reads 10, matching what saveGame stores
                // for "1".
                return block.getPrimaryColor() * 10 + block.getSecondaryColor();
            }
        }
        return 0;
    }

    int score() {
        return field().getScore();
    }
}

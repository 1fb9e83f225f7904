/*
 * A scene2d action that unlinks its assigned block on its first act call and finishes immediately.
 */
package io.puzzle.unblocked.games.domain;

import com.badlogic.gdx.scenes.scene2d.Action;

public class UnlinkBlockAction extends Action {
    private Block block;

    public void setBlock(Block block) {
        this.block = block;
    }

    @Override
    public boolean act(float delta) {
        block.unlink();
        return true;
    }
}

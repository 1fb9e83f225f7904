/*
 * A one-shot action that calls its block's unlink, remove and free in that order and finishes;
 * setBlock must run first.
 */
package io.puzzle.unblocked.games.domain;

import com.badlogic.gdx.scenes.scene2d.Action;

public class RemoveBlockAction extends Action{
    private Block block;

    public void setBlock(Block block){
        this.block = block;
    }

    @Override
    public boolean act(float delta) {
        block.unlink();
        block.remove();
        block.free();
        return true;
    }
}

/*
 * A pooled score label. setScore sets the text, remove hands the bubble back to its pool, and
 * reset makes a reused bubble opaque with no leftover actions.
 */
package io.puzzle.unblocked.games.domain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Pool;

import io.puzzle.unblocked.games.MyGame;

public class ScoreBubble extends Label implements Pool.Poolable {
    private Pool<ScoreBubble> pool; 

    public ScoreBubble(Pool<ScoreBubble> pool) {
        super("0", ((MyGame) Gdx.app.getApplicationListener()).getAssets().getSkin(), "bubble");
        this.pool = pool;
    }

    public void setScore(int score, int multiplier){
        // For example, a score of 50 with a multiplier of 3 shows "50 x3", while a multiplier of 1
        // or less shows "50". pack then resizes the label to fit.
        if(multiplier > 1) setText(score + " x" + multiplier);
        else  setText(score + "");
        pack();
    }

    @Override
    public void reset() {
        setColor(1,1,1,1);
        clearActions();
    }

    @Override
    public boolean remove() {
        // Freed before detaching, so removal by any route, removeActor actions included, returns
        // the bubble to the pool.
        pool.free(this);
        return super.remove();
    }
}

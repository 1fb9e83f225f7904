/*
 * A one-shot action that starts a score bubble's rise, fade and removal, then finishes at once.
 */
package io.puzzle.unblocked.games.domain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ShowScoreBubbleAction extends Action {
    private ScoreBubble scoreBubble;

    public void setScoreBubble(ScoreBubble scoreBubble){
        this.scoreBubble = scoreBubble;
    }

    @Override
    public boolean act(float delta) {
        scoreBubble.setColor(1,1,1,1);
        // Timeline: the bubble rises 4% of screen height over 0.75s, fades from 0.15s to fully
        // clear at 0.75s, and is removed at 1s, which returns it to its pool.
        scoreBubble.addAction(Actions.moveBy(0, Gdx.graphics.getHeight() * 0.04f, 0.75f));
        scoreBubble.addAction(Actions.sequence(Actions.delay(0.15f), Actions.alpha(0, 0.6f)));
        scoreBubble.addAction(Actions.sequence(Actions.delay(1), Actions.removeActor(scoreBubble)));
        return true;
    }

}

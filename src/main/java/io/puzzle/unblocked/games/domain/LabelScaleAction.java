/*
 * Animates a Label's font scale and actor scale together, from the scale it has when the action
 * starts to the value given to setScale().
 */
package io.puzzle.unblocked.games.domain;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class LabelScaleAction extends TemporalAction {

    private float start;
    private float end;

    @Override
    protected void begin() {
        // Captured at begin, so the action always continues from the label's current scale. The
        // cast in update requires the target to be a Label.
        start = target.getScaleX();
    }

    public void setScale(float end) {
        this.end = end;
    }

    @Override
    protected void update(float percent) {
        ((Label)target).setFontScale(start + (end-start) * percent);
        target.setScale(start + (end-start) * percent);
    }
}

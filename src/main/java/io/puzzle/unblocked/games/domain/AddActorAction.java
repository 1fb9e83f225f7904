package io.puzzle.unblocked.games.domain;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Scene2d action that attaches its target actor once, to the parent group if set, otherwise to the
 * stage, optionally centring it on another actor first.
 */
public class AddActorAction extends Action {

	private Group parent;
	private Stage stage;
	private Actor coordinatesProvider;
	private boolean added;

	public void setParent(Group parent) {
		this.parent = parent;
		this.stage = null;
	}

	public void setCoordinatesProvider(Actor provider) {
		this.coordinatesProvider = provider;
	}

	@Override
	public boolean act(float delta) {
		// The flag makes the attach happen on the first act only; the action then completes
		// immediately by returning true.
		if (!added) {
			added = true;
			if (coordinatesProvider != null) {
				target.setPosition(
						coordinatesProvider.getX() + coordinatesProvider.getWidth() / 2,
						coordinatesProvider.getY() + coordinatesProvider.getHeight() / 2);
			}
			if (parent != null) {
				parent.addActor(target);
			} else {
				// With no parent, the stage if set, else the stage of the actor that runs this
				// action; setParent clears stage, so the parent path wins.
				(stage != null ? stage : actor.getStage()).addActor(target);
			}
		}
		return true;
	}

	@Override
	public void restart() {
		// Clearing the provider means a reused action will not reposition unless it is set again.
		added = false;
		coordinatesProvider = null;
	}

}

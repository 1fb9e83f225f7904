/*
 * A scene2d action that passes a match's combo and counts to an AchievementsManager once an actor
 * reaches it, so the report can wait behind other actions in a sequence.
 */
package io.puzzle.unblocked.games.domain.figures;

import com.badlogic.gdx.scenes.scene2d.Action;

import io.puzzle.unblocked.games.manager.AchievementsManager;

public class UnlockAchievementAction extends Action {

	private AchievementsManager achievementsManager;
	private int blocksCount;
	private int colorsCount;
	private int multiplier;

	public void setAchievementsManager(AchievementsManager achievementsManager) {
		this.achievementsManager = achievementsManager;
	}

	/**
	 * Values left unset stay 0.
	 */
	public void setData(int blocksCount, int colorsCount, int multiplier) {
		this.blocksCount = blocksCount;
		this.colorsCount = colorsCount;
		this.multiplier = multiplier;
	}

	@Override
	public boolean act(float delta) {
		// Combo goes before matched; without setAchievementsManager this throws
		// NullPointerException. Returning true ends the action after this single call.
		achievementsManager.combo(multiplier);
		achievementsManager.matched(blocksCount, colorsCount);
		return true;
	}
}

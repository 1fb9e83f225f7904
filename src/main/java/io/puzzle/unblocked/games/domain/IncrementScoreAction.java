/*
 * Adds a scaled score increase to a score holder as a one-shot scene2d action, reports the new
 * score and raises the best score when it is beaten. setData must be called before the action
 * runs.
 */
package io.puzzle.unblocked.games.domain;

import com.badlogic.gdx.scenes.scene2d.Action;

import io.puzzle.unblocked.games.util.SecureIntHolder;

public class IncrementScoreAction extends Action {
    
    private GameFieldStateListener stateListener;
    private SecureIntHolder scoreHolder;
    private SecureIntHolder bestHolder;
    private int scoreDelta;
    private int multiplier;
    
    public void setData(GameFieldStateListener stateListener, SecureIntHolder scoreHolder, SecureIntHolder bestHolder){
        this.stateListener = stateListener;
        this.scoreHolder = scoreHolder;
        this.bestHolder = bestHolder;
    }
    
    public void setScoreDelta(int scoreDelta, int multiplier){
        this.scoreDelta = scoreDelta;
        this.multiplier = multiplier;
    }

    @Override
    public boolean act(float delta) {
        // The added amount is delta times multiplier, e.g. 10 and 3 add 30.
        scoreHolder.increment(scoreDelta * multiplier);
        stateListener.scoreChanged(scoreHolder.getValue());
        // Only a strictly higher score replaces the best, so a tie fires no bestScoreChanged.
        if(scoreHolder.getValue() > bestHolder.getValue()){
            bestHolder.set(scoreHolder.getValue());
            stateListener.bestScoreChanged(bestHolder.getValue());
        }
        // Returning true ends the action after its first frame.
        return true;
    }
    
}

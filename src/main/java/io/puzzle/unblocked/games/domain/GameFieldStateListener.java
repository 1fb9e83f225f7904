/*
 * Callbacks for score, best-score, game-over and undo-availability events.
 */
package io.puzzle.unblocked.games.domain;

/**
 * Listens to important game events
 */
public interface GameFieldStateListener {
    void scoreChanged(int score);
    void bestScoreChanged(int score);
    void onGameOver(float lastScoreAnimationDuration);
    void undoAvailable(boolean undoAvailable);
}

package io.puzzle.unblocked.games;

import io.puzzle.unblocked.games.domain.GameMode;

/**
 * Leaderboards and achievements as the shared game code sees them.
 */
public interface GameServices {

    /**
     * Reports a score under the given mode.
     */
    void submitScore(GameMode mode, int score);

    void unlockAchievement(String achievementId);

    void showLeaderboards();

    void showAchievements();
}

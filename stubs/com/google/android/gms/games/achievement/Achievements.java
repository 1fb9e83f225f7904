package com.google.android.gms.games.achievement;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play Games' achievements: an unlock is written to Android's log under "PlayGames"
 * and answered as a success. The achievements screen is named by its intent, which no app here
 * answers.
 */
public final class Achievements {

    public interface UpdateAchievementResult extends Result {
    }

    public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String achievementId) {
        Log.i("PlayGames", "achievement unlocked " + achievementId);
        // Ignores the client, so this succeeds signed out; Play Games needs it connected.
        return new PendingResult<UpdateAchievementResult>(() -> Status.SUCCESS);
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }
}

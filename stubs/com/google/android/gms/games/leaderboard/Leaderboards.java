package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play Games' leaderboards: a submitted score is written to Android's log under
 * "PlayGames" and answered as a success. The leaderboards screen is named by its intent, which no
 * app here answers.
 */
public final class Leaderboards {

    public interface SubmitScoreResult extends Result {
    }

    public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
        Log.i("PlayGames", "score " + score + " submitted to " + leaderboardId);
        // Ignores the client, so this succeeds signed out; Play Games needs it connected.
        return new PendingResult<SubmitScoreResult>(() -> Status.SUCCESS);
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
    }
}

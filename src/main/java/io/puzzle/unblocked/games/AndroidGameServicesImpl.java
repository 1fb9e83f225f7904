/*
 * Connects the game to Google Play Games leaderboards and achievements through GameHelper, and
 * keeps an outbox for anything it cannot send. Scores and achievement keys are stored in the
 * AccomplishmentsOutbox when sent while signed out or when a submission reports failure. The
 * outbox is loaded from the "games.prefs" preferences at construction and saved on onPause. On
 * sign-in success, a pending callback runs once and then the outbox is replayed through
 * submitScore and unlockAchievement. The activity must forward onStart, onStop, onPause and
 * onActivityResult.
 */
package io.puzzle.unblocked.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.example.games.basegameutils.GameHelper;

import io.puzzle.unblocked.games.domain.GameMode;
import io.puzzle.unblocked.games.util.AccomplishmentsOutbox;

import java.util.HashMap;
import java.util.Map;

public class AndroidGameServicesImpl implements AndroidGameServices {

    private static final String TAG = "InBlockGPG";

    private final Activity activity;

    /**
     * Pending scores keyed by mode name, plus achievement keys. Entries are added when sending is
     * not possible or fails, and removed one by one when a send succeeds.
     */
    private AccomplishmentsOutbox outbox;

    /**
     * Runs once after the next successful sign-in and is then cleared. A new signIn call replaces
     * any callback that is still waiting.
     */
    private Runnable signInCallback = null;

    /**
     * Maps the game's local achievement keys "1" to "20" to Play Games achievement ids read from
     * resources.
     */
    private Map<String, String> achievementsMap = new HashMap<>();

    private final GameHelper gameHelper;
    /**
     * True to log debug information.
     */
    private boolean debug;

    public AndroidGameServicesImpl(Activity activity) {
        this.activity = activity;
        fillAchievementsMap();
        // Create the Google Play Game Services helper.
        int clientsToUse = GameHelper.CLIENT_GAMES;
        gameHelper = new GameHelper(activity, clientsToUse);
        // GameHelper is allowed one automatic sign-in attempt; later sign-ins go through signIn.
        gameHelper.setMaxAutoSignInAttempts(1);
        // listener that receives events from Google Play Games
        GameHelper.GameHelperListener listener = new GameHelper.GameHelperListener() {
            // Called when sign-in fails.
            public void onSignInFailed() {
                logDebug("Sign in failed.");
            }
            // Called when sign-in succeeds.
            public void onSignInSucceeded() {
                logDebug("Sign in succeeded.");
                // The callback is cleared after it runs, so it fires only for the sign-in it was
                // set for.
                if (signInCallback != null) {
                    signInCallback.run();
                    signInCallback = null;
                }
                if (outbox.hasData()) {
                    logDebug("Sending data from outbox.");
                    sendDataFromOutbox();
                }
            }
        };
        AndroidPreferences preferences = new AndroidPreferences(activity.getSharedPreferences("games.prefs", Context.MODE_PRIVATE));
        // The outbox is created and loaded before setup registers the listener, because the
        // success callback reads outbox.
        outbox = new AccomplishmentsOutbox(preferences);
        outbox.loadFromDisk(GameMode.class);
        gameHelper.setup(listener);
        logDebug("Game services created.");
    }

    /**
     * Starts a user-initiated sign in on the UI thread.
     *
     * @param signInCallback The callback to run once sign-in succeeds.
     */
    public void signIn(Runnable signInCallback) {
        logDebug("Signing in to game services.");
        // The callback is stored before sign-in starts so that onSignInSucceeded can find it.
        this.signInCallback = signInCallback;
        // The catch covers only posting the runnable, not failures inside beginUserInitiatedSignIn
        // on the UI thread.
        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    gameHelper.beginUserInitiatedSignIn();
                }
            });
        }
        catch (Exception ex) {
            logDebug("Sign in failed: " + ex.getMessage());
        }
    }

    /**
     * Returns whether or not the user is signed in.
     */
    public boolean isSignedIn() {
        logDebug("Check for sign in: " + gameHelper.isSignedIn());
        return gameHelper.isSignedIn();
    }

    /**
     * Submits the given score to the leaderboard of the given mode. If the user is not signed in,
     * or the submission fails, the score is stored in the outbox and submitted later.
     * @param score The score to submit.
     */
    public void submitScore(GameMode mode, int score) {
        if (score >= 1) { // no need to submit scores of 0
            if (isSignedIn()) {
                logDebug("Submiting data to leaderboards: score = " + score);
                final int finalScore = score;
                final GameMode finalMode = mode;
                String id;
                // Each of the four modes has its own leaderboard resource. Any other mode returns
                // without submitting or storing the score.
                switch (mode) {
                    case CLASSIC:
                        id = activity.getString(R.string.leaderboard_classic);
                        break;
                    case CLASSIC_ROTATION:
                        id = activity.getString(R.string.leaderboard_classic_rotation);
                        break;
                    case GRAVITY:
                        id = activity.getString(R.string.leaderboard_gravity);
                        break;
                    case GRAVITY_ROTATION:
                        id = activity.getString(R.string.leaderboard_gravity_rotation);
                        break;
                    default:
                        return;
                }
                // The outcome arrives asynchronously. On success the mode's outbox entry is
                // removed; on failure the score is stored again for the next sign-in.
                PendingResult<Leaderboards.SubmitScoreResult> pendingResult = Games.Leaderboards.submitScoreImmediate(gameHelper.getApiClient(), id, score);
                pendingResult.setResultCallback(new ResultCallback<Leaderboards.SubmitScoreResult>() {
                    @Override
                    public void onResult(Leaderboards.SubmitScoreResult submitScoreResult) {
                        if (submitScoreResult.getStatus().isSuccess()) {
                            logDebug("Score submitted successfully.");
                            outbox.removeScoreResult(finalMode.name());
                        } else {
                            outbox.setScore(finalMode.name(), finalScore);
                        }
                    }
                });
            } else {
                logDebug("Saving data to outbox: score = " + score);
                outbox.setScore(mode.name(), score);
            }
        }
    }

    /**
     * Unlocks the achievement mapped to the given key. If the user is not signed in,
     * or the unlock fails, the key is stored in the outbox and unlocked later.
     * @param achievementId The local key of the achievement to unlock.
     */
    public void unlockAchievement(final String achievementId) {
        if (isSignedIn()) {
            logDebug("Submiting data: achievement key = " + achievementId);
            // While signed in, keys missing from the map or mapped to an empty id are neither sent
            // nor stored in the outbox.
            String achId = achievementsMap.get(achievementId);
            if(achId != null && !achId.equals("")) {
                Games.Achievements.unlockImmediate(gameHelper.getApiClient(), achId).setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
                    @Override
                    public void onResult(Achievements.UpdateAchievementResult updateAchievementResult) {
                        if(updateAchievementResult.getStatus().isSuccess()) {
                            logDebug("Achievement submitted successfully");
                            outbox.removeAchievement(achievementId);
                        } else {
                            logDebug("Achievement not submitted, saving to outbox");
                            outbox.addAchievement(achievementId);
                        }
                    }
                });
            }
        } else {
            logDebug("Saving achievement to outbox: key = " + achievementId);
            // The local key is stored, not the Play Games id, so a replay goes through the map
            // again.
            outbox.addAchievement(achievementId);
        }
    }

    /**
     * Shows all leaderboards as an activity. If the user is not signed in,
     * signs in first and shows them afterwards.
     */
    public void showLeaderboards() {
        // Opens the Play Games leaderboard list with request code 100. If no app handles the
        // intent, a toast is shown on the UI thread. Errors from building or starting the intent
        // are swallowed.
        if (isSignedIn()) {
            logDebug("Showing leaderboards.");
            try {
                Intent intent = Games.Leaderboards.getAllLeaderboardsIntent(gameHelper.getApiClient());
                try {
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivityForResult(intent, 100);
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "Google Play Games not found.", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (Throwable w) {
                }
            } catch (Throwable w) {
            }
        }
        else {
            logDebug("Showing leaderboards: not signed in, try to sign in");
            // After a successful sign-in the callback calls this method again, and this time it
            // takes the signed-in branch.
            signIn(new Runnable() {
                public void run() {
                    showLeaderboards();
                }
            });
        }
    }

    /**
     * Shows the user's achievements as an activity. If the user is not signed in,
     * signs in first and shows them afterwards.
     */
    public void showAchievements() {
        // Follows the same flow as showLeaderboards, but for the achievements screen, and without
        // debug logging.
        if (isSignedIn()) {
            try {
                Intent intent = Games.Achievements.getAchievementsIntent(gameHelper.getApiClient());
                try {
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivityForResult(intent, 100);
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "Google Play Games not found.", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (Throwable w) {
                }
            } catch (Throwable w) {
            }
        }
        else {
            signIn(new Runnable() {
                public void run() {
                    showAchievements();
                }
            });
        }
    }

    public void onStart(Activity activity) {
        gameHelper.onStart(activity);
    }

    @Override
    public void onResume() {

    }

    public void onPause() {
        // The outbox is written to preferences on every pause, so entries added since construction
        // are kept across restarts.
        outbox.saveToDisk();
    }

    public void onStop() {
        gameHelper.onStop();
    }

    public void onActivityResult(int request, int response, Intent data) {
        gameHelper.onActivityResult(request, response, data);
        // GameHelper handles the result first. The disconnect then happens only if the client is
        // still signed in.
        if(response == 10001) {
            // disconnect from game services
            if(isSignedIn()) {
                gameHelper.disconnect();
            }
        }
    }

    /**
     * Replays stored scores above 0 for every mode, and every stored achievement key. Each one
     * goes through the normal path, which removes it from the outbox on success or stores it again
     * on failure.
     */
    private void sendDataFromOutbox() {
        for (GameMode m : GameMode.values()) {
            if (outbox.getScore(m.name()) > 0) {
                submitScore(m, outbox.getScore(m.name()));
            }
        }
        for (String a : outbox.getAchievementIds()) {
            unlockAchievement(a);
        }

    }

    private void logDebug(String msg) {
        if (debug) {
            Log.d(TAG, msg);
            // The toast is posted to the UI thread; the log line is written on the calling thread.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Keys 1–8 cover same-block achievements, 9–13 combos and 14–20 different-block achievements.
     */
    private void fillAchievementsMap() {
        achievementsMap.put("1", activity.getString(R.string.achievement_first_match));
        achievementsMap.put("2", activity.getString(R.string.achievement_4_same_blocks));
        achievementsMap.put("3", activity.getString(R.string.achievement_5_same_blocks));
        achievementsMap.put("4", activity.getString(R.string.achievement_6_same_blocks));
        achievementsMap.put("5", activity.getString(R.string.achievement_7_same_blocks));
        achievementsMap.put("6", activity.getString(R.string.achievement_8_same_blocks));
        achievementsMap.put("7", activity.getString(R.string.achievement_9_same_blocks));
        achievementsMap.put("8", activity.getString(R.string.achievement_10_same_blocks));
        achievementsMap.put("14", activity.getString(R.string.achievement_6_different_blocks));
        achievementsMap.put("15", activity.getString(R.string.achievement_7_different_blocks));
        achievementsMap.put("16", activity.getString(R.string.achievement_8_different_blocks));
        achievementsMap.put("17", activity.getString(R.string.achievement_9_different_blocks));
        achievementsMap.put("18", activity.getString(R.string.achievement_10_different_blocks));
        achievementsMap.put("19", activity.getString(R.string.achievement_11_different_blocks));
        achievementsMap.put("20", activity.getString(R.string.achievement_12_different_blocks));
        achievementsMap.put("9", activity.getString(R.string.achievement_2x_combo));
        achievementsMap.put("10", activity.getString(R.string.achievement_3x_combo));
        achievementsMap.put("11", activity.getString(R.string.achievement_4x_combo));
        achievementsMap.put("12", activity.getString(R.string.achievement_5x_combo));
        achievementsMap.put("13", activity.getString(R.string.achievement_6x_combo));
    }

}

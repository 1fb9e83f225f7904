/*
 * Maps match sizes and combo lengths to achievement ids and unlocks each one through the game
 * services. A set kept in memory stops the same id from being sent twice during this instance's
 * life. Nothing is persisted, so a new instance may resend ids.
 */
package io.puzzle.unblocked.games.manager;

import com.badlogic.gdx.Gdx;

import io.puzzle.unblocked.games.MyGame;

import java.util.HashSet;

public class AchievementsManager {

    private HashSet<String> unlocked = new HashSet<String>();
    private MyGame game = (MyGame) Gdx.app.getApplicationListener();

    public void matched(int size, int color) {
        // Any match of three or more unlocks "1". A color value of exactly 1 takes the
        // single-color ladder; every other value takes the multi-color one.
        if (size >= 3) {
            unlockIfNotUnlocked("1");
            if (color == 1) {
                reportSingleColorAchievement(size);
            } else {
                reportMultipleColorsAchievement(size);
            }
        }
    }

    public void combo(int comboCount) {
        if (comboCount >= 2) {
            String id;
            // Combo 2 through 5 map to ids 9 through 12; any longer combo falls to 13.
            switch (comboCount) {
                case 2: id = "9"; break;
                case 3: id = "10"; break;
                case 4: id = "11"; break;
                case 5: id = "12"; break;
                default: id = "13";
            }
            unlockIfNotUnlocked(id);
        }
    }

    private void reportSingleColorAchievement(int size) {
        if (size >= 4) {
            String id;
            // Sizes 4 through 9 map to ids 2 through 7, and size 10 or more gives "8". For
            // example, size 5 gives "3".
            switch (size) {
                case 4: id = "2"; break;
                case 5: id = "3"; break;
                case 6: id = "4"; break;
                case 7: id = "5"; break;
                case 8: id = "6"; break;
                case 9: id = "7"; break;
                default: id = "8";
            }
            unlockIfNotUnlocked(id);
        }
    }

    private void reportMultipleColorsAchievement(int size) {
        if (size >= 6) {
            String id;
            // Sizes 6 through 11 map to ids 14 through 19, and 12 or more gives "20". Smaller
            // multi-color matches only earn "1".
            switch (size) {
                case 6: id = "14"; break;
                case 7: id = "15"; break;
                case 8: id = "16"; break;
                case 9: id = "17"; break;
                case 10: id = "18"; break;
                case 11: id = "19"; break;
                default: id = "20";
            }
            unlockIfNotUnlocked(id);
        }
    }

    private void unlockIfNotUnlocked(String id) {
        if (!isUnlocked(id)) {
            game.getGameServices().unlockAchievement(id);
            // The id is recorded after the call whatever it returns, so a failed unlock is not
            // retried by this instance.
            unlocked.add(id);
        }
    }

    private boolean isUnlocked(String id) {
        return unlocked.contains(id);
    }
}

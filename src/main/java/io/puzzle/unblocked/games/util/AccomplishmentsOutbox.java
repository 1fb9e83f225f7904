/*
 * Buffers best scores and achievement ids in memory until they are sent, and keeps them in a
 * Preferences store between runs. setScore keeps only the highest score per key, addAchievement
 * adds new ids, and either one raises the hasData flag. saveToDisk writes each score through
 * SecureIntHolder.encode under its own key and the achievement ids under one key, then flushes.
 * loadFromDisk reads back the score of each constant of the given enum and the achievement list.
 * removeScoreResult zeroes a score so that the next save deletes it.
 */
package io.puzzle.unblocked.games.util;

import com.badlogic.gdx.Preferences;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AccomplishmentsOutbox {
    private final String ACHIEVEMENTS_KEY = "ACH";

    private final Map<String, SecureIntHolder> values = new HashMap<String, SecureIntHolder>();
    private final Set<String> achievements = new HashSet<String>();

    private final Preferences preferences;
    /**
     * Set when anything new is queued or loaded; no method here sets it back to false.
     */
    private boolean hasData = false;

    public AccomplishmentsOutbox(Preferences preferences) {
        this.preferences = preferences;
    }

    public void setScore(String key, int score) {
        SecureIntHolder secureInt = values.get(key);

        if (secureInt == null) {
            secureInt = new SecureIntHolder();
            values.put(key, secureInt);
        }

        // Only a strictly higher score replaces the held one, e.g. held 50 and score 40 leaves 50.
        // A new holder starts at 0, so a zero or negative score never raises hasData.
        if (score > secureInt.getValue()) {
            secureInt.set(score);
            hasData = true;
        }
    }

    public boolean hasData() {
        return hasData;
    }

    public void addAchievement(String achievement) {
        // Set.add returns false for a duplicate id, so repeating an id leaves hasData unchanged.
        if (achievements.add(achievement)) {
            hasData = true;
        }
    }

    public void saveToDisk() {
        for (Map.Entry<String, SecureIntHolder> entry : this.values.entrySet()) {
            // Zeroed entries have been sent, so their stored string is removed and not loaded again.
            if (entry.getValue().getValue() > 0) {
                this.preferences.putString(entry.getKey(), entry.getValue().encode(entry.getKey()));
            } else {
                this.preferences.remove(entry.getKey());
            }
        }
        // Ids are joined with a trailing comma, e.g. "A,B,"; split on load drops the trailing
        // empty piece. With none left the stored list is removed.
        if (achievements.size() > 0) {
            com.badlogic.gdx.utils.StringBuilder buffer = new com.badlogic.gdx.utils.StringBuilder();
            for (String s : achievements) {
                buffer.append(s).append(",");
            }
            this.preferences.putString(ACHIEVEMENTS_KEY, buffer.toString());
        } else {
            this.preferences.remove(ACHIEVEMENTS_KEY);
        }
        this.preferences.flush();
    }

    public void removeScoreResult(String leaderboard) {
        SecureIntHolder secureInt = this.values.get(leaderboard);
        // Zeroing keeps the key in the map, so saveToDisk sees the 0 and deletes the stored
        // string.
        secureInt.set(0);
    }

    public void removeAchievement(String achievement) {
        achievements.remove(achievement);
    }

    public <T extends Enum<T>> void loadFromDisk(Class<T> theEnum) {
        for (T constant : theEnum.getEnumConstants()) {
            SecureIntHolder secureInt = this.values.get(constant.name());
            if (secureInt == null) {
                secureInt = new SecureIntHolder();
                this.values.put(constant.name(), secureInt);
            }
            // A missing, malformed or mismatched stored string decodes to 0. Only enum constant
            // names are read, so scores stored under other keys are not loaded.
            secureInt.decode(preferences.getString(constant.name(), ""), constant.name());
            if (secureInt.getValue() > 0) {
                hasData = true;
            }
        }

        // A length above 1 skips an empty or single-character stored list.
        if (preferences.getString(ACHIEVEMENTS_KEY).length() > 1) {
            Collections.addAll(achievements, preferences.getString(ACHIEVEMENTS_KEY, "").split(","));
            if (achievements.size() > 0) {
                hasData = true;
            }
        }
    }

    /**
     * Returns the live set, so changes made by callers affect what is saved.
     */
    public Set<String> getAchievementIds() {
        return achievements;
    }

    public int getScore(String key) {
        SecureIntHolder secureInt = this.values.get(key);
        return (secureInt == null) ? 0 : secureInt.getValue();
    }
}

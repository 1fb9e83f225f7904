/*
 * Plays game sounds when the sound setting is on. The setting is read from the "SOUND" preference
 * at construction and defaults to true. Changes are flushed to preferences, and the game is
 * notified of them.
 */
package io.puzzle.unblocked.games.manager;

import io.puzzle.unblocked.games.MyGame;
import io.puzzle.unblocked.games.domain.GameSound;

public class SoundManager {
    private final Assets assets = MyGame.self().getAssets();

    private boolean enabled = MyGame.self().getPreferences().getBoolean("SOUND", true);

    public void play(GameSound sound) {
        if (enabled) {
            assets.getSound(sound).play();
        }
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
        MyGame.self().getPreferences().putBoolean("SOUND", enabled);
        MyGame.self().getPreferences().flush();
        // The new state is saved and flushed before the game is notified of the change.
        MyGame.self().soundStateChanged();
    }

    public boolean isEnabled() {
        return enabled;
    }
}

/*
 * A scene2d action that plays one GameSound through the game's sound manager when it first acts.
 */
package io.puzzle.unblocked.games.domain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;

import io.puzzle.unblocked.games.MyGame;

public class PlaySoundAction extends Action {

    private GameSound sound;

    public void setSound(GameSound sound) {
        this.sound = sound;
    }

    @Override
    public boolean act(float delta) {
        ((MyGame)Gdx.app.getApplicationListener()).getSoundManager().play(sound);
        // Returning true ends the action after a single act call.
        return true;
    }
}

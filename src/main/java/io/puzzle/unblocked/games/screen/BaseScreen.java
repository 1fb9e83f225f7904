/*
 * Base for the game's scene2d screens. The constructor takes the running application listener as
 * MyGame and borrows that game's single Stage, so every subclass draws into the same shared stage.
 * Each frame clears to the theme's first color, then advances and draws the stage. show re-reads
 * that color and adds or removes the background animation according to power-save mode. hide
 * empties the stage.
 */
package io.puzzle.unblocked.games.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;

import io.puzzle.unblocked.games.MyGame;

public abstract class BaseScreen implements Screen {
    private Color color = new Color();
    protected MyGame game;
    protected Stage stage;

    BaseScreen() {
        game = (MyGame) Gdx.app.getApplicationListener();
        stage = game.getStage();
        updateBackgroundColor();
    }

    @Override
    public void show() {
        updateBackgroundColor();
        setupBackgroundAnimation();
    }

    public void setupBackgroundAnimation() {
        // In power-save mode the animation is only detached when it has a parent; otherwise it is
        // re-added and pushed behind every other actor.
        if (game.isPowerSave()) {
            if (game.getDomainObjectManager().getBackgroundAnimation().hasParent())
                game.getDomainObjectManager().getBackgroundAnimation().remove();
        } else {
            stage.addActor(game.getDomainObjectManager().getBackgroundAnimation());
            game.getDomainObjectManager().getBackgroundAnimation().toBack();
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(color.r, color.g, color.b, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Caps the step at .033 seconds, so one long frame advances animations by at most that
        // much.
        stage.act(Math.min(delta, .033f));
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public void hide() {
        // This also removes the background animation, which is why show adds it back.
        stage.clear();
    }

    public void updateBackgroundColor() {
        color = game.getColorTheme().getColor(0);
    }


}

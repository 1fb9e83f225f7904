/*
 * Builds a pause overlay that shows the current score, a sound toggle, restart, home and close
 * buttons, plus a nested restart confirmation dialog. show() saves the active input processor,
 * installs a multiplexer of the stage and a Back/Escape handler, then adds a fading shade and this
 * group to the stage with a scale-open animation. hide() restores the saved processor and plays
 * the reverse animations, each ending in removeActor. The dialog repeats this pattern on top of
 * the menu, and its OK path closes both layers before calling the listener's onRestart.
 */
package io.puzzle.unblocked.games.domain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import io.puzzle.unblocked.games.MyGame;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class PauseMenu extends Group {

    /**
     * Cast at construction, so a MyGame must already be the running application listener when a
     * PauseMenu is created.
     */
    private final MyGame game = (MyGame) Gdx.app.getApplicationListener();
    private InputProcessor inputProcessor;
    private InputProcessor parentInputProcessor;
    private RestartDialog restartDialog;
    private PauseMenuListener menuListener;
    private final Image background;
    private final Image menuFrame;
    private Image trophy;
    private final Label recordLabel;
    private final ImageButton soundButton;

    public PauseMenu() {
        setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        background = new Image(game.getAssets().getAtlas().createPatch("bg_shade"));
        background.setFillParent(true);

        NinePatch patch = game.getAssets().getAtlas().createPatch("gameover_bg");
        // Scales nine-patch borders against a 2048-pixel-tall reference, so at a height of 1024
        // the borders are drawn at half size.
        patch.scale(Gdx.graphics.getHeight() / 2048f, Gdx.graphics.getHeight() / 2048f);
        menuFrame = new Image(patch);
        // Both sides follow screen height only; at a height of 1000 the frame is about 511.7 by
        // 410 whatever the width.
        menuFrame.setSize(Gdx.graphics.getHeight() * 0.51171875f, Gdx.graphics.getHeight() * 0.41f);
        // getWidth() and getHeight() return ints, so the halves use integer division; a width of
        // 1081 gives 540.
        menuFrame.setPosition((Gdx.graphics.getWidth() / 2) - menuFrame.getWidth() / 2,
                (Gdx.graphics.getHeight() / 2) - menuFrame.getHeight() / 2);

        Label label = new Label(game.getBundle().get("pause"),  game.getAssets().getSkin(), "big-red");
        label.setWidth(Gdx.graphics.getWidth());
        label.setAlignment(Align.center);
        // The label spans the full width with centered text, so only its height needs placing.
        label.setPosition(0, Gdx.graphics.getHeight() * 0.56f);

        trophy = new Image(game.getAssets().getAtlas().findRegion("trophy"));
        trophy.setSize(Gdx.graphics.getHeight() * 0.049f, Gdx.graphics.getHeight() * 0.049f);
        trophy.setColor(game.getAssets().getSkin().getColor("gray"));

        // Text starts empty and is set on each show().
        recordLabel = new Label("", game.getAssets().getSkin(), "big-digits");
        recordLabel.setWidth(Gdx.graphics.getWidth());
        recordLabel.setAlignment(Align.center);
        recordLabel.setPosition(0, Gdx.graphics.getHeight() * 0.45f);

        // At a height of 1024 each button is 96 pixels square.
        float buttonSize = Gdx.graphics.getHeight() * 0.09375f;

        soundButton = new ImageButton(game.getAssets().getSkin(), "sound");
        soundButton.setSize(buttonSize, buttonSize);
        // The row places sound from center-2.15s to center-1.15s, restart from center-0.5s to
        // center+0.5s, and home from center+1.15s to center+2.15s, leaving gaps of 0.65s where s
        // is buttonSize.
        soundButton.setPosition(Gdx.graphics.getWidth() / 2 - buttonSize * 2.15f, Gdx.graphics.getHeight() * 0.31f);
        soundButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Flips the manager's state; show() later copies it back into the button's checked
                // state.
                game.getSoundManager().setEnabled(!game.getSoundManager().isEnabled());
                game.getSoundManager().play(GameSound.CLICK);
            }
        });

        ImageButton restartButton = new ImageButton(game.getAssets().getSkin(), "restart");
        restartButton.setSize(buttonSize, buttonSize);
        restartButton.setPosition(Gdx.graphics.getWidth() / 2 - buttonSize / 2,  Gdx.graphics.getHeight() * 0.31f);
        restartButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(GameSound.CLICK);
                // The dialog is built on first use and reused on later clicks.
                if (restartDialog == null) {
                    restartDialog = new RestartDialog();
                }
                restartDialog.show();
            }
        });

        ImageButton homeButton = new ImageButton(game.getAssets().getSkin(), "home");
        homeButton.setSize(buttonSize, buttonSize);
        homeButton.setPosition(Gdx.graphics.getWidth() / 2 + buttonSize * 1.15f,  Gdx.graphics.getHeight() * 0.31f);
        homeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(GameSound.CLICK);
                // hide() runs first and puts back the earlier input processor before the listener
                // is called.
                hide();
                menuListener.onHome();
            }
        });

        ImageButton closeButton = new ImageButton(game.getAssets().getSkin(), "close");
        closeButton.setSize(buttonSize, buttonSize);
        closeButton.setPosition(Gdx.graphics.getWidth() / 2 + buttonSize * 1.65f, Gdx.graphics.getHeight() * 0.605f);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(GameSound.CLICK);
                hide();
            }
        });

        // Actors draw in the order they are added, so the frame sits below the label, trophy and
        // buttons.
        addActor(menuFrame);
        addActor(label);
        addActor(trophy);
        addActor(recordLabel);
        addActor(homeButton);
        addActor(soundButton);
        addActor(restartButton);
        addActor(closeButton);

        // The stage comes first so button clicks and touches reach the UI; the adapter treats Back
        // and Escape as close and reports other keys unhandled.
        inputProcessor = new InputMultiplexer(game.getStage(), new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                boolean handled = false;
                switch (keycode) {
                    case Input.Keys.BACK:
                    case Input.Keys.ESCAPE:
                        hide();
                        handled = true;
                        break;
                }
                return handled;
            }
        });
    }

    /**
     * Needs to be set before the home button or the dialog's OK is clicked, since both call the
     * listener without a null check.
     */
    public void setMenuListener(PauseMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void show(int score) {
        // Whatever processor is active now is restored by hide().
        parentInputProcessor = Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(inputProcessor);
        soundButton.setChecked(game.getSoundManager().isEnabled());
        // Clears any pending hide animation so its removeActor step cannot remove the menu after
        // it has been reshown.
        clearActions();

        background.clearActions();

        // The frame is retinted from the theme on every show, so theme changes take effect on the
        // next pause.
        menuFrame.setColor(game.getColorTheme().getColor(0));
        recordLabel.setText(Integer.toString(score));
        // pack() sizes the label to the score text, so its width can be used to center the trophy
        // and number together.
        recordLabel.pack();

        // With width 1000, trophy 50 and label 100, the trophy x is 500-75-10 = 415, its right
        // edge is 465, and the label is placed at 475.
        trophy.setPosition(getWidth() / 2 - (trophy.getWidth() + recordLabel.getWidth()) / 2 - getWidth() * 0.01f,
                Gdx.graphics.getHeight() * 0.471f);
        recordLabel.setPosition(trophy.getRight() + getWidth() * 0.01f, Gdx.graphics.getHeight() * 0.46f);

        // The shade starts fully transparent and fades in over 0.2 s.
        background.setColor(1, 1, 1, 0);
        background.addAction(fadeIn(0.2f));

        // Collapses the group vertically around its center origin, then springs it open over 0.2
        // s.
        setScale(1f, 0);
        addAction(scaleTo(1, 1, 0.2f, Interpolation.swingOut));

        // The shade is added first so it draws beneath the menu; setFillParent makes it cover the
        // stage.
        game.getStage().addActor(background);
        game.getStage().addActor(this);
    }

    public void hide() {
        Gdx.input.setInputProcessor(parentInputProcessor);
        clearActions();

        background.clearActions();
        // Fades the shade out, then removes it from the stage.
        background.addAction(sequence(fadeOut(0.2f), Actions.removeActor()));

        // Scales the menu shut, then removes it, so show() has to add it again.
        addAction(sequence(scaleTo(1f, 0f, 0.2f, Interpolation.swingIn), Actions.removeActor()));
    }

    /**
     * Callbacks for the two actions that leave the pause menu.
     */
    public interface PauseMenuListener {
        void onRestart();
        void onHome();
    }

    /**
     * Confirmation layer that stacks above the pause menu on the same stage.
     */
    private class RestartDialog extends Group {
        private InputProcessor dialogInputProcessor;
        /**
         * Separate from the outer field; it holds the pause menu's processor while the dialog is
         * open.
         */
        private InputProcessor parentInputProcessor;
        private final Image bg;
        private final Image menuFrame;

        public RestartDialog() {
            setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

            bg = new Image(game.getAssets().getAtlas().createPatch("bg_shade"));
            bg.setFillParent(true);

            NinePatch patch = game.getAssets().getAtlas().createPatch("dialog_bg");
            patch.scale(Gdx.graphics.getHeight() / 2048f, Gdx.graphics.getHeight() / 2048f);
            menuFrame = new Image(patch);
            menuFrame.setSize(Gdx.graphics.getHeight() * 0.40527344f, Gdx.graphics.getHeight() * 0.3f);
            menuFrame.setPosition((Gdx.graphics.getWidth() - menuFrame.getWidth()) / 2,
                    (Gdx.graphics.getHeight() - menuFrame.getHeight()) / 2);
            addActor(menuFrame);

            Label label = new Label(game.getBundle().get("restart_game"),  game.getAssets().getSkin(), "big-red");
            label.setAlignment(Align.center);
            label.setWidth(Gdx.graphics.getWidth());
            label.setPosition(0, Gdx.graphics.getHeight() * 0.51f);

            float buttonSize = Gdx.graphics.getHeight() * 0.09375f;

            ImageButton okButton = new ImageButton(game.getAssets().getSkin(), "ok");
            // Order matters: the dialog restores the pause menu's processor first, then the menu
            // restores the one it saved, and only then is onRestart called.
            okButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.getSoundManager().play(GameSound.CLICK);
                    hide();
                    PauseMenu.this.hide();
                    menuListener.onRestart();
                }
            });

            ImageButton cancelButton = new ImageButton(game.getAssets().getSkin(), "cancel");
            cancelButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.getSoundManager().play(GameSound.CLICK);
                    hide();
                }
            });

            okButton.setSize(buttonSize, buttonSize);
            cancelButton.setSize(buttonSize, buttonSize);
            // Cancel spans center-1.59s to center-0.59s and OK starts at center+0.59s, so the pair
            // is symmetric with a gap of 1.18s.
            cancelButton.setPosition(getWidth() / 2 - buttonSize * 1.59f, Gdx.graphics.getHeight() * 0.36f);
            okButton.setPosition(getWidth() / 2 + buttonSize * 0.59f, Gdx.graphics.getHeight() * 0.36f);

            addActor(label);
            addActor(okButton);
            addActor(cancelButton);

            // Unlike the menu's handler, this one reports every key as handled; Back and Escape
            // cancel the dialog.
            dialogInputProcessor = new InputMultiplexer(game.getStage(), new InputAdapter() {
                @Override
                public boolean keyDown(int keycode) {
                    switch (keycode) {
                        case Input.Keys.BACK:
                        case Input.Keys.ESCAPE:
                            hide();
                            break;
                    }
                    return true;
                }
            });
        }

        /**
         * The input processor is switched last, and the one it saves is the pause menu's
         * multiplexer.
         */
        private void show() {
            menuFrame.setColor(game.getColorTheme().getColor(0));
            clearActions();

            bg.clearActions();
            bg.setColor(1, 1, 1, 0);
            bg.addAction(fadeIn(0.2f));

            setScale(1, 0);
            addAction(scaleTo(1, 1, 0.2f, Interpolation.swingOut));
            game.getStage().addActor(bg);
            game.getStage().addActor(this);

            parentInputProcessor = Gdx.input.getInputProcessor();
            Gdx.input.setInputProcessor(dialogInputProcessor);
        }

        public void hide() {
            clearActions();

            bg.clearActions();
            bg.addAction(sequence(fadeOut(0.2f), Actions.removeActor()));

            addAction(sequence(scaleTo(1f, 0f, 0.2f, Interpolation.swingIn), Actions.removeActor()));

            // Hands input back to the pause menu at once, while the closing animation is still
            // playing.
            Gdx.input.setInputProcessor(parentInputProcessor);
        }

        /**
         * Runs when the constructor's setSize call fires, putting the origin at the center so the
         * scale animation grows from the middle.
         */
        @Override
        protected void sizeChanged() {
            super.sizeChanged();
            setOrigin(Align.center);
        }
    }

    /**
     * Keeps the origin centered whenever the size changes, so the show and hide scaling stays
     * symmetric.
     */
    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        setOrigin(Align.center);
    }
}

/*
 * Asks the player to rate the game, and uses stored preferences to decide whether to appear at
 * all. The constructor runs once per launch. It records the first-install time and raises the
 * launch count, then builds the overlay only when shouldShowRateDialog allows it. show and hide
 * animate the group and a shading backdrop on the game stage, and they swap the global input
 * processor, saving the earlier one so hide can put it back. The GOOD and EXCELLENT faces open a
 * nested RatePrompt, the other faces opt out for good, and the close button or back key postpones.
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
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import io.puzzle.unblocked.games.MyGame;

import java.util.Date;

public class RateDialog extends Group {
    /**
     * The application listener must be a MyGame, or this cast throws while the dialog is being
     * built.
     */
    private final MyGame game= (MyGame) Gdx.app.getApplicationListener();
    /**
     * The processor that was active when show ran; hide puts it back.
     */
    private InputProcessor parentInputProcessor;
    private InputProcessor inputProcessor;
    private Image bg;
    private Image menuFrame;

    /**
     * Stored launch count including this launch; stays 0 when the opt-out flag was already set.
     */
    private int launchTimes = 0;
    private boolean dontShow = false;
    /**
     * Time of the first launch, or of the first launch after askLater; stays null when the opt-out
     * flag is set, and shouldShowRateDialog tests dontShow first so it is never read then.
     */
    private Date installDate;
    /**
     * Construction time, used as the current time when measuring how long ago the install was.
     */
    private Date createDate = new Date();
    private RatePrompt ratePrompt;

    public RateDialog() {
        dontShow = game.getPreferences().getBoolean("DONT_SHOW_RATE");
        if (!dontShow) {
            // A stored 0 means the key is absent, so this is the first launch or the first since
            // askLater wiped the keys, and the current time becomes the install date.
            if (game.getPreferences().getLong("INSTALL_DATE", 0) == 0) {
                installDate = new Date();
                game.getPreferences().putLong("INSTALL_DATE", installDate.getTime());
            } else {
                installDate = new Date(game.getPreferences().getLong("INSTALL_DATE", 0));
            }

            // Get the app launch count
            launchTimes = game.getPreferences().getInteger("LAUNCH_TIMES", 0);
            launchTimes++;
            game.getPreferences().putInteger("LAUNCH_TIMES", launchTimes);
            // Flushed here so the new count and install date persist even when the dialog never
            // appears.
            game.getPreferences().flush();

            // bg, menuFrame, inputProcessor and the buttons are created only inside this branch,
            // and show and hide use them, so they apply only to an instance for which this check
            // passed.
            if (shouldShowRateDialog()) {
                this.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

                bg = new Image(game.getAssets().getAtlas().createPatch("bg_shade"));
                bg.setFillParent(true);

                NinePatch patch = game.getAssets().getAtlas().createPatch("gameover_bg");
                // Nine-patch borders scale with screen height against 2048, so a 1024-pixel-tall
                // screen draws them at half size.
                patch.scale(Gdx.graphics.getHeight()/2048f, Gdx.graphics.getHeight()/2048f);
                menuFrame = new Image(patch);
                menuFrame.setSize(Gdx.graphics.getHeight() * 0.51171875f, Gdx.graphics.getHeight() * 0.5f);
                menuFrame.setPosition(Gdx.graphics.getWidth()/2 - menuFrame.getWidth()/2, Gdx.graphics.getHeight()/2 - menuFrame.getHeight()/2);

                Label label = new Label(game.getBundle().get("like_question"), game.getAssets().getSkin(), "med-gray");
                label.setAlignment(Align.center);
                label.setWidth(Gdx.graphics.getHeight() * 0.4f);
                label.setWrap(true);
                label.setPosition(Gdx.graphics.getWidth()/2f - label.getWidth()/2, Gdx.graphics.getHeight() * 0.58f);

                // Every size comes from screen height, so proportions hold on any aspect ratio; on
                // a 1024-pixel-tall screen each button is 96 pixels square.
                float buttonSize = Gdx.graphics.getHeight() * 0.09375f;

                ImageButton awfulButton = new ImageButton(game.getAssets().getSkin(), "red_face");
                awfulButton.setSize(buttonSize, buttonSize);
                // Upper row, with s as buttonSize: this button spans centre-1.3s to centre-0.3s
                // and the next spans centre+0.3s to centre+1.3s, which leaves a 0.6s gap centred
                // on the screen.
                awfulButton.setPosition(Gdx.graphics.getWidth() / 2f - buttonSize * 1.3f, Gdx.graphics.getHeight() * 0.42f);
                awfulButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.getSoundManager().play(GameSound.CLICK);
                        game.reportRateMark(RateMark.AWFUL);
                        // Low marks end prompting permanently; hide then restores the processor
                        // saved by show.
                        doNotAskAnymore();
                        hide();
                    }
                });

                ImageButton negativeButton = new ImageButton(game.getAssets().getSkin(), "orange_face");
                negativeButton.setSize(buttonSize, buttonSize);
                negativeButton.setPosition(Gdx.graphics.getWidth() / 2f + buttonSize * 0.3f, Gdx.graphics.getHeight() * 0.42f);
                negativeButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.getSoundManager().play(GameSound.CLICK);
                        game.reportRateMark(RateMark.NEGATIVE);
                        doNotAskAnymore();
                        hide();
                    }
                });

                ImageButton neutralButton = new ImageButton(game.getAssets().getSkin(), "yellow_face");
                neutralButton.setSize(buttonSize, buttonSize);
                // Lower row: neutral spans centre-2.15s to -1.15s, good -0.5s to +0.5s and
                // excellent +1.15s to +2.15s, giving two 0.65s gaps and a row centred on the
                // screen.
                neutralButton.setPosition(Gdx.graphics.getWidth()/2 - 2.15f*buttonSize, Gdx.graphics.getHeight() * 0.3f);
                neutralButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.getSoundManager().play(GameSound.CLICK);
                        game.reportRateMark(RateMark.NEUTRAL);
                        doNotAskAnymore();
                        hide();
                    }
                });

                ImageButton goodButton = new ImageButton(game.getAssets().getSkin(), "lime_face");
                goodButton.setSize(buttonSize, buttonSize);
                goodButton.setPosition(Gdx.graphics.getWidth()/2 - buttonSize /2, Gdx.graphics.getHeight() * 0.3f);
                goodButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.getSoundManager().play(GameSound.CLICK);
                        game.reportRateMark(RateMark.GOOD);
                        // The prompt is built on the first click and reused after that; this
                        // dialog stays up beneath it, and the prompt's buttons hide both layers.
                        if(ratePrompt == null) ratePrompt = new RatePrompt();
                        ratePrompt.show();
                    }
                });

                ImageButton excellentButton = new ImageButton(game.getAssets().getSkin(), "green_face");
                excellentButton.setSize(buttonSize, buttonSize);
                excellentButton.setPosition(Gdx.graphics.getWidth()/2 + 1.15f*buttonSize, Gdx.graphics.getHeight() * 0.3f);
                excellentButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.getSoundManager().play(GameSound.CLICK);
                        game.reportRateMark(RateMark.EXCELLENT);
                        if(ratePrompt == null) ratePrompt = new RatePrompt();
                        ratePrompt.show();
                    }
                });

                ImageButton closeButton = new ImageButton(game.getAssets().getSkin(), "close");
                closeButton.setSize(buttonSize, buttonSize);
                // Sits right of centre, inside the frame's top edge, which lies at 75% of screen
                // height because the frame is 0.5 of the height tall and centred.
                closeButton.setPosition(buttonSize *1.65f + Gdx.graphics.getWidth()/2, Gdx.graphics.getHeight() * 0.65f);
                closeButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.getSoundManager().play(GameSound.CLICK);
                        // Postpones instead of opting out, so counting starts over on the next
                        // launch.
                        askLater();
                        hide();
                    }
                });

                // Add order is draw order. bg is not a child; show adds it to the stage before
                // this group so it shades everything behind the dialog.
                addActor(menuFrame);
                addActor(label);
                addActor(closeButton);
                addActor(awfulButton);
                addActor(negativeButton);
                addActor(neutralButton);
                addActor(goodButton);
                addActor(excellentButton);

                // The stage still receives touches, and the adapter treats back or escape like the
                // close button. keyDown returns true for every key, so no key event passes beyond
                // this multiplexer while it is installed.
                inputProcessor = new InputMultiplexer(game.getStage(), new InputAdapter(){
                    @Override
                    public boolean keyDown(int keyCode) {
                        if(keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE){
                            askLater();
                            hide();
                        }
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Second step after a good or excellent mark, asking whether to go and rate; it repeats the
     * outer dialog's show, hide and input swapping.
     */
    private class RatePrompt extends Group{
        private InputProcessor parentInputProcessor;
        private final Image bg;
        private final Image menuFrame;

        public RatePrompt() {
            this.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            bg = new Image(game.getAssets().getAtlas().createPatch("bg_shade"));
            bg.setFillParent(true);
            NinePatch patch = game.getAssets().getAtlas().createPatch("dialog_bg");
            patch.scale(Gdx.graphics.getHeight()/2048f, Gdx.graphics.getHeight()/2048f);
            menuFrame = new Image(patch);
            menuFrame.setSize(Gdx.graphics.getHeight() * 0.40527344f, Gdx.graphics.getHeight() * 0.3f);
            menuFrame.setPosition((Gdx.graphics.getWidth() - menuFrame.getWidth())/2, (Gdx.graphics.getHeight() - menuFrame.getHeight())/2);

            addActor(menuFrame);

            Label label = new Label(game.getBundle().get("rate_text"), game.getAssets().getSkin(), "med-gray");
            label.setAlignment(Align.center);
            label.setWidth(Gdx.graphics.getHeight() * 0.34f);
            label.setWrap(true);
            label.setPosition(Gdx.graphics.getWidth()/2f - label.getWidth()/2, Gdx.graphics.getHeight() * 0.51f);

            float buttonSize = Gdx.graphics.getHeight() * 0.09375f;
            ImageButton okButton = new ImageButton(game.getAssets().getSkin(), "ok");
            okButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.getSoundManager().play(GameSound.CLICK);
                    // Order matters: the prompt's hide restores the outer dialog's multiplexer,
                    // then the outer hide restores the processor saved before the dialog appeared.
                    // Swapped, the dialog's multiplexer would stay installed after both are gone.
                    RatePrompt.this.hide();
                    RateDialog.this.hide();
                    game.rate();
                    doNotAskAnymore();
                }
            });
            ImageButton cancelButton = new ImageButton(game.getAssets().getSkin(), "cancel");
            cancelButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.getSoundManager().play(GameSound.CLICK);
                    RatePrompt.this.hide();
                    RateDialog.this.hide();
                    askLater();
                }
            });

            okButton.setSize(buttonSize, buttonSize);
            cancelButton.setSize(buttonSize, buttonSize);
            // Uses this group's width, which the constructor's first line set to the screen width,
            // so that setSize must stay before this. Cancel spans centre-1.59s to -0.59s and ok
            // spans +0.59s to +1.59s, a symmetric 1.18s gap.
            cancelButton.setPosition(this.getWidth()/2 - buttonSize * 1.59f, Gdx.graphics.getHeight() * 0.36f);
            okButton.setPosition(this.getWidth()/2 + buttonSize * 0.59f, Gdx.graphics.getHeight() * 0.36f);

            addActor(label);
            addActor(okButton);
            addActor(cancelButton);

            dialogInputProcessor = new InputMultiplexer(game.getStage(), new InputAdapter(){
                @Override
                public boolean keyDown(int keyCode) {
                    if(keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE){
                        // Back closes only the prompt, handing input back to the outer dialog,
                        // which stays open.
                        RatePrompt.this.hide();
                    }
                    return true;
                }
            });

        }

        private final InputProcessor dialogInputProcessor;

        private void show(){
            // Tinted from colour theme entry 0 on every show, so it follows a theme change made
            // after construction.
            menuFrame.setColor(game.getColorTheme().getColor(0));
            // Clears a hide sequence that may still be running, so its removeActor cannot take the
            // prompt away just after it reappears.
            clearActions();

            bg.clearActions();
            bg.setColor(1,1,1,0);
            bg.addAction(Actions.fadeIn(0.2f));
            // Starts flattened and grows to full height in 0.2s with an overshoot, pivoting on the
            // centre that sizeChanged sets as origin.
            this.setScale(1, 0);
            addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut));

            // bg goes on the stage first so it draws beneath the prompt.
            game.getStage().addActor(bg);
            game.getStage().addActor(this);

            // When opened from the rate dialog this saves that dialog's multiplexer, so closing
            // the prompt returns control to it.
            parentInputProcessor = Gdx.input.getInputProcessor();
            Gdx.input.setInputProcessor(dialogInputProcessor);
        }

        public void hide() {
            clearActions();
            bg.clearActions();
            // Actors leave the stage only after the 0.2s fade and shrink end, but input is handed
            // back at once.
            bg.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.removeActor()));
            addAction(Actions.sequence(Actions.scaleTo(1, 0, 0.2f, Interpolation.swingIn), Actions.removeActor()));

            Gdx.input.setInputProcessor(parentInputProcessor);
        }

        @Override
        protected void sizeChanged() {
            super.sizeChanged();
            // Keeps the scale origin at the centre after every resize, so the show and hide
            // animations grow from and collapse to the middle.
            this.setOrigin(Align.center);
        }
    }

    /**
     * Choice to be asked later answered, postpone
     * the dialog, by reset the install date and launched times count
     */
    private void askLater() {
        // Example: on the next launch the constructor finds INSTALL_DATE at 0, stamps a new
        // install date and counts from 1, so the dialog returns once the shouldShowRateDialog
        // thresholds are met again. dontShow also blocks it for the rest of this run.
        game.getPreferences().remove("DONT_SHOW_RATE");
        game.getPreferences().remove("INSTALL_DATE");
        game.getPreferences().remove("LAUNCH_TIMES");
        game.getPreferences().flush();
        dontShow = true;
    }

    /**
     * Choice to not ask anymore should set the key to
     * save true in preferences manually so no more dialog
     * will show up
     */
    private void doNotAskAnymore() {
        game.getPreferences().putBoolean("DONT_SHOW_RATE", true);
        game.getPreferences().flush();
        // The in-memory flag makes shouldShowRateDialog on this instance agree without reading
        // preferences again.
        dontShow = true;
    }

    public void show() {
        parentInputProcessor = Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(inputProcessor);

        menuFrame.setColor(game.getColorTheme().getColor(0));
        clearActions();

        bg.clearActions();
        bg.setColor(1,1,1,0);
        bg.addAction(Actions.fadeIn(0.2f));
        this.setScale(1, 0);
        addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut));

        game.getStage().addActor(bg);
        game.getStage().addActor(this);
    }

    public void hide() {
        clearActions();
        bg.clearActions();
        bg.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.removeActor()));
        addAction(Actions.sequence(Actions.scaleTo(1, 0, 0.2f, Interpolation.swingIn), Actions.removeActor()));

        Gdx.input.setInputProcessor(parentInputProcessor);
    }

    public final boolean shouldShowRateDialog(){
        boolean show = true;
        if(dontShow) show = false;
        else{
            // The difference is in milliseconds, and 432000000 is 5 × 86,400,000, or five days.
            // The dialog stays hidden only while there are fewer than 5 launches and under five
            // days have passed: the 3rd launch after 2 days stays hidden, while the 5th launch, or
            // any launch after five days, shows it.
            if (launchTimes < 5 && createDate.getTime() - installDate.getTime() < 432000000L) show = false;
        }
        return show;
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        // Same centre-origin rule as the prompt, for the dialog's own scale animation.
        this.setOrigin(Align.center);
    }
}

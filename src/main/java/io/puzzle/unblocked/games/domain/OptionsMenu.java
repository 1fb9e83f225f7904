/*
 * Builds a full-screen options overlay: a shaded backdrop plus a centred frame with help,
 * remove-ads, sound and close buttons and two checkbox rows, all sized as fractions of the screen
 * height. show() puts the backdrop and this group on the game's stage and switches input to a
 * multiplexer that offers events to the stage first, then treats BACK or ESCAPE as close. The
 * group then springs open. hide() restores the earlier input processor and animates both actors
 * out before removing them. A nested dialog follows the same show/hide pattern when a premium
 * player taps remove-ads, and show() must precede each hide() so there is a saved processor to
 * restore.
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

/**
 * Layout is computed from Gdx.graphics only in the constructor and in configureAdsOption().
 */
public class OptionsMenu extends Group {

    /**
     * The application listener must be a MyGame, or the cast throws when the menu is constructed.
     */
    private final MyGame game = (MyGame) Gdx.app.getApplicationListener();
    /**
     * The backdrop is never a child of this group; show() adds it straight to the stage, so it
     * covers the whole screen and fades on its own while the group scales.
     */
    private final Image background;
    private final Image menuFrame;
    private final ImageButton soundButton;
    private final Label powerSaveLabel;
    private final ImageButton powerSaveButton;
    private final Label personalizedAdsLabel;
    private final ImageButton adsSettingsButton;
    /**
     * Created on the first premium tap and reused after that.
     */
    private AlreadyPurchasedNotification notification;
    /**
     * Holds the processor that was active when show() ran; hide() puts it back.
     */
    private InputProcessor parentInputProcessor;
    private InputProcessor inputProcessor;

    public OptionsMenu() {
        setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        background = new Image(game.getAssets().getAtlas().createPatch("bg_shade"));
        background.setFillParent(true);
        NinePatch patch = game.getAssets().getAtlas().createPatch("gameover_bg");
        // The nine-patch borders are scaled by height/2048, so on a 1024-px-tall screen they draw
        // at half their atlas size and stay in proportion to the frame.
        patch.scale(Gdx.graphics.getHeight() / 2048f, Gdx.graphics.getHeight() / 2048f);
        menuFrame = new Image(patch);
        // Both sides derive from the height, giving 524 x 512 on a 1024-px-tall screen, so the
        // frame keeps its shape on any aspect ratio.
        menuFrame.setSize(Gdx.graphics.getHeight() * .51171875f, Gdx.graphics.getHeight() * .5f);
        menuFrame.setPosition(Gdx.graphics.getWidth() / 2 - menuFrame.getWidth() / 2,
                Gdx.graphics.getHeight() / 2 - menuFrame.getHeight() / 2);

        Label label = new Label(game.getBundle().get("options"), game.getAssets().getSkin(), "big-red");
        label.setWidth(Gdx.graphics.getWidth());
        label.setAlignment(Align.center);
        label.setPosition(0, Gdx.graphics.getHeight() * .62f);
        // Shared edge length for every square button, e.g. 96 px on a 1024-px-tall screen.
        float buttonSize = Gdx.graphics.getHeight() * .09375f;

        ImageButton helpButton = new ImageButton(game.getAssets().getSkin(), "help");
        helpButton.setSize(buttonSize, buttonSize);
        // The three bottom buttons start at centre-2.15, centre-0.5 and centre+1.15 button widths,
        // which leaves equal 0.65-width gaps around the middle one.
        helpButton.setPosition(Gdx.graphics.getWidth() / 2 - buttonSize * 2.15f, Gdx.graphics.getHeight() * .27f);
        helpButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(GameSound.CLICK);
                game.getDomainObjectManager().getTutorial().show();
            }
        });

        ImageButton noAdsButton = new ImageButton(game.getAssets().getSkin(), "noads");
        noAdsButton.setSize(buttonSize, buttonSize);
        noAdsButton.setPosition(Gdx.graphics.getWidth() / 2 - buttonSize / 2,
                Gdx.graphics.getHeight() * .27f);
        noAdsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(GameSound.CLICK);

                // Premium players see the already-purchased dialog instead of being sent to
                // game.purchasePremium again.
                if (game.isPremium()) {
                    if (notification == null) {
                        notification = new AlreadyPurchasedNotification();
                    }
                    notification.show();
                } else {
                    game.purchasePremium(null);
                }
            }
        });

        soundButton = new ImageButton(game.getAssets().getSkin(), "sound");
        soundButton.setSize(buttonSize, buttonSize);
        soundButton.setPosition(Gdx.graphics.getWidth() / 2 + buttonSize * 1.15f,
                Gdx.graphics.getHeight() * .27f);
        soundButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // ImageButton flips its own checked state on click; show() re-reads it from the
                // sound manager so the icon matches the real setting.
                game.getSoundManager().setEnabled(!game.getSoundManager().isEnabled());
                game.getSoundManager().play(GameSound.CLICK);
            }
        });

        ImageButton closeButton = new ImageButton(game.getAssets().getSkin(), "close");
        closeButton.setSize(buttonSize, buttonSize);
        closeButton.setPosition(Gdx.graphics.getWidth() / 2 + buttonSize * 1.65f, Gdx.graphics.getHeight() * .645f);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(GameSound.CLICK);
                hide();
            }
        });

        powerSaveLabel = new Label(game.getBundle().get("powersave"), game.getAssets().getSkin(), "med-gray");
        powerSaveLabel.setAlignment(Align.left);
        powerSaveLabel.setWidth(menuFrame.getWidth() * .86f);
        // The group's width equals the screen width (set at the start of the constructor), so this
        // centres the 86%-of-frame label horizontally.
        powerSaveLabel.setPosition(getWidth() / 2 - powerSaveLabel.getWidth() / 2, Gdx.graphics.getHeight() * .52f);

        powerSaveButton = new ImageButton(game.getAssets().getSkin(), "checkbox");
        powerSaveButton.setSize(buttonSize, buttonSize);
        // The button toggles its own checked state on each click while the listener flips
        // game.setPowerSave, so the two move together.
        powerSaveButton.setChecked(game.isPowerSave());
        powerSaveButton.setPosition(Gdx.graphics.getWidth() / 2 + buttonSize * 1.6f, Gdx.graphics.getHeight() * .496f);
        powerSaveButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(GameSound.CLICK);
                game.setPowerSave(!game.isPowerSave());
            }
        });

        personalizedAdsLabel = new Label(game.getBundle().get("personalized_ads"), game.getAssets().getSkin(), "med-gray");
        personalizedAdsLabel.setAlignment(Align.left);
        // Wrapping lets long text break inside 86% of the frame width, which is why this row sits
        // below the power-save row.
        personalizedAdsLabel.setWrap(true);
        personalizedAdsLabel.setWidth(menuFrame.getWidth() * .86f);
        personalizedAdsLabel.setPosition(getWidth() / 2 - personalizedAdsLabel.getWidth() / 2, Gdx.graphics.getHeight() * .41f);

        adsSettingsButton = new ImageButton(game.getAssets().getSkin(), "checkbox");
        adsSettingsButton.setSize(buttonSize, buttonSize);
        adsSettingsButton.setChecked(game.isPersonalizedAds());
        // This checkbox hands off to game.configureAds rather than flipping a flag itself; its
        // checked state is re-read from isPersonalizedAds on every show().
        adsSettingsButton.setPosition(buttonSize * 1.6f + Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() * .386f);
        adsSettingsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(GameSound.CLICK);
                game.configureAds();
            }
        });

        // The personalised-ads row is left out here because configureAdsOption adds or removes it
        // on each show(). The remove-ads button is included only if purchases were enabled at
        // construction.
        addActor(menuFrame);
        addActor(label);

        addActor(powerSaveLabel);
        addActor(powerSaveButton);

        if (game.isPurchasesEnabled()) {
            addActor(noAdsButton);
        }
        addActor(soundButton);
        addActor(helpButton);
        addActor(closeButton);

        // The stage comes first so the buttons get touches; the adapter only sees keys the stage
        // did not consume.
        inputProcessor = new InputMultiplexer(game.getStage(), new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                boolean ret = false;

                // BACK and ESCAPE close the menu and return true to mark the key as consumed;
                // other keys return false.
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                    hide();
                    ret = true;
                }

                return ret;
            }
        });
    }

    public void show() {

        // Saved before the swap so hide() can hand input back to whatever was active.
        parentInputProcessor = Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(inputProcessor);

        soundButton.setChecked(game.getSoundManager().isEnabled());
        adsSettingsButton.setChecked(game.isPersonalizedAds());
        // Pending actions are cleared so a close animation still running, which ends in
        // removeActor, cannot remove the menu after it reopens.
        clearActions();
        background.clearActions();
        // The frame is tinted with the theme's first colour each time, so a changed theme shows on
        // the next open.
        menuFrame.setColor(game.getColorTheme().getColor(0));
        configureAdsOption();
        background.setColor(1, 1, 1, 0);
        background.addAction(Actions.fadeIn(.2f));
        // Collapses vertically to zero, then grows to full height around the centre origin over
        // 0.2 s, with swingOut overshoot.
        setScale(1, 0);
        addAction(Actions.scaleTo(1, 1, .2f, Interpolation.swingOut));
        // The backdrop is added before the group so it draws underneath it.
        game.getStage().addActor(background);
        game.getStage().addActor(this);

    }

    public void hide() {
        // Input is restored at once, so keys pressed during the 0.2 s close animation already go
        // to the previous processor.
        Gdx.input.setInputProcessor(parentInputProcessor);
        clearActions();
        background.clearActions();
        // Each sequence ends in removeActor, taking both actors off the stage once faded or
        // collapsed.
        background.addAction(Actions.sequence(Actions.fadeOut(.2f), Actions.removeActor()));
        addAction(Actions.sequence(Actions.scaleTo(1, 0, .2f, Interpolation.swingIn), Actions.removeActor()));
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        // Re-centres the origin whenever the size changes, including the setSize call in the
        // constructor, so scaling collapses toward the middle.
        setOrigin(Align.center);
    }

    /**
     * Shows the personalised-ads row only for EEA, non-premium players, with power-save at
     * 52%/49.6% of the height above it. Otherwise it removes the row and drops power-save by 5% to
     * fill the gap. Actor.remove() on an actor without a parent just returns false.
     */
    public void configureAdsOption() {
        float buttonSize = Gdx.graphics.getHeight() * .09375f;
        if (game.isInEEA() && !game.isPremium()) {
            adsSettingsButton.setChecked(game.isPersonalizedAds());
            addActor(personalizedAdsLabel);
            addActor(adsSettingsButton);
            powerSaveLabel.setPosition(getWidth() / 2 - powerSaveLabel.getWidth() / 2, Gdx.graphics.getHeight() * .52f);
            powerSaveButton.setPosition(buttonSize * 1.6f + Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() * .496f);
        } else {
            personalizedAdsLabel.remove();
            adsSettingsButton.remove();
            powerSaveLabel.setPosition(getWidth() / 2 - powerSaveLabel.getWidth() / 2, Gdx.graphics.getHeight() * .47f);
            powerSaveButton.setPosition(buttonSize * 1.6f + Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() * .446f);
        }
    }

    /**
     * Small confirmation dialog built like the outer menu; as an inner class it shares the outer
     * game reference.
     */
    private class AlreadyPurchasedNotification extends Group {
        private final Image bg;
        private final Image menuFrame;
        private final InputProcessor dialogInputProcessor;
        private InputProcessor parentInputProcessor;

        public AlreadyPurchasedNotification() {
            setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            bg = new Image(game.getAssets().getAtlas().createPatch("bg_shade"));
            bg.setFillParent(true);
            NinePatch patch = game.getAssets().getAtlas().createPatch("tutorial_bg");
            patch.scale(Gdx.graphics.getHeight() / 2048f, Gdx.graphics.getHeight() / 2048f);
            menuFrame = new Image(patch);

            // The frame is 0.48 x 0.2 of the height, centred on screen.
            menuFrame.setSize(Gdx.graphics.getHeight() * .48f, Gdx.graphics.getHeight() * .2f);
            menuFrame.setPosition((Gdx.graphics.getWidth() - menuFrame.getWidth()) / 2,
                    (Gdx.graphics.getHeight() - menuFrame.getHeight()) / 2);
            addActor(menuFrame);


            Label label = new Label(game.getBundle().get("ads_disabled"), game.getAssets().getSkin(), "med-gray");
            label.setAlignment(Align.center);
            label.setWidth(Gdx.graphics.getWidth());
            label.setPosition(0, Gdx.graphics.getHeight() * .47f);


            float buttonSize = Gdx.graphics.getHeight() * .09375f;
            ImageButton closeButton = new ImageButton(game.getAssets().getSkin(), "close");
            closeButton.setSize(buttonSize, buttonSize);
            closeButton.setPosition(buttonSize * 1.5f + Gdx.graphics.getWidth() / 2f, Gdx.graphics.getHeight() * .5f);
            closeButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.getSoundManager().play(GameSound.CLICK);
                    hide();
                }
            });


            addActor(label);
            addActor(closeButton);

            // Unlike the outer menu, the adapter returns true for every key that reaches it, so
            // while the dialog is open those keys go no further.
            dialogInputProcessor = new InputMultiplexer(game.getStage(), new InputAdapter() {
                @Override
                public boolean keyDown(int keycode) {
                    if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                        hide();
                    }

                    return true;
                }
            });
        }


        /**
         * Input is captured after the actors are added; opened from the options menu, the saved
         * processor is that menu's multiplexer, so closing returns control to it.
         */
        private void show() {
            menuFrame.setColor(game.getColorTheme().getColor(0));

            clearActions();
            bg.clearActions();
            bg.setColor(1, 1, 1, 0);
            bg.addAction(Actions.fadeIn(.2f));
            setScale(1, 0);
            addAction(Actions.scaleTo(1, 1, .2f, Interpolation.swingOut));
            game.getStage().addActor(bg);
            game.getStage().addActor(this);

            parentInputProcessor = Gdx.input.getInputProcessor();
            Gdx.input.setInputProcessor(dialogInputProcessor);
        }

        public void hide() {
            clearActions();
            bg.clearActions();
            bg.addAction(Actions.sequence(Actions.fadeOut(.2f), Actions.removeActor()));
            addAction(Actions.sequence(Actions.scaleTo(1, 0, .2f, Interpolation.swingIn), Actions.removeActor()));

            // Hands input back to the processor saved in show(), normally the options menu's.
            Gdx.input.setInputProcessor(parentInputProcessor);
        }

        @Override
        protected void sizeChanged() {
            super.sizeChanged();
            setOrigin(Align.center);
        }
    }
}

/*
 * Shows a modal four-page tutorial over the scene2d stage. show() takes over input, fades in a
 * full-screen shade, pops a centered frame open vertically, records a shown flag in preferences
 * and lays out page one. Each page's button fades the current content out. Once the button's own
 * fade ends, it removes itself and builds the next page, reusing the shared label and image
 * actors. The close button, the final ok button and the BACK or F1 keys all call hide(), which
 * restores the saved input processor and collapses and detaches the overlay.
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
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import io.puzzle.unblocked.games.MyGame;

public class Tutorial extends Group {
        /**
         * Assumes the running application listener is a MyGame; any other listener makes this cast
         * throw when a Tutorial is constructed.
         */
        private final MyGame game = (MyGame) Gdx.app.getApplicationListener();
        private final Image background;
        private final Image frame;
        private final Label label1;
        private final Label label2;
        private final Image contentImage;
        private final ImageButton closeButton;
        /**
         * Routes events to the stage first and only then to the key handler below; it is installed
         * by show() and replaced again in hide().
         */
        private final InputProcessor inputProcessor;
        /**
         * Whatever processor was active when show() ran, so hide() can hand input back; it stays
         * null until the first show().
         */
        private InputProcessor parentInputProcessor;

        public Tutorial() {
            game.getAssets().getTutorialAtlas();

            // Covering the whole screen puts the center origin set in sizeChanged() at screen
            // center, so the pop-open scale grows from the middle.
            setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

            background = new Image(game.getAssets().getAtlas().createPatch("bg_shade"));
            background.setFillParent(true);

            NinePatch patch = game.getAssets().getAtlas().createPatch("tutorial_bg");
            // Scales the nine-patch borders with screen height against a 2048-pixel reference, so
            // a 1024-pixel-tall screen gives a factor of 0.5.
            patch.scale(Gdx.graphics.getHeight() / 2048f, Gdx.graphics.getHeight() / 2048f);
            frame = new Image(patch);
            // Both frame dimensions come from height alone, so on a 1080-pixel-tall screen the
            // frame is 561.6 wide by 972 tall whatever the width.
            frame.setSize(Gdx.graphics.getHeight() * 0.52f, Gdx.graphics.getHeight() * 0.9f);
            frame.setPosition(Gdx.graphics.getWidth() / 2 - frame.getWidth() / 2, Gdx.graphics.getHeight() / 2 - frame.getHeight() / 2);

            label1 = new Label("", game.getAssets().getSkin(), "med-gray");
            label2 = new Label("", game.getAssets().getSkin(), "med-gray");

            contentImage = new Image();

            // A button edge is 9.375% of screen height, which is 96 pixels on a 1024-pixel-tall
            // screen.
            float buttonSize = Gdx.graphics.getHeight() * 0.09375f;
            closeButton = new ImageButton(game.getAssets().getSkin(), "close");
            closeButton.setSize(buttonSize, buttonSize);
            // Places the button 1.65 button edges right of center (158.4 pixels at that height)
            // and at 84.1% of height, inside the frame's top area.
            closeButton.setPosition(buttonSize * 1.65f + Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() * 0.841f);
            closeButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.getSoundManager().play(GameSound.CLICK);
                    hide();
                }
            });

            // Returning true for BACK or F1 consumes the key, so it does not travel further once
            // the tutorial has closed itself.
            inputProcessor = new InputMultiplexer(game.getStage(), new InputAdapter() {
                @Override
                public boolean keyDown(int keycode) {
                    boolean result;
                    // F1 is handled like BACK and also closes the tutorial.
                    if (keycode == Input.Keys.BACK || keycode == Input.Keys.F1) {
                        hide();
                        result = true;
                    } else {
                        result = false;
                    }
                    return result;
                }
            });
        }

        public void show() {
            // Must run before setInputProcessor, or the tutorial's own multiplexer would be saved
            // and hide() could never restore the earlier handler.
            parentInputProcessor = Gdx.input.getInputProcessor();
            Gdx.input.setInputProcessor(inputProcessor);

            addActor(frame);
            addActor(closeButton);

            // Cancels any hide() sequence still running, which would otherwise clear the children
            // and remove this group right after it reappears.
            clearActions();
            background.clearActions();

            // Tints the frame with the first color of the current theme each time the tutorial is
            // shown.
            frame.setColor(game.getColorTheme().getColor(0));

            // Starts the shade fully transparent and fades it to opaque over 0.2 seconds.
            background.setColor(1, 1, 1, 0);
            background.addAction(Actions.fadeIn(0.2f));

            // Collapses the group vertically and springs it back to full height over 0.2 seconds.
            setScale(1, 0);
            addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut));

            // Adding the shade before this group makes the stage draw it underneath the frame.
            game.getStage().addActor(background);
            game.getStage().addActor(this);

            // Flushing writes the flag to storage at once, so it survives even if the app is
            // killed during the tutorial.
            game.getPreferences().putBoolean("TUTORIAL_SHOWED", true);
            game.getPreferences().flush();

            showPage1();
        }

        private void showPage1() {
            label1.setText(game.getBundle().get("tutor1"));
            label1.setWidth(Gdx.graphics.getHeight() * 0.5f);
            label1.setWrap(true);
            label1.setAlignment(Align.center);
            // Label is 0.5 of screen height wide and horizontally centered, with wrapped, centered
            // text starting at 76% of height.
            label1.setPosition(Gdx.graphics.getWidth() / 2f - label1.getWidth() / 2f, Gdx.graphics.getHeight() * 0.76f);

            // Page images come from the tutorial atlas, while the frame and shade come from the
            // main atlas.
            contentImage.setDrawable(new TextureRegionDrawable(game.getAssets().getTutorialAtlas().findRegion("page1")));
            contentImage.setSize(Gdx.graphics.getHeight() * 0.5f, Gdx.graphics.getHeight() * 0.5f);
            contentImage.setPosition(Gdx.graphics.getWidth() / 2f - contentImage.getWidth() / 2f, Gdx.graphics.getHeight() * 0.17f);

            float buttonSize = Gdx.graphics.getHeight() * 0.09375f;
            final ImageButton nextButton = new ImageButton(game.getAssets().getSkin(), "next");
            nextButton.setSize(buttonSize, buttonSize);
            // Each page gets a fresh button built and positioned the same way: centered at 7% of
            // height.
            nextButton.setPosition(Gdx.graphics.getWidth() / 2 - buttonSize / 2, Gdx.graphics.getHeight() * 0.07f);
            nextButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.getSoundManager().play(GameSound.CLICK);
                    // Label and image fade in parallel with the button, and the next page is only
                    // built after the button's fade has ended.
                    label1.addAction(Actions.fadeOut(0.2f));
                    contentImage.addAction(Actions.fadeOut(0.2f));
                    nextButton.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            nextButton.remove();
                            showPage2();
                        }
                    })));
                }
            });

            // Only page one adds the shared image and label; later pages change their content and
            // fade them back in.
            addActor(contentImage);
            addActor(label1);
            addActor(nextButton);
        }

        private void showPage2() {
            // Fading in reverses the fade-out started by the previous page's button, so the same
            // actors reappear with new content.
            label1.addAction(Actions.fadeIn(0.2f));
            label1.setText(game.getBundle().get("tutor2"));
            label1.setWidth(Gdx.graphics.getHeight() * 0.5f);
            label1.setWrap(true);
            label1.setAlignment(Align.center);
            label1.setPosition(Gdx.graphics.getWidth() / 2f - label1.getWidth() / 2f, Gdx.graphics.getHeight() * 0.76f);

            contentImage.addAction(Actions.fadeIn(0.2f));
            contentImage.setDrawable(new TextureRegionDrawable(game.getAssets().getTutorialAtlas().findRegion("page2")));
            contentImage.setSize(Gdx.graphics.getHeight() * 0.5f, Gdx.graphics.getHeight() * 0.5f);
            contentImage.setPosition(Gdx.graphics.getWidth() / 2f - contentImage.getWidth() / 2f, Gdx.graphics.getHeight() * 0.17f);

            float buttonSize = Gdx.graphics.getHeight() * 0.09375f;
            final ImageButton nextButton = new ImageButton(game.getAssets().getSkin(), "next");
            nextButton.setSize(buttonSize, buttonSize);
            nextButton.setPosition(Gdx.graphics.getWidth() / 2 - buttonSize / 2, Gdx.graphics.getHeight() * 0.07f);
            nextButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.getSoundManager().play(GameSound.CLICK);
                    label1.addAction(Actions.fadeOut(0.2f));
                    contentImage.addAction(Actions.fadeOut(0.2f));
                    nextButton.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            nextButton.remove();
                            showPage3();
                        }
                    })));
                }
            });
            // Unlike page one, later buttons start transparent and fade in with the new content.
            nextButton.setColor(1, 1, 1, 0);
            nextButton.addAction(Actions.fadeIn(0.2f));

            addActor(nextButton);
        }

        private void showPage3() {
            label1.addAction(Actions.fadeIn(0.2f));
            label1.setText(game.getBundle().get("tutor3_1"));
            label1.setWidth(Gdx.graphics.getHeight() * 0.5f);
            label1.setWrap(true);
            label1.setAlignment(Align.center);
            label1.setPosition(Gdx.graphics.getWidth() / 2f - label1.getWidth() / 2f, Gdx.graphics.getHeight() * 0.76f);

            // label2 is a second text block that only appears on page three.
            label2.addAction(Actions.fadeIn(0.2f));
            label2.setText(game.getBundle().get("tutor3_2"));
            label2.setWidth(Gdx.graphics.getHeight() * 0.5f);
            label2.setWrap(true);
            label2.setAlignment(Align.center);
            // Horizontal centering uses label1's width, which is set to the same 0.5 of height;
            // the label sits at 48% of height, below label1.
            label2.setPosition(Gdx.graphics.getWidth() / 2f - label1.getWidth() / 2f, Gdx.graphics.getHeight() * 0.48f);

            contentImage.addAction(Actions.fadeIn(0.2f));
            contentImage.setDrawable(new TextureRegionDrawable(game.getAssets().getTutorialAtlas().findRegion("page3")));
            contentImage.setSize(Gdx.graphics.getHeight() * 0.5f, Gdx.graphics.getHeight() * 0.5f);
            contentImage.setPosition(Gdx.graphics.getWidth() / 2f - contentImage.getWidth() / 2f, Gdx.graphics.getHeight() * 0.17f);

            float buttonSize = Gdx.graphics.getHeight() * 0.09375f;
            final ImageButton nextButton = new ImageButton(game.getAssets().getSkin(), "next");
            nextButton.setSize(buttonSize, buttonSize);
            nextButton.setPosition(Gdx.graphics.getWidth() / 2 - buttonSize / 2, Gdx.graphics.getHeight() * 0.07f);
            nextButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.getSoundManager().play(GameSound.CLICK);
                    label1.addAction(Actions.fadeOut(0.2f));
                    // label2 is detached after fading, so page four shows only label1 and the
                    // image.
                    label2.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.removeActor()));
                    contentImage.addAction(Actions.fadeOut(0.2f));
                    nextButton.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            nextButton.remove();
                            showPage4();
                        }
                    })));
                }
            });
            nextButton.setColor(1, 1, 1, 0);
            nextButton.addAction(Actions.fadeIn(0.2f));

            // label1 and the image are already children from page one, so only the new actors are
            // added.
            addActor(label2);
            addActor(nextButton);
        }

        private void showPage4() {
            label1.addAction(Actions.fadeIn(0.2f));
            contentImage.addAction(Actions.fadeIn(0.2f));
            label1.setText(game.getBundle().get("tutor4"));
            label1.setWidth(Gdx.graphics.getHeight() * 0.5f);
            label1.setWrap(true);
            label1.setAlignment(Align.center);
            label1.setPosition(Gdx.graphics.getWidth() / 2f - label1.getWidth() / 2f, Gdx.graphics.getHeight() * 0.76f);

            contentImage.setDrawable(new TextureRegionDrawable(game.getAssets().getTutorialAtlas().findRegion("page4")));
            // The page-four image is slightly shorter than the others: 0.49 of height instead of
            // 0.5.
            contentImage.setSize(Gdx.graphics.getHeight() * 0.5f, Gdx.graphics.getHeight() * 0.49f);
            contentImage.setPosition(Gdx.graphics.getWidth() / 2f - contentImage.getWidth() / 2f, Gdx.graphics.getHeight() * 0.17f);

            float buttonSize = Gdx.graphics.getHeight() * 0.09375f;
            final ImageButton okButton = new ImageButton(game.getAssets().getSkin(), "ok");
            okButton.setSize(buttonSize, buttonSize);
            okButton.setPosition(Gdx.graphics.getWidth() / 2 - buttonSize / 2, Gdx.graphics.getHeight() * 0.07f);
            okButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.getSoundManager().play(GameSound.CLICK);
                    hide();
                }
            });
            // The final button reads "ok" and closes the tutorial instead of advancing.
            okButton.setColor(1, 1, 1, 0);
            okButton.addAction(Actions.fadeIn(0.2f));

            addActor(okButton);
        }

        private void hide() {
            // Hands input back first, so keys and touches reach the previous handler while the
            // closing animation plays.
            Gdx.input.setInputProcessor(parentInputProcessor);

            // Stops an unfinished show() pop-in so it cannot fight the collapse below.
            clearActions();
            background.clearActions();
            // The shade is a separate stage actor, so it needs its own fade and removal.
            background.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.removeActor()));
            // Collapses vertically with a swing, then empties the group and detaches it, so the
            // next show() rebuilds from page one with no leftover buttons.
            addAction(Actions.sequence(Actions.scaleTo(1, 0, 0.2f, Interpolation.swingIn), Actions.run(new Runnable() {
                @Override
                public void run() {
                    clearChildren();
                }
            }), Actions.removeActor()));
        }

        @Override
        protected void sizeChanged() {
            super.sizeChanged();
            // Keeps the scale origin at the group's center whenever its size changes, including
            // the setSize call in the constructor.
            setOrigin(Align.center);
        }
    }

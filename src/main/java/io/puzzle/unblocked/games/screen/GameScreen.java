/*
 * Runs one play session: a 7 by 9 GameField above a FigureDispenser that feeds it figures, with a
 * score label, an undo button and a pause button at the top, all added to the stage shared through
 * BaseScreen. On show, the pieces slide or fade in; half a second later, saved state for the
 * current mode is loaded or a new game starts. The field reports score, undo availability and game
 * over through its listener. Game over opens NoMovesDialog, whose choice either undoes or animates
 * the board away and opens the game over menu. Pausing and reaching the game over menu save field
 * and dispenser state to the preferences.
 */
package io.puzzle.unblocked.games.screen;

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

import io.puzzle.unblocked.games.domain.FigureDispenser;
import io.puzzle.unblocked.games.domain.GameField;
import io.puzzle.unblocked.games.domain.GameFieldStateListener;
import io.puzzle.unblocked.games.domain.GameOverMenu;
import io.puzzle.unblocked.games.domain.GameSound;
import io.puzzle.unblocked.games.domain.LabelScaleAction;
import io.puzzle.unblocked.games.domain.PauseMenu;

public class GameScreen extends BaseScreen {


    private final Label scoreLabel;
    private final ImageButton undoButton;
    private final ImageButton pauseButton;
    private final FigureDispenser figureDispenser;

    private GameField gameField;
    /**
     * Set when the field reports no moves. It blocks the pause menu and is cleared by undo, new
     * game, restart and show.
     */
    private boolean isGameOver = false;
    private PauseMenu pauseMenu;
    private GameOverMenu gameOverMenu;
    private NoMovesDialog noMovesDialog;
    private InputProcessor inputProcessor;
    /**
     * Score of the latest game over, read by the reused game over menu's share action.
     */
    private int gameOverScore;

    public GameScreen() {
        scoreLabel = new Label("0", game.getAssets().getSkin(), "big-digits");
        scoreLabel.setAlignment(Align.center);
        scoreLabel.setWidth(Gdx.graphics.getWidth());
        scoreLabel.setPosition(0, Gdx.graphics.getHeight() * .9f);

        undoButton = new ImageButton(game.getAssets().getSkin(), "undo");
        // Buttons are square, 9.375% of screen height; on a 1280-pixel-high screen that is 120
        // pixels.
        undoButton.setSize(Gdx.graphics.getHeight() * .09375f, Gdx.graphics.getHeight() * .09375f);
        // Undo's right edge and pause's left edge both sit .157 of the screen height from the
        // centre, so the pair is symmetric; at height 1280 each is about 201 pixels from centre.
        undoButton.setPosition(Gdx.graphics.getWidth() / 2 - Gdx.graphics.getHeight() * .157f - undoButton.getWidth(), Gdx.graphics.getHeight() * .888f);
        undoButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                undo();
            }


        });


        pauseButton = new ImageButton(game.getAssets().getSkin(), "pause");
        pauseButton.setSize(Gdx.graphics.getHeight() * .09375f, Gdx.graphics.getHeight() * .09375f);
        pauseButton.setPosition(Gdx.graphics.getWidth() / 2 + Gdx.graphics.getHeight() * .157f, Gdx.graphics.getHeight() * .888f);
        pauseButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(GameSound.CLICK);
                pause();
            }


        });

        figureDispenser = new FigureDispenser();
        // The stage gets input first. The adapter returns true for every key, so no key passes
        // beyond it.
        inputProcessor = new InputMultiplexer(stage, new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                // Back and F1 both open the pause menu.
                if (keycode == Input.Keys.F1 || keycode == Input.Keys.BACK) {
                    GameScreen.this.pause();
                }
                return true;
            }
        });

    }

    /**
     * Field and dispenser undo together, so the offered figures match the restored board. Clearing
     * isGameOver lets the pause menu open again after an undo chosen from the no-moves dialog.
     */
    private void undo() {
        if (gameField.canUndo())

        {
            game.getSoundManager().play(GameSound.CLICK);
            gameField.undo();
            figureDispenser.undo();
            isGameOver = false;
        }
    }

    @Override

    public void show() {
        super.show();
        isGameOver = false;
        // A fresh field is built on every show, dropping the previous one and its listener; its
        // contents come back only through loadGame.
        gameField = new GameField(7, 9, game.getCurrentMode());
        // Height is width / 7 * 9, which keeps cells square for the 7 by 9 grid: at screen height
        // 1280 the field is 614.4 by about 789.9 pixels.
        gameField.setSize(Gdx.graphics.getHeight() * .48f, Gdx.graphics.getHeight() * .48f / 7f * 9);

        gameField.setPosition(Gdx.graphics.getWidth() / 2 - gameField.getWidth() / 2, Gdx.graphics.getHeight() * .25f);

        gameField.setFiguresProvider(figureDispenser);
        gameField.setGameFieldStateListener(new GameFieldStateListener() {
            @Override
            public void scoreChanged(int score) {
                // A higher score than the one shown pulses the label; the text is set either way.
                if (score > Integer.parseInt(scoreLabel.getText().toString())) {
                    LabelScaleAction labelScaleAction = Actions.action(LabelScaleAction.class);
                    labelScaleAction.setScale(1.2f);
                    labelScaleAction.setDuration(.15f);
                    labelScaleAction.setInterpolation(Interpolation.sine);
                    LabelScaleAction labelScaleAction2 = Actions.action(LabelScaleAction.class);
                    labelScaleAction2.setScale(1f);
                    labelScaleAction2.setDuration(.15f);
                    labelScaleAction2.setInterpolation(Interpolation.sine);
                    scoreLabel.addAction(Actions.sequence(labelScaleAction, labelScaleAction2));

                }
                scoreLabel.setText(Integer.toString(score));
            }

            @Override
            public void bestScoreChanged(int score) {
            }

            @Override
            public void onGameOver(float figureAnimationDelay) {
                gameOver(figureAnimationDelay);
            }

            @Override
            public void undoAvailable(boolean available) {
                undoButton.setDisabled(!available);
            }
        });

        // The dispenser gets the field's cell size, so dispensed figures are drawn at the same
        // block size as the board.
        float blockSize = gameField.getCellSize();
        figureDispenser.setGameMode(game.getCurrentMode());
        figureDispenser.setFiguresBoard(gameField);
        figureDispenser.setBlockSize(blockSize);
        figureDispenser.setSize(Gdx.graphics.getHeight() * .48f, Gdx.graphics.getHeight() * .24f);
        figureDispenser.setPosition(Gdx.graphics.getWidth() / 2 - figureDispenser.getWidth() / 2, 0);
        // Emptied here; the delayed loadGame refills it from saved state or with a new deal.
        figureDispenser.clear();

        stage.addActor(scoreLabel);
        stage.addActor(undoButton);
        stage.addActor(pauseButton);
        stage.addActor(gameField);
        stage.addActor(figureDispenser);

        // Must run after the actors are positioned, because it reads their current positions as
        // slide targets; it also schedules loadGame.
        showAppearAnimation();

        Gdx.input.setInputProcessor(inputProcessor);

        showTutorialIfNotShowed();
    }

    private void showTutorialIfNotShowed() {
        if (!game.getPreferences().getBoolean("TUTORIAL_SHOWED", false)) {
            game.getDomainObjectManager().getTutorial().show();
        }
    }


    private void gameOver(float finishAnimationDelay) {
        isGameOver = true;
        showNoMovesDialog(finishAnimationDelay);
    }

    private void showNoMovesDialog(float finishAnimationDelay) {
        if (noMovesDialog == null) {
            noMovesDialog = new NoMovesDialog();
        }
        // The dialog waits for the field's final figure animation, whose length the field passed
        // in.
        stage.addAction(Actions.sequence(Actions.delay(finishAnimationDelay), Actions.run(new Runnable() {
            @Override
            public void run() {
                noMovesDialog.show();
            }
        })));

    }

    private void animateGameOver() {
        // The score is read before the board animation starts and is carried into the delayed
        // callback.
        final int score = gameField.getScore();
        float finishAnimationDelay = gameField.animateGameOver(0);
        figureDispenser.clearWithAnimation(0);
        stage.addAction(Actions.sequence(Actions.delay(finishAnimationDelay), Actions.run(new Runnable() {
            @Override
            public void run() {
                showGameOverMenu(score);
            }
        })));
    }

    private void loadGame() {

        // Both loads run before the check, so each side tries to load even when the other fails.
        // If either fails, or the dispenser holds no figures, a new game replaces the partial
        // state.
        boolean figureDispenserLoaded = figureDispenser.loadState(game.getPreferences(), game.getCurrentMode());
        boolean gameFieldLoaded = gameField.loadState(game.getPreferences(), game.getCurrentMode());
        if (!gameFieldLoaded || !figureDispenserLoaded) {
            startNewGame();
        }

        if (!figureDispenser.hasFigures()) {
            startNewGame();
        }

        undoButton.setDisabled(!gameField.canUndo());
    }

    private void startNewGame() {
        isGameOver = false;

        // Clears at once without animation, unlike restartGame, and deals fresh figures
        // immediately.
        gameField.clear();
        figureDispenser.clear();
        figureDispenser.dispense();
        undoButton.setDisabled(true);
    }

    private void restartGame() {
        isGameOver = false;

        float finishAnimationDelay = gameField.clearWithAnimation();
        figureDispenser.clearWithAnimation(0);
        // New figures are dealt .02 seconds after the field's clear animation ends, so they never
        // appear on a board still being emptied.
        stage.addAction(Actions.sequence(Actions.delay(finishAnimationDelay + .02f), Actions.run(new Runnable() {
            @Override
            public void run() {
                figureDispenser.dispense();
            }
        })));

        undoButton.setDisabled(true);
    }

    private void showPauseMenu() {
        // Ignored after game over, while NoMovesDialog or the game over menu is in charge.
        if (!isGameOver) {
            // The menu and its listener are built once and reused across pauses.
            if (pauseMenu == null) {
                pauseMenu = new PauseMenu();
                pauseMenu.setMenuListener(new PauseMenu.PauseMenuListener() {
                    @Override
                    public void onHome() {
                        showGoneAnimation();
                    }

                    @Override
                    public void onRestart() {
                        restartGame();
                    }
                });
            }
            pauseMenu.show(gameField.getBestScore());
        }
    }

    private void showGameOverMenu(final int score) {
        if (gameOverMenu == null) {
            gameOverMenu = new GameOverMenu();
            gameOverMenu.setMenuListener(new GameOverMenu.GameOverMenuListener() {
                @Override
                public void onPlay() {
                    startNewGame();
                }

                @Override
                public void onShare() {
                    game.share(gameOverScore);
                }

                @Override
                public void onHome() {
                    showGoneAnimation();
                }
            });
        }
        // The menu and its listener are reused, so the listener reads the score of this game over.
        gameOverScore = score;
        // State is saved before the menu appears, so Play or Home starts from the finished board's
        // saved state.
        saveGame();
        game.getGameServices().submitScore(game.getCurrentMode(), score);
        // The best flag is set when the score equals the stored best, so a score that ties an
        // earlier best also counts.
        gameOverMenu.show(score, score == gameField.getBestScore());
        game.getAdManager().onGameOver();
    }


    @Override
    public void pause() {
        // Reached from the lifecycle as well as from the button and the back key. Each call saves
        // state and submits the current score, and it shows the pause menu unless the game is
        // over.
        super.pause();
        saveGame();
        game.getGameServices().submitScore(game.getCurrentMode(), gameField.getScore());
        showPauseMenu();
    }

    @Override
    public void hide() {
        super.hide();
        // super.hide has already emptied the stage; the field's contents are cleared as well.
        gameField.clear();
    }

    private void saveGame() {
        gameField.saveState(game.getPreferences(), game.getCurrentMode());
        figureDispenser.saveState(game.getPreferences(), game.getCurrentMode());
    }

    private void showAppearAnimation() {

        // Positions are reset because showGoneAnimation left these actors above the screen.
        scoreLabel.setPosition(0, Gdx.graphics.getHeight() * .9f);

        undoButton.setPosition(Gdx.graphics.getWidth() / 2 - Gdx.graphics.getHeight() * .157f - undoButton.getWidth(), Gdx.graphics.getHeight() * .888f);
        pauseButton.setPosition(Gdx.graphics.getWidth() / 2 + Gdx.graphics.getHeight() * .157f, Gdx.graphics.getHeight() * .888f);

        // Each actor jumps just off screen and slides back to the position read when the action
        // was built; undo returns to pause's height, which is the same .888 of the screen.
        scoreLabel.addAction(Actions.sequence(
                Actions.moveTo(scoreLabel.getX(), Gdx.graphics.getHeight()),
                Actions.moveTo(scoreLabel.getX(), scoreLabel.getY(), .3f, Interpolation.pow2Out)
        ));

        undoButton.addAction(Actions.sequence(
                Actions.moveTo(undoButton.getX(), Gdx.graphics.getHeight()),
                Actions.moveTo(undoButton.getX(), pauseButton.getY(), .3f, Interpolation.pow2Out)
        ));

        pauseButton.addAction(Actions.sequence(
                Actions.moveTo(pauseButton.getX(), Gdx.graphics.getHeight()),
                Actions.moveTo(pauseButton.getX(), pauseButton.getY(), .3f, Interpolation.pow2Out)
        ));

        // The field starts fully transparent and fades in over .5 seconds.
        gameField.setColor(1, 1, 1, 0);
        gameField.addAction(Actions.sequence(
                Actions.fadeIn(.5f)));

        figureDispenser.addAction(Actions.sequence(
                Actions.moveTo(figureDispenser.getX(), -figureDispenser.getHeight()),
                Actions.moveTo(figureDispenser.getX(), figureDispenser.getY(), .3f, Interpolation.pow2Out)
        ));

        // Loading waits for the .5 second fade, so figures appear on a visible board.
        stage.addAction(Actions.sequence(Actions.delay(.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                loadGame();
            }
        })));


    }

    private void showGoneAnimation() {
        // Input is switched off, so no tap lands during the .5 second exit before the menu screen
        // is shown.
        Gdx.input.setInputProcessor(null);
        scoreLabel.addAction(Actions.sequence(
                Actions.moveTo(scoreLabel.getX(), Gdx.graphics.getHeight(), .3f, Interpolation.pow2In)
        ));

        undoButton.addAction(Actions.sequence(
                Actions.moveTo(undoButton.getX(), Gdx.graphics.getHeight(), .3f, Interpolation.pow2In)
        ));

        pauseButton.addAction(Actions.sequence(
                Actions.moveTo(pauseButton.getX(), Gdx.graphics.getHeight(), .3f, Interpolation.pow2In)
        ));

        gameField.addAction(Actions.sequence(
                Actions.fadeOut(.5f)));


        figureDispenser.addAction(Actions.sequence(
                Actions.moveTo(figureDispenser.getX(), -figureDispenser.getHeight(), .3f, Interpolation.pow2In)
        ));

        stage.addAction(Actions.sequence(Actions.delay(.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                game.showMenuScreen(true);
            }
        })));
    }

    /**
     * Modal prompt shown when no moves remain: a shaded backdrop and a framed message with undo
     * and finish buttons. Both the backdrop and the group are added straight to the game's stage,
     * and the dialog holds input until a choice is made.
     */
    private class NoMovesDialog extends Group {
        private final Image bg;
        private final Image menuFrame;
        private final InputProcessor dialogInputProcessor;
        private InputProcessor parentInputProcessor;

        NoMovesDialog() {
            setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

            bg = new Image(game.getAssets().getAtlas().createPatch("bg_shade"));
            bg.setFillParent(true);

            NinePatch dialog = game.getAssets().getAtlas().createPatch("dialog_bg");
            // Scales the patch borders with screen height, taking 2048 as the reference height.
            dialog.scale(Gdx.graphics.getHeight() / 2048f, Gdx.graphics.getHeight() / 2048f);

            menuFrame = new Image(dialog);
            menuFrame.setSize(Gdx.graphics.getHeight() * .40527344f, Gdx.graphics.getHeight() * .3f);
            menuFrame.setPosition((Gdx.graphics.getWidth() - menuFrame.getWidth()) / 2, (Gdx.graphics.getHeight() - menuFrame.getHeight()) / 2);
            addActor(menuFrame);

            Label lblMessage = new Label(game.getBundle().get("no_moves"), game.getAssets().getSkin(), "big-red");
            lblMessage.setAlignment(Align.center);
            lblMessage.setWidth(Gdx.graphics.getWidth());
            lblMessage.setPosition(0, Gdx.graphics.getHeight() * .46f);

            float buttonSize = Gdx.graphics.getHeight() * .09375f;

            ImageButton finishButton = new ImageButton(game.getAssets().getSkin(), "ok");
            finishButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.getSoundManager().play(GameSound.CLICK);
                    hide();
                    animateGameOver();
                }
            });

            ImageButton undoButton = new ImageButton(game.getAssets().getSkin(), "undo_orange");
            undoButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.getSoundManager().play(GameSound.CLICK);
                    hide();
                    GameScreen.this.undo();
                }
            });

            finishButton.setSize(buttonSize, buttonSize);
            undoButton.setSize(buttonSize, buttonSize);
            // Each button is buttonSize wide. Undo spans from 1.59 to .59 sizes left of centre,
            // and finish from .59 to 1.59 right of it, leaving a symmetric gap of 1.18 sizes.
            undoButton.setPosition((getWidth() / 2) - 1.59f * buttonSize, Gdx.graphics.getHeight() * .36f);
            finishButton.setPosition((getWidth() / 2) + .59f * buttonSize, Gdx.graphics.getHeight() * .36f);

            addActor(lblMessage);
            addActor(finishButton);
            addActor(undoButton);

            // Back or F1 while the dialog is up counts as undo, not as pause.
            dialogInputProcessor = new InputMultiplexer(game.getStage(), new InputAdapter() {
                @Override
                public boolean keyDown(int keycode) {
                    if (keycode == Input.Keys.BACK || keycode == Input.Keys.F1) {
                        GameScreen.this.undo();
                        hide();
                    }
                    return true;
                }
            });
        }

        private void show() {
            // The frame takes the current theme color at each show.
            menuFrame.setColor(game.getColorTheme().getColor(0));
            // Pending hide actions and their removeActor steps are cancelled, so a quick reopen is
            // not removed partway through its animation.
            clearActions();
            bg.clearActions();


            bg.setColor(1, 1, 1, 0);
            bg.addAction(Actions.alpha(.7f, .2f));

            // Scale starts at zero height and swings open; sizeChanged keeps the origin centred,
            // so the dialog grows from the middle.
            setScale(1, 0);
            addAction(Actions.scaleTo(1, 1, .2f, Interpolation.swingOut));
            setPosition(0, Gdx.graphics.getHeight() * .46f);

            game.getStage().addActor(bg);

            game.getStage().addActor(this);


            // Saves whichever processor was active so hide can restore it, then takes over input.
            parentInputProcessor = Gdx.input.getInputProcessor();
            Gdx.input.setInputProcessor(dialogInputProcessor);
        }

        void hide() {
            clearActions();
            bg.clearActions();


            // The backdrop and the dialog leave the stage only after their .2 second exit
            // animations.
            bg.addAction(Actions.sequence(Actions.fadeOut(.2f), Actions.removeActor()));

            addAction(Actions.sequence(Actions.scaleTo(1, 0, .2f, Interpolation.swingIn), Actions.removeActor()));

            // Hands input back to the processor saved by show.
            Gdx.input.setInputProcessor(parentInputProcessor);
        }

        @Override
        protected void sizeChanged() {
            super.sizeChanged();
            // Keeps the scale origin at the group's centre whenever its size changes.
            setOrigin(Align.center);
        }
    }

}

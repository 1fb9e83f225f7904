/*
 * Builds and animates the main menu: a logo, a two-by-two grid of game-mode buttons that show each
 * mode's stored best score, and a bottom row of four small buttons for leaderboards, achievements,
 * options and themes. The constructor creates and sizes every actor and wires its click listener,
 * and show() loads the scores, adds the actors to the stage and plays the entrance animation.
 * Choosing a mode records it on the game, blocks input and plays the exit animation, and a delayed
 * stage action then switches to the game screen. All sizes and offsets are fractions of the screen
 * height, so the layout scales with the display.
 */
package io.puzzle.unblocked.games.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import io.puzzle.unblocked.games.domain.GameMode;
import io.puzzle.unblocked.games.domain.GameSound;
import io.puzzle.unblocked.games.domain.ModeButton;
import io.puzzle.unblocked.games.domain.OptionsMenu;
import io.puzzle.unblocked.games.domain.figures.ThemeMenu;
import io.puzzle.unblocked.games.util.SecureIntHolder;

public class MenuScreen extends BaseScreen {
    /**
     * Created on the first tap of their buttons and reused on later taps; they stay null until
     * then.
     */
    private OptionsMenu optionsMenu;
    private ThemeMenu themeMenu;

    /**
     * Field initializers run after the superclass constructor, so this captures whatever stage
     * BaseScreen's constructor set. The stage sees each event first, and the adapter handles keys
     * the stage does not consume.
     */
    private InputProcessor ip = new InputMultiplexer(stage, new InputAdapter() {
        @Override
        public boolean keyDown(int keycode) {
            if(keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                game.exit();
            }
            // Returning true marks every key as handled, not only the two exit keys.
            return true;
        }
    });

    private final Image logo;
    private final ModeButton classicBtn;
    private final ModeButton classicRotationBtn;
    private final ModeButton gravityBtn;
    private final ModeButton gravityRotationBtn;

    private final ImageButton recordsButton;
    private final ImageButton achievementsButton;
    private final ImageButton optionsButton;
    private final ImageButton themes;

    public MenuScreen(){
        super();
        // With a 1024-pixel-high screen this gives 192-pixel mode buttons.
        int buttonSize = (int) (Gdx.graphics.getHeight() * 0.1875f);
        logo = new Image(game.getAssets().getAtlas().findRegion("logo"));
        // The size ratio is 5:1, for example 500 by 100 at a height of 1024. The logo is then
        // centred horizontally with its bottom edge at 81% of the height.
        logo.setSize(Gdx.graphics.getHeight() * 0.48828125f, Gdx.graphics.getHeight() * 0.09765625f);
        logo.setPosition((Gdx.graphics.getWidth() - logo.getWidth()) / 2, Gdx.graphics.getHeight() * 0.81f);

        classicBtn = new ModeButton(game.getAssets().getSkin(), "classic");
        classicBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(GameSound.CLICK);
                game.setGameMode(GameMode.CLASSIC);
                // Clearing the input processor stops further taps and key presses while the exit
                // animation runs and the game screen is being switched in.
                Gdx.input.setInputProcessor(null);
                showGoneAnimation();
            }
        });
        classicBtn.setSize(buttonSize, buttonSize);

        classicRotationBtn = new ModeButton(game.getAssets().getSkin(), "classic_rotation");
        classicRotationBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(GameSound.CLICK);
                game.setGameMode(GameMode.CLASSIC_ROTATION);
                Gdx.input.setInputProcessor(null);
                showGoneAnimation();
            }
        });
        classicRotationBtn.setSize(buttonSize, buttonSize);

        gravityBtn = new ModeButton(game.getAssets().getSkin(), "gravity");
        gravityBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(GameSound.CLICK);
                game.setGameMode(GameMode.GRAVITY);
                Gdx.input.setInputProcessor(null);
                showGoneAnimation();
            }
        });
        gravityBtn.setSize(buttonSize, buttonSize);

        gravityRotationBtn = new ModeButton(game.getAssets().getSkin(), "gravity_rotation");
        gravityRotationBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(GameSound.CLICK);
                game.setGameMode(GameMode.GRAVITY_ROTATION);
                Gdx.input.setInputProcessor(null);
                showGoneAnimation();
            }
        });
        gravityRotationBtn.setSize(buttonSize, buttonSize);

        // The columns sit 0.01h either side of the centre, which leaves a 0.02h gap. The rows are
        // 0.51h - 0.3025h = 0.2075h apart, which is the 0.1875h button size plus the same 0.02h
        // gap. At h = 1024 that is a 192-pixel button with roughly 20 pixels between buttons in
        // both directions.
        classicBtn.setPosition((int)(Gdx.graphics.getWidth() / 2 - Gdx.graphics.getHeight() * 0.01f - buttonSize),
                (int)(Gdx.graphics.getHeight() * 0.51f));
        classicRotationBtn.setPosition((int)(Gdx.graphics.getWidth() / 2 + Gdx.graphics.getHeight() * 0.01f),
                (int)(Gdx.graphics.getHeight() * 0.51f));
        gravityBtn.setPosition((int)(Gdx.graphics.getWidth() / 2 - Gdx.graphics.getHeight() * 0.01f - buttonSize),
                (int)(Gdx.graphics.getHeight() * 0.3025f));
        gravityRotationBtn.setPosition((int)(Gdx.graphics.getWidth() / 2 + Gdx.graphics.getHeight() * 0.01f),
                (int)(Gdx.graphics.getHeight() * 0.3025f));


        recordsButton = new ImageButton(game.getAssets().getSkin(), "records");
        recordsButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(GameSound.CLICK);
                game.getGameServices().showLeaderboards();
            }
        });
        achievementsButton = new ImageButton(game.getAssets().getSkin(), "achievements");
        achievementsButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(GameSound.CLICK);
                game.getGameServices().showAchievements();
            }
        });
        optionsButton = new ImageButton(game.getAssets().getSkin(), "options");
        optionsButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(GameSound.CLICK);
                // The menu is created once on the first tap and shown again on each later tap.
                if(optionsMenu == null) {
                    optionsMenu = new OptionsMenu();
                }
                optionsMenu.show();
            }
        });
        themes = new ImageButton(game.getAssets().getSkin(), "themes");
        themes.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(GameSound.CLICK);
                if(themeMenu == null) {
                    themeMenu = new ThemeMenu();
                }
                themeMenu.show();
            }
        });

        // Half the mode-button size, for example 96 pixels at a height of 1024.
        int smallButtonSize = (int) (Gdx.graphics.getHeight() * 0.09375f);
        recordsButton.setSize(smallButtonSize, smallButtonSize);
        achievementsButton.setSize(smallButtonSize, smallButtonSize);
        optionsButton.setSize(smallButtonSize, smallButtonSize);
        themes.setSize(smallButtonSize, smallButtonSize);

        setButtonsPositions();


    }

    @Override
    public void show() {
        super.show();
        // The menu's multiplexer is installed again on every show, because a mode click left the
        // input processor null.
        Gdx.input.setInputProcessor(ip);

        // One holder is reused for all four modes; each decode replaces the value read by the
        // following getValue().
        SecureIntHolder holder = new SecureIntHolder();

        // The stored string is found under the mode name plus "_BST" and is decoded with a second
        // string built from the mode name. The decoded value becomes the score shown on that
        // mode's button.
        holder.decode(game.getPreferences().getString(GameMode.CLASSIC.name() + "_BST"), GameMode.CLASSIC.name() + "slt");
        classicBtn.setScore(holder.getValue());
        holder.decode(game.getPreferences().getString(GameMode.CLASSIC_ROTATION.name() + "_BST"), GameMode.CLASSIC_ROTATION.name() + "slt");
        classicRotationBtn.setScore(holder.getValue());
        holder.decode(game.getPreferences().getString(GameMode.GRAVITY.name() + "_BST"), GameMode.GRAVITY.name() + "slt");
        gravityBtn.setScore(holder.getValue());
        holder.decode(game.getPreferences().getString(GameMode.GRAVITY_ROTATION.name() + "_BST"), GameMode.GRAVITY_ROTATION.name() + "slt");
        gravityRotationBtn.setScore(holder.getValue());

        stage.addActor(logo);
        stage.addActor(classicBtn);
        stage.addActor(classicRotationBtn);
        stage.addActor(gravityBtn);
        stage.addActor(gravityRotationBtn);

        stage.addActor(recordsButton);
        stage.addActor(achievementsButton);
        stage.addActor(optionsButton);
        stage.addActor(themes);

        // Runs after the actors are on the stage, so their actions are processed by the stage from
        // the next frame on.
        showAppearAnimation();
    }

    private void setButtonsPositions(){
        // All four small buttons share one size, so the width of any one of them stands for all.
        int buttonWidth = (int) achievementsButton.getWidth();

        // The row spans 0.395h centred on the screen, which matches the width of the mode grid
        // (two 0.1875h buttons plus the 0.02h gap). Halving the width uses integer division.
        float startX = Gdx.graphics.getWidth() / 2 - Gdx.graphics.getHeight() * 0.1975f;
        // The space left after four buttons is split into three equal gaps. At h = 1024 with
        // 96-pixel buttons: (404.48 - 384) / 3 ≈ 6.83, so the buttons start at startX, +102.8,
        // +205.7 and +308.5, and the last one ends at the right edge of the span.
        float offset = (Gdx.graphics.getWidth() / 2 + Gdx.graphics.getHeight() * 0.1975f - startX - buttonWidth * 4) / 3;
        recordsButton.setPosition(startX, Gdx.graphics.getHeight() * 0.05f);
        achievementsButton.setPosition(buttonWidth + startX + offset, Gdx.graphics.getHeight() * 0.05f);
        optionsButton.setPosition((buttonWidth + offset) * 2 + startX, Gdx.graphics.getHeight() * 0.05f);
        themes.setPosition((buttonWidth + offset) * 3 + startX, Gdx.graphics.getHeight() * 0.05f);

    }

    private void showAppearAnimation(){
        // The exit animation leaves the actors off screen, so their home positions are restored
        // here before each entrance is built.
        setButtonsPositions();
        logo.setPosition((Gdx.graphics.getWidth() - logo.getWidth()) / 2, Gdx.graphics.getHeight() * 0.81f);

        int buttonSize = (int) (Gdx.graphics.getHeight() * 0.1875f);
        classicBtn.setPosition((int)(Gdx.graphics.getWidth() / 2 - Gdx.graphics.getHeight() * 0.01f - buttonSize),
                (int)(Gdx.graphics.getHeight() * 0.51f));
        classicRotationBtn.setPosition((int)(Gdx.graphics.getWidth() / 2 + Gdx.graphics.getHeight() * 0.01f),
                (int)(Gdx.graphics.getHeight() * 0.51f));
        gravityBtn.setPosition((int)(Gdx.graphics.getWidth() / 2 - Gdx.graphics.getHeight() * 0.01f - buttonSize),
                (int)(Gdx.graphics.getHeight() * 0.3025f));
        gravityRotationBtn.setPosition((int)(Gdx.graphics.getWidth() / 2 + Gdx.graphics.getHeight() * 0.01f),
                (int)(Gdx.graphics.getHeight() * 0.3025f));


        // The moveTo target is read from the actor's current home position when the action is
        // created, before the instant moveBy runs. Each actor therefore jumps off screen and then
        // eases back to where it was placed.
        logo.addAction(Actions.sequence(Actions.moveBy(Gdx.graphics.getHeight() * 0.7f, 0), Actions.moveTo(logo.getX(), logo.getY(), 0.5f, Interpolation.pow2Out)));
        // The mode buttons enter from 0.6h to the left. Delay plus duration gives arrival times of
        // 0.6, 0.5, 0.6 and 0.5 seconds for the four buttons in order.
        classicBtn.addAction(Actions.sequence(Actions.moveBy(-Gdx.graphics.getHeight() * 0.6f, 0), Actions.delay(0.2f),
                Actions.moveTo(classicBtn.getX(), classicBtn.getY(), 0.4f, Interpolation.pow2Out)));
        classicRotationBtn.addAction(Actions.sequence(Actions.moveBy(-Gdx.graphics.getHeight() * 0.6f, 0),
                Actions.moveTo(classicRotationBtn.getX(), classicRotationBtn.getY(), 0.5f, Interpolation.pow2Out)));
        gravityBtn.addAction(Actions.sequence(Actions.moveBy(-Gdx.graphics.getHeight() * 0.6f, 0), Actions.delay(0.3f),
                Actions.moveTo(gravityBtn.getX(), gravityBtn.getY(), 0.3f, Interpolation.pow2Out)));
        gravityRotationBtn.addAction(Actions.sequence(Actions.moveBy(-Gdx.graphics.getHeight() * 0.6f, 0), Actions.delay(0.1f),
                Actions.moveTo(gravityRotationBtn.getX(), gravityRotationBtn.getY(), 0.4f, Interpolation.pow2Out)));

        // The bottom row enters from 0.7h to the right like the logo. The delays of 0.1 s per
        // button are offset by durations that shrink by 0.1 s, so all four arrive together at 0.5
        // seconds.
        recordsButton.addAction(Actions.sequence(Actions.moveBy(Gdx.graphics.getHeight() * 0.7f, 0),
                Actions.moveTo(recordsButton.getX(), recordsButton.getY(), 0.5f, Interpolation.pow2Out)));
        achievementsButton.addAction(Actions.sequence(Actions.moveBy(Gdx.graphics.getHeight() * 0.7f, 0), Actions.delay(0.1f),
                Actions.moveTo(achievementsButton.getX(), achievementsButton.getY(), 0.4f, Interpolation.pow2Out)));
        optionsButton.addAction(Actions.sequence(Actions.moveBy(Gdx.graphics.getHeight() * 0.7f, 0), Actions.delay(0.2f),
                Actions.moveTo(optionsButton.getX(), optionsButton.getY(), 0.3f, Interpolation.pow2Out)));
        themes.addAction(Actions.sequence(Actions.moveBy(Gdx.graphics.getHeight() * 0.7f, 0), Actions.delay(0.3f),
                Actions.moveTo(themes.getX(), themes.getY(), 0.2f, Interpolation.pow2Out)));
    }

    private void showGoneAnimation(){
        // Each actor keeps moving in the direction it entered: the logo and the bottom row leave
        // to the left, and the mode buttons leave to the right. The pow2In easing speeds them up
        // as they go.
        logo.addAction(Actions.sequence(Actions.moveBy(-Gdx.graphics.getHeight() * 0.7f, 0, 0.5f, Interpolation.pow2In)));
        classicBtn.addAction(Actions.sequence(Actions.delay(0.2f), Actions.moveBy(Gdx.graphics.getHeight() * 0.6f, 0, 0.4f, Interpolation.pow2In)));
        classicRotationBtn.addAction(Actions.sequence(Actions.moveBy(Gdx.graphics.getHeight() * 0.6f, 0, 0.5f, Interpolation.pow2In)));
        gravityBtn.addAction(Actions.sequence(Actions.delay(0.3f), Actions.moveBy(Gdx.graphics.getHeight() * 0.6f, 0, 0.3f, Interpolation.pow2In)));
        gravityRotationBtn.addAction(Actions.sequence(Actions.delay(0.1f), Actions.moveBy(Gdx.graphics.getHeight() * 0.6f, 0, 0.4f, Interpolation.pow2In)));

        recordsButton.addAction(Actions.sequence(Actions.moveBy(-Gdx.graphics.getHeight() * 0.7f, 0, 0.5f, Interpolation.pow2In)));
        achievementsButton.addAction(Actions.sequence(Actions.delay(0.1f), Actions.moveBy(-Gdx.graphics.getHeight() * 0.7f, 0, 0.4f, Interpolation.pow2In)));
        optionsButton.addAction(Actions.sequence(Actions.delay(0.2f), Actions.moveBy(-Gdx.graphics.getHeight() * 0.7f, 0, 0.3f, Interpolation.pow2In)));
        themes.addAction(Actions.sequence(Actions.delay(0.3f), Actions.moveBy(-Gdx.graphics.getHeight() * 0.7f, 0, 0.2f, Interpolation.pow2In)));

        // The longest exit motion ends at 0.6 seconds (delay 0.2 + 0.4, and delay 0.3 + 0.3), so
        // the 0.8-second delay lets every actor leave the screen before the game screen is shown.
        stage.addAction(Actions.sequence(Actions.delay(0.8f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        game.showGameScreen();
                    }
                })));
    }

    public void configureAdsOption() {
        // Does nothing until the options menu has been opened once, since it is only created on
        // that first tap.
        if(optionsMenu != null) {
            optionsMenu.configureAdsOption();
        }
    }
}

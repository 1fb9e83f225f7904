/*
 * Builds a modal game-over overlay as a scene2d group: a shaded full-screen background, a tinted
 * frame, title, score and optional new-record labels, and share, play, home and close buttons, all
 * sized from the screen height. show() saves the current input processor, routes input to the game
 * stage plus a back-key handler, and animates the overlay in. hide() restores the saved processor
 * and animates both actors out before removing them. Button clicks play a click sound and report
 * to the GameOverMenuListener, so setMenuListener must be called before any button can be clicked.
 */
package io.puzzle.unblocked.games.domain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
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

public class GameOverMenu extends Group{
    
    private final MyGame game;

    /**
     * Kept outside the group and added straight to the stage in show(), so it covers the whole
     * screen behind the frame and fades on its own.
     */
    private final Image background;
    private final Image menuFrame;
    private final Label scoreLabel;
    /**
     * Not added in the constructor; show() attaches or detaches it depending on the newRecord
     * flag.
     */
    private final Label newRecordLabel;

    /**
     * Whatever processor was active when show() ran; hide() puts it back, so hide() relies on
     * show() having run first.
     */
    private InputProcessor parentInputProcessor;
    private InputProcessor inputProcessor;
    private GameOverMenuListener menuListener;

    public GameOverMenu(){
        game = (MyGame) Gdx.app.getApplicationListener();

        // Setting the size triggers sizeChanged(), which centres the origin so the scale
        // animations grow and shrink from the middle of the screen.
        setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // background
        background = new Image(game.getAssets().getAtlas().createPatch("bg_shade"));
        background.setFillParent(true);

        // menu frame
        NinePatch patch = game.getAssets().getAtlas().createPatch("gameover_bg");
        // Scales the nine-patch borders against a 2048-pixel-high reference, so on a
        // 1024-pixel-high screen the borders are drawn at 0.5.
        patch.scale(Gdx.graphics.getHeight() / 2048f, Gdx.graphics.getHeight() / 2048f);
        menuFrame = new Image(patch);
        // Both dimensions follow the height, e.g. on a 2048-pixel-high screen the frame is 1048 by
        // about 840 pixels, centred by the next line.
        menuFrame.setSize(Gdx.graphics.getHeight() * 0.51171875f, Gdx.graphics.getHeight() * 0.41f);
        menuFrame.setPosition(Gdx.graphics.getWidth() / 2 - menuFrame.getWidth() / 2, Gdx.graphics.getHeight() / 2 - menuFrame.getHeight() / 2);

        // title
        Label titleLabel = new Label(game.getBundle().get("game_over"), game.getAssets().getSkin(), "big-red");
        titleLabel.setWidth(Gdx.graphics.getWidth());
        titleLabel.setAlignment(Align.center);
        titleLabel.setPosition(0, Gdx.graphics.getHeight() * 0.56f);

        scoreLabel = new Label("", game.getAssets().getSkin(), "big-digits");
        scoreLabel.setWidth(Gdx.graphics.getWidth());
        scoreLabel.setAlignment(Align.center);
        scoreLabel.setPosition(0, Gdx.graphics.getHeight() * 0.51f);

        newRecordLabel = new Label(game.getBundle().get("new_record"), game.getAssets().getSkin(), "med-yellow");
        newRecordLabel.setWidth(Gdx.graphics.getWidth());
        newRecordLabel.setAlignment(Align.center);
        newRecordLabel.setPosition(0, Gdx.graphics.getHeight() * 0.42f);

        float buttonSize = Gdx.graphics.getHeight() * 0.09375f;

        final ImageButton shareButton = new ImageButton(game.getAssets().getSkin(), "share");
        shareButton.setSize(buttonSize, buttonSize);
        // Share sits at centre minus 2.15 button widths, so its right edge is 1.15 widths left of
        // centre, leaving a 0.65-width gap to the centred play button; home mirrors this at centre
        // plus 1.15.
        shareButton.setPosition(Gdx.graphics.getWidth() / 2 - shareButton.getWidth() * 2.15f, Gdx.graphics.getHeight() * 0.31f);
        shareButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(GameSound.CLICK);
                menuListener.onShare();
            }
        });
        final ImageButton playButton = new ImageButton(game.getAssets().getSkin(), "play");
        playButton.setSize(buttonSize, buttonSize);
        playButton.setPosition(Gdx.graphics.getWidth() / 2 - playButton.getWidth() / 2, Gdx.graphics.getHeight() * 0.31f);
        playButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(GameSound.CLICK);
                hide();
                menuListener.onPlay();
            }
        });
        final ImageButton homeButton = new ImageButton(game.getAssets().getSkin(), "home");
        homeButton.setSize(buttonSize, buttonSize);
        homeButton.setPosition(Gdx.graphics.getWidth() / 2 + homeButton.getWidth() * 1.15f, Gdx.graphics.getHeight() * 0.31f);
        homeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(GameSound.CLICK);
                hide();
                menuListener.onHome();
            }
        });
        final ImageButton closeButton = new ImageButton(game.getAssets().getSkin(), "close");
        closeButton.setSize(buttonSize, buttonSize);
        closeButton.setPosition(Gdx.graphics.getWidth() / 2 + closeButton.getWidth() * 1.65f, Gdx.graphics.getHeight() * 0.605f);
        closeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.getSoundManager().play(GameSound.CLICK);
                hide();
                menuListener.onPlay();
            }
        });

        addActor(menuFrame);
        addActor(titleLabel);
        addActor(scoreLabel);
        addActor(homeButton);
        addActor(shareButton);
        addActor(playButton);
        addActor(closeButton);

        // The stage comes first in the multiplexer, so its widgets see events before the key
        // handler; the handler only consumes BACK or F1 and returns false for every other key.
        inputProcessor = new InputMultiplexer(game.getStage(),
                new InputAdapter(){
                    @Override
                    public boolean keyDown(int keycode) {
                        boolean result = false;
                        if(keycode == Keys.BACK || keycode == Keys.F1){
                            result = true;
                            hide();
                            game.showMenuScreen(true);
                        }
                        return result;
                    }
                });
    }
    
    public void setMenuListener(GameOverMenuListener menuListener){
        this.menuListener = menuListener;
    }
    
    public void show(int score, boolean newRecord){
        parentInputProcessor = Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(inputProcessor);
        // Clearing pending actions stops an unfinished hide() sequence from removing the overlay
        // again right after it is re-shown.
        clearActions();
        background.clearActions();
        menuFrame.setColor(game.getColorTheme().getColor(0));
        scoreLabel.setText(score + "");
        game.getSoundManager().play(GameSound.GAME_OVER);
        if(newRecord){
            // With a record the score sits higher at 51% of the height to leave room for the
            // record label at 42%; otherwise it drops to 49%.
            scoreLabel.setPosition(0, Gdx.graphics.getHeight() * 0.51f);
            addActor(newRecordLabel);
        } else{
            scoreLabel.setPosition(0, Gdx.graphics.getHeight() * 0.49f);
            if(newRecordLabel.hasParent()){
                newRecordLabel.remove();
            }
        }
        background.setColor(1f, 1f, 1f, 0f);
        background.addAction(Actions.fadeIn(0.2f));
        // Starts vertically collapsed and springs to full height; swingOut overshoots slightly
        // before settling.
        setScale(1, 0);
        addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut));
        
        game.getStage().addActor(background);
        game.getStage().addActor(this);
    }

    private void hide(){
        // Input returns to the previous screen right away, while the actors remain on stage for
        // the 0.2 s exit animation.
        Gdx.input.setInputProcessor(parentInputProcessor);
        clearActions();
        background.clearActions();
        background.addAction(Actions.sequence(Actions.fadeOut(0.2f),
                    Actions.removeActor()));
        addAction(Actions.sequence(Actions.scaleTo(1, 0, 0.2f, Interpolation.swingIn),
                    Actions.removeActor()));
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        // Keeps the scale origin at the centre whenever the size changes.
        setOrigin(Align.center);
    }
    
    public interface GameOverMenuListener{
        void onHome();
        void onShare();
        void onPlay();
    }
    
}

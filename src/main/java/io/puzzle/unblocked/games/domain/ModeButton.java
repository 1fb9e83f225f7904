/*
 * Draws a mode button that shows a trophy icon and a score as one centred pair near the bottom of
 * the button. setScore updates the text and re-lays out the pair, and sizeChanged resizes the
 * trophy from the screen height.
 */
package io.puzzle.unblocked.games.domain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

import io.puzzle.unblocked.games.MyGame;
import io.puzzle.unblocked.games.manager.Assets;

public class ModeButton extends ImageButton {
    
    private Image trophy;
    private Label score;
    
    public ModeButton(Skin skin, String styleName){
        super(skin, styleName);
        Assets assets = ((MyGame) Gdx.app.getApplicationListener()).getAssets();
        score = new Label("0", assets.getSkin());
        score.setAlignment(Align.center);
        trophy = new Image(assets.getAtlas().findRegion("trophy"));
        addActor(score);
        addActor(trophy);
    }
    
    public void setScore(int value){
        score.setText(Integer.toString(value));
        score.pack();
        // pack() has just updated the score width. The trophy is placed so trophy plus score are
        // centred, shifted left by 1% of the button width.
        trophy.setPosition(getWidth() / 2 - (trophy.getWidth() + score.getWidth()) / 2 - getWidth() * 0.01f,
                getHeight() * 0.08f);
        // Puts the score 1% of the width to the right of the trophy, slightly lower than the icon.
        score.setPosition(trophy.getRight() + getWidth() * 0.01f, getHeight() * 0.04f);
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        // sizeChanged can run from the superclass constructor before trophy and score are
        // assigned, so layout is skipped until they exist.
        if(trophy != null){
            trophy.setSize(Gdx.graphics.getHeight() * 0.0332f, Gdx.graphics.getHeight() * 0.0332f);
            trophy.setPosition(getWidth() / 2 - (trophy.getWidth() + score.getWidth()) / 2 - getWidth() * 0.01f,
                getHeight() * 0.08f);
            score.setPosition(trophy.getRight() + getWidth() * 0.01f, getHeight() * 0.04f);
    }
    
    }
    
}

/*
 * A square cell made of a primary-colour image drawn over a shadow, with an optional half-size
 * secondary inset. It also has four link images that slide out toward neighbouring sides. Colours
 * are indexes into the current theme's block textures, which only setPrimaryColor loads, so it
 * must run before a non-zero setSecondaryColor. Blocks are pooled: free hands the block back, and
 * reset clears its actions, scale and inset.
 */
package io.puzzle.unblocked.games.domain;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;

import io.puzzle.unblocked.games.MyGame;

public class Block extends Group implements Pool.Poolable {

	private final MyGame game = (MyGame) Gdx.app.getApplicationListener();

	private Image primary, secondary, shadow;
	private Image[] links;
	private int primaryColor, secondaryColor;
	/**
	 * Cached by setPrimaryColor and reused by setSecondaryColor, so a theme change takes effect
	 * only at the next primary colour set.
	 */
	private TextureRegion[] currentTextures;

	private Pool<Block> pool;

	public Block() {
		primary = new Image();
		primary.setFillParent(true);
		secondary = new Image();
		shadow = new Image(game.getAssets().getAtlas().findRegion("empty"));
		shadow.setFillParent(true);
		// The link indexes are 0 top, 1 right, 2 bottom and 3 left, matching the linkTo methods.
		links = new Image[4];
		for (int i = 0; i < links.length; i++) {
			links[i] = new Image();
			links[i].setFillParent(true);
		}
		// The shadow is added first so it draws beneath the primary image.
		addActor(shadow);
		addActor(primary);
	}

	public int getPrimaryColor() {
		return primaryColor;
	}

	public void setPrimaryColor(int primaryColor) {
		currentTextures = game.getAssets().getBlockTextures(game.getColorTheme());
		this.primaryColor = primaryColor;
		primary.setDrawable(new TextureRegionDrawable(currentTextures[primaryColor]));

		for (int i = 0; i < links.length; i++) {
			links[i].setDrawable(new TextureRegionDrawable(currentTextures[primaryColor]));
		}
	}

	public int getSecondaryColor() {
		return secondaryColor;
	}

	public void setSecondaryColor(int secondaryColor) {
		// Zero means no inset, so the secondary image is detached instead of being drawn with
		// texture 0.
		if (secondaryColor == 0) {
			this.secondaryColor = 0;
			secondary.remove();
		} else {
			this.secondaryColor = secondaryColor;
			secondary.setDrawable(new TextureRegionDrawable(currentTextures[secondaryColor]));
			// Sized from the current block size, so set the size first. A 40-unit block gets a 20
			// by 20 inset at (10, 10).
			secondary.setSize(getWidth() * .5f, getHeight() * .5f);
			secondary.setPosition(getWidth() * .25f, getHeight() * .25f);
			addActor(secondary);
			secondary.toFront();
		}
	}

	public void raiseShadow(float speed) {
		// Grows by 6% around the centre origin set in sizeChanged, so it shows around the primary
		// image.
		shadow.addAction(scaleTo(1.06f, 1.06f, speed));
	}

	public void hideShadow(float delay, float duration) {
		shadow.addAction(sequence(
				delay(delay),
				scaleTo(1.0f, 1.0f, duration, Interpolation.pow5In)
		));
	}

	public void setPool(Pool<Block> pool) {
		this.pool = pool;
	}

	public void free() {
		if (pool != null) {
			pool.free(this);
		}
	}

	@Override
	public void reset() {
		clearActions();
		setScale(1);
		shadow.setScale(1);
		setSecondaryColor(0);
	}

	public void linkToTop(float delay) {
		// Sent behind the primary image, the link slides up 15% of the block height in 0.1 s after
		// the delay. This bridges the gap to the neighbour above.
		addActor(links[0]);
		links[0].toBack();
		links[0].addAction(
				sequence(
						delay(delay),
						moveTo(0, getHeight() * 0.15f, 0.1f)
				)
		);
	}

	public void linkToRight(float delay) {
		addActor(links[1]);
		links[1].toBack();
		links[1].addAction(
				sequence(
						delay(delay),
						moveTo(getWidth() * 0.15f, 0, 0.1f)
				)
		);
	}

	public void linkToBottom(float delay) {
		addActor(links[2]);
		links[2].toBack();
		links[2].addAction(
				sequence(
						delay(delay),
						moveTo(0, -getHeight() * 0.15f, 0.1f)
				)
		);
	}

	public void linkToLeft(float delay) {
		addActor(links[3]);
		links[3].toBack();
		links[3].addAction(
				sequence(
						delay(delay),
						moveTo(-getWidth() * 0.15f, 0, 0.1f)
				)
		);
	}

	/**
	 * Each attached link slides home in 0.05 s and then detaches, so a later linkTo adds it
	 * afresh.
	 */
	public void unlink() {
		for (int i = 0; i < links.length; i++) {
			if (links[i].hasParent()) {
				links[i].addAction(
						sequence(
								moveTo(0, 0, 0.05f),
								Actions.removeActor()
						)
				);
			}
		}
	}

	@Override
	protected void sizeChanged() {
		super.sizeChanged();
		// Centre origins make the scaling in raiseShadow, hideShadow and reset grow evenly on all
		// sides.
		shadow.setOrigin(getWidth() / 2, getHeight() / 2);
		setOrigin(Align.center);
	}
}

/*
 * A particle effect for erased blocks, loaded from blocks.parts with images from the shared atlas.
 * setTint recolours the emitter named blocks in the effect created by init.
 */
package io.puzzle.unblocked.games.domain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.utils.Pool;

import io.puzzle.unblocked.games.MyGame;

public class EraseParticleEffect extends ParticleEffectActor {

	private float[] rgb = new float[3];

	public EraseParticleEffect(Pool pool) {
		super(pool);
	}

	public EraseParticleEffect() {
		this(null);
	}

	public void setTint(Color c) {
		rgb[0] = c.r;
		rgb[1] = c.g;
		rgb[2] = c.b;
		pe.findEmitter("blocks").getTint().setColors(rgb);
	}

	@Override
	protected void init() {
		pe = new ParticleEffect();
		pe.load(Gdx.files.internal("blocks.parts"),
				((MyGame)Gdx.app.getApplicationListener()).getAssets().getAtlas());
		// Scaled against a 900-pixel-tall screen, so at 1800 pixels the effect doubles in size.
		pe.scaleEffect(Gdx.graphics.getHeight() / 900f);
		pe.start();
	}
}

/*
 * Fills the screen with 25 translucent particles from the shared atlas that fall in an endless
 * loop. Each particle waits a random delay of up to 20 seconds. It then keeps jumping to a random
 * x on the top edge and sliding down past the bottom.
 */
package io.puzzle.unblocked.games.domain;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import io.puzzle.unblocked.games.MyGame;

public class BackgroundAnimation extends Group {

	public BackgroundAnimation() {
		super();
		setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		MyGame game = (MyGame) Gdx.app.getApplicationListener();
		TextureAtlas.AtlasRegion bgTexture = game.getAssets().getAtlas().findRegion("bg_particle");

		final int maxSize = Gdx.graphics.getHeight() / 32;
		final int minSize = Gdx.graphics.getHeight() / 64;
		final int layers = 25;
		// On a 900-pixel-tall screen, minSize is 14 and maxSize is 28, so step is 0.56 and the
		// sizes run from 14 up to 27.44.
		final float step = (maxSize - minSize) / (float) layers;
		Image[] particles = new Image[layers];
		for (int i = 0; i < particles.length; i++) {
			particles[i] = new Image(bgTexture);
			// Larger particles are also more opaque: alpha goes from 0.1 at index 0 to 0.58 at
			// index 24.
			particles[i].setColor(1, 1, 1, 0.1f + 0.02f * i);
			particles[i].setSize(minSize + i * step, minSize + i * step);
			particles[i].setPosition(0, Gdx.graphics.getHeight());
			final Image particle = particles[i];
			// The fall of 1.1 screen heights takes the particle past the bottom edge. Small
			// particles fall slowest, at 20.5 s for index 0, against 15.22 s for index 24.
			particles[i].addAction(sequence(
					delay(MathUtils.random() * 20),
					forever(sequence(
							run(new Runnable() {
								@Override
								public void run() {
									particle.setPosition(MathUtils.random() * Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
								}
							}),
							Actions.moveBy(0, -Gdx.graphics.getHeight() * 1.1f, 15 + (layers - i) * 0.22f)
					))
			));
			addActor(particles[i]);
		}
	}

}

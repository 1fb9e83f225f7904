/*
 * Builds a modal overlay for picking the colour theme: a full-screen shade image plus this group,
 * which holds a centred frame, a title, five theme buttons and a close button, all sized from the
 * screen height. show() saves the current input processor, installs a multiplexer of the game
 * stage and a back/escape key handler, and animates the shade and the group onto the stage. hide()
 * restores the saved processor and animates both away before they remove themselves. Theme buttons
 * change the game's theme and recolour the frame at once.
 */
package io.puzzle.unblocked.games.domain.figures;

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
import io.puzzle.unblocked.games.domain.ColorTheme;
import io.puzzle.unblocked.games.domain.GameSound;

public class ThemeMenu extends Group {

	/**
	 * Field initialisers run before the constructor body, so game is ready for every call below;
	 * the cast fails unless the application listener is a MyGame.
	 */
	private final MyGame game = (MyGame) Gdx.app.getApplicationListener();

	/**
	 * Kept outside this group and added straight to the stage in show, so it can fade on its own
	 * while the group scales.
	 */
	private final Image background;

	private final Image menuFrame;

	private InputProcessor inputProcessor;

	/**
	 * The processor that was active when show last ran; hide puts it back.
	 */
	private InputProcessor parentInputProcessor;

	public ThemeMenu() {
		setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		background = new Image(game.getAssets().getAtlas().createPatch("bg_shade"));
		background.setFillParent(true);

		NinePatch patch = game.getAssets().getAtlas().createPatch("gameover_bg");
		// The nine-patch scales with screen height against 2048; at a height of 1024 the factor is
		// 0.5 both ways.
		patch.scale(Gdx.graphics.getHeight() / 2048f, Gdx.graphics.getHeight() / 2048f);
		menuFrame = new Image(patch);
		// Both sides follow screen height only, so the frame keeps its proportions on any aspect
		// ratio; at height 1000 it is about 512 by 700.
		menuFrame.setSize(Gdx.graphics.getHeight() * .51171875f, Gdx.graphics.getHeight() * .7f);
		// getWidth() / 2 is integer division, so an odd width such as 1081 gives 540.
		menuFrame.setPosition(Gdx.graphics.getWidth() / 2 - menuFrame.getWidth() / 2, Gdx.graphics.getHeight() / 2 - menuFrame.getHeight() / 2);

		Label titleLabel = new Label(game.getBundle().get("color_themes"), game.getAssets().getSkin(), "big-red");
		titleLabel.setWidth(Gdx.graphics.getWidth());
		titleLabel.setAlignment(Align.center);
		titleLabel.setPosition(0, Gdx.graphics.getHeight() * .7f);

		// The buttons below sit at 60, 50, 40, 30 and 20 percent of the height and are about 9
		// percent tall, leaving a gap of roughly 0.9 percent between neighbours.
		float buttonHeight = Gdx.graphics.getHeight() * .09082031f;
		float buttonWidth = Gdx.graphics.getHeight() * .34960938f;

		ImageButton lightThemeButton = new ImageButton(game.getAssets().getSkin(), "light_theme");
		lightThemeButton.setSize(buttonWidth, buttonHeight);
		lightThemeButton.setPosition(Gdx.graphics.getWidth() / 2 - buttonWidth / 2, Gdx.graphics.getHeight() * .6f);
		lightThemeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.getSoundManager().play(GameSound.CLICK);
				// The theme is set on the game first so that updateTheme reads the new value;
				// every theme button follows this order.
				game.setColorTheme(ColorTheme.LIGHT);
				updateTheme();
			}
		});

		ImageButton darkThemeButton = new ImageButton(game.getAssets().getSkin(), "dark_theme");
		darkThemeButton.setSize(buttonWidth, buttonHeight);
		darkThemeButton.setPosition(Gdx.graphics.getWidth() / 2 - buttonWidth / 2, Gdx.graphics.getHeight() * .5f);
		darkThemeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.getSoundManager().play(GameSound.CLICK);
				game.setColorTheme(ColorTheme.DARK);
				updateTheme();
			}
		});

		ImageButton fadedThemeButton = new ImageButton(game.getAssets().getSkin(), "faded_theme");
		fadedThemeButton.setSize(buttonWidth, buttonHeight);
		fadedThemeButton.setPosition(Gdx.graphics.getWidth() / 2 - buttonWidth / 2, Gdx.graphics.getHeight() * .4f);
		fadedThemeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.getSoundManager().play(GameSound.CLICK);
				game.setColorTheme(ColorTheme.FADED);
				updateTheme();
			}
		});

		ImageButton purpleThemeButton = new ImageButton(game.getAssets().getSkin(), "purple_theme");
		purpleThemeButton.setSize(buttonWidth, buttonHeight);
		purpleThemeButton.setPosition(Gdx.graphics.getWidth() / 2 - buttonWidth / 2, Gdx.graphics.getHeight() * .3f);
		purpleThemeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.getSoundManager().play(GameSound.CLICK);
				game.setColorTheme(ColorTheme.PURPLE);
				updateTheme();
			}
		});

		ImageButton monokaiThemeButton = new ImageButton(game.getAssets().getSkin(), "monokai_theme");
		monokaiThemeButton.setSize(buttonWidth, buttonHeight);
		monokaiThemeButton.setPosition(Gdx.graphics.getWidth() / 2 - buttonWidth / 2, Gdx.graphics.getHeight() * .2f);
		monokaiThemeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.getSoundManager().play(GameSound.CLICK);
				game.setColorTheme(ColorTheme.MONOKAI);
				updateTheme();
			}
		});

		ImageButton closeButton = new ImageButton(game.getAssets().getSkin(), "close");
		closeButton.setSize(Gdx.graphics.getHeight() * .09375f, Gdx.graphics.getHeight() * .09375f);
		// At height 1000 the button is 93.75 wide, so its left edge sits about 155 right of the
		// centre line, inside the frame's upper right corner.
		closeButton.setPosition(Gdx.graphics.getWidth() / 2 + closeButton.getWidth() * 1.65f, Gdx.graphics.getHeight() * .75f);
		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.getSoundManager().play(GameSound.CLICK);
				ThemeMenu.this.hide();
			}
		});

		// Later actors draw over earlier ones, so the frame goes first to stay under the title and
		// buttons.
		addActor(menuFrame);
		addActor(titleLabel);
		addActor(lightThemeButton);
		addActor(darkThemeButton);
		addActor(fadedThemeButton);
		addActor(purpleThemeButton);
		addActor(monokaiThemeButton);
		addActor(closeButton);

		// The stage comes first, so clicks reach the buttons, and only keys the stage does not
		// consume fall through to this adapter.
		inputProcessor = new InputMultiplexer(game.getStage(), new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
					ThemeMenu.this.hide();
					return true;
				}
				return false;
			}
		});
	}

	public void show() {
		// Calls must alternate with hide: a second show before hide would save this menu's own
		// multiplexer here, and hide would then leave it installed.
		parentInputProcessor = Gdx.input.getInputProcessor();
		Gdx.input.setInputProcessor(inputProcessor);

		// Cancels any hide sequence still running, including its pending removeActor, so reopening
		// mid-close keeps the menu on the stage.
		clearActions();
		background.clearActions();

		menuFrame.setColor(game.getColorTheme().getColor(0));

		background.setColor(1, 1, 1, 0);
		background.addAction(Actions.fadeIn(.2f));

		// Starts at zero height and springs open around the centred origin over 0.2 seconds.
		setScale(1, 0);
		addAction(Actions.scaleTo(1, 1, .2f, Interpolation.swingOut));

		// The shade is added first so it draws beneath the group; Group.addActor detaches an actor
		// from any earlier parent, so a repeat show adds no duplicate.
		game.getStage().addActor(background);
		game.getStage().addActor(this);
	}

	public void hide() {
		// Input is handed back at once rather than after the animation, so the closing menu gets
		// no further clicks or keys.
		Gdx.input.setInputProcessor(parentInputProcessor);

		clearActions();
		background.clearActions();

		background.addAction(Actions.sequence(
			Actions.fadeOut(.2f),
			Actions.removeActor())
		);

		addAction(Actions.sequence(
			Actions.scaleTo(1, 0, .2f, Interpolation.swingIn),
			Actions.removeActor()
		));
	}

	@Override
	protected void sizeChanged() {
		super.sizeChanged();
		// Keeps the pivot at the centre for the vertical scale animations; the setSize in the
		// constructor triggers this.
		setOrigin(Align.center);
	}

	private void updateTheme() {
		// Only the frame takes the theme, using colour index 0 of the current theme.
		menuFrame.setColor(game.getColorTheme().getColor(0));
	}
}

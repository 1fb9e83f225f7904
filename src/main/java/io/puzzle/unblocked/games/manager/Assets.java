/*
 * Loads and owns the game's fonts, sounds, UI skin and texture atlases through one AssetManager.
 * load() must run before any getter except getTutorialAtlas. It generates fonts first, queues
 * sounds, skin and the main atlas, then blocks until all are loaded. After that it caches the
 * skin, the atlas, a sound per GameSound and one block-texture array per color theme. The tutorial
 * atlas is loaded later, on first request.
 */
package io.puzzle.unblocked.games.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SkinLoader.SkinParameter;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.ObjectMap;

import io.puzzle.unblocked.games.MyGame;
import io.puzzle.unblocked.games.domain.ColorTheme;
import io.puzzle.unblocked.games.domain.GameSound;

import java.util.HashMap;
import java.util.Map;

public class Assets {

    private AssetManager assetManager = new AssetManager();
    private BitmapFont bigFont, mediumFont, bigDigitsFont;
    private Skin skin;
    private TextureAtlas atlas;
    private TextureAtlas tutorialAtlas;
    private Map<String, Sound> sounds = new HashMap<String, Sound>();
    private Map<String, TextureRegion[]> blockTextures = new HashMap<String, TextureRegion[]>();
    private final MyGame game = (MyGame) Gdx.app.getApplicationListener();

    public void load() {
        // Fonts must exist before loadSkin, because the skin parameter hands these font objects to
        // the skin by name.
        generateFonts();
        for (GameSound sound: GameSound.values()) {
            assetManager.load(sound.getFileName(), Sound.class);
        }
        loadSkin();

        assetManager.load("textures.atlas", TextureAtlas.class);
        // Blocks until every queued asset is loaded; initAssetsVariables and the sound lookups
        // below read from the manager and need this.
        assetManager.finishLoading();
        initAssetsVariables();
        for (GameSound sound: GameSound.values()) {
            // Sounds are keyed by enum name, which is how getSound looks them up.
            sounds.put(sound.name(), assetManager.get(sound.getFileName(), Sound.class));
        }
    }

    private void loadSkin() {
        SkinParameter skinParameter = new SkinParameter(new ObjectMap<String, Object>());
        // These resource names let uiskin.json refer to the generated fonts instead of loading
        // font files of its own.
        skinParameter.resources.put("big-font", bigFont);
        skinParameter.resources.put("medium-font", mediumFont);
        skinParameter.resources.put("big-digits-font", bigDigitsFont);

        assetManager.load("uiskin.json", Skin.class, skinParameter);
    }

    private void loadTutorialAtlas() {
        assetManager.load("tutorial.atlas", TextureAtlas.class);
        // Synchronous load, so the first getTutorialAtlas call stalls until the atlas is ready.
        assetManager.finishLoading();
        tutorialAtlas = assetManager.get("tutorial.atlas");
    }

    public TextureAtlas getAtlas() {
        return atlas;
    }

    public TextureAtlas getTutorialAtlas() {
        // Lazy load: the atlas is only loaded once a caller asks for it.
        if (tutorialAtlas == null) {
            loadTutorialAtlas();
        }
        return tutorialAtlas;
    }

    public Skin getSkin() {
        return skin;
    }

    private void generateFonts() {
        int screenHeight = Gdx.graphics.getHeight();
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("font.otf"));
        FreeTypeFontParameter parameter = new FreeTypeFontParameter();
        // The digits font holds only minus and 0 to 9, so it cannot draw any other character.
        parameter.characters = "-0123456789";
        // Sizes scale with screen height. For a 1920-pixel screen this gives 115 pixels for the
        // big fonts and 76 for the medium one.
        parameter.size = (int) (screenHeight * 0.06);
        bigDigitsFont = generator.generateFont(parameter);
        // The glyph set for the text fonts comes from the localized bundle entry "chars", so each
        // language supplies its own characters.
        parameter.characters = game.getBundle().get("chars");
        parameter.size = (int) (screenHeight * 0.04);
        mediumFont = generator.generateFont(parameter);
        parameter.size = (int) (screenHeight * 0.06f);
        parameter.characters = game.getBundle().get("chars");
        bigFont = generator.generateFont(parameter);
        // Fonts already generated stay valid; only the generator's own resources are released.
        generator.dispose();
    }

    private void initAssetsVariables() {
        skin = assetManager.get("uiskin.json");
        atlas = assetManager.get("textures.atlas");

        // Every theme array has the same layout: index 0 is the empty cell and indexes 1 to 5 are
        // the five block colors. Callers can therefore index by color value whatever the theme.
        TextureRegion[] darkRegions = new TextureRegion[] {
                atlas.findRegion("empty"),
                atlas.findRegion("red"),
                atlas.findRegion("orange"),
                atlas.findRegion("green"),
                atlas.findRegion("blue"),
                atlas.findRegion("purple") };

        TextureRegion[] lightRegions = new TextureRegion[] {
                atlas.findRegion("empty_light"),
                atlas.findRegion("red_light"),
                atlas.findRegion("orange_light"),
                atlas.findRegion("green_light"),
                atlas.findRegion("blue_light"),
                atlas.findRegion("purple_light") };

        TextureRegion[] monokaiRegions = new TextureRegion[] {
                atlas.findRegion("empty_monokai"),
                atlas.findRegion("c1_monokai"),
                atlas.findRegion("c2_monokai"),
                atlas.findRegion("c3_monokai"),
                atlas.findRegion("c4_monokai"),
                atlas.findRegion("c5_monokai") };

        TextureRegion[] purpleRegions = new TextureRegion[] {
                atlas.findRegion("empty_purple"),
                atlas.findRegion("c1_purple"),
                atlas.findRegion("c2_purple"),
                atlas.findRegion("c3_purple"),
                atlas.findRegion("c4_purple"),
                atlas.findRegion("c5_purple") };

        TextureRegion[] fadedRegions = new TextureRegion[] {
                atlas.findRegion("empty_faded"),
                atlas.findRegion("c1_faded"),
                atlas.findRegion("c2_faded"),
                atlas.findRegion("c3_faded"),
                atlas.findRegion("c4_faded"),
                atlas.findRegion("c5_faded") };

        blockTextures.put(ColorTheme.LIGHT.name(), lightRegions);
        blockTextures.put(ColorTheme.DARK.name(), darkRegions);
        blockTextures.put(ColorTheme.MONOKAI.name(), monokaiRegions);
        blockTextures.put(ColorTheme.PURPLE.name(), purpleRegions);
        blockTextures.put(ColorTheme.FADED.name(), fadedRegions);
    }

    public TextureRegion[] getBlockTextures(ColorTheme theme) {
        // Returns null for a theme without an entry here. Only the five themes put above have
        // arrays.
        return blockTextures.get(theme.name());
    }

    public Sound getSound(GameSound key) {
        return sounds.get(key.name());
    }

    public void dispose() {
        sounds = null;
        // Disposing the manager releases every asset it loaded, including the skin, atlases and
        // fonts passed in through the skin.
        assetManager.dispose();
    }
}

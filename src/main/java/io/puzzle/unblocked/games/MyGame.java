/*
 * Builds the shared game pieces in create() and lets the rest of the code reach them through the
 * static self() and the getters. Colour theme, game mode and power save are read from preferences
 * at start, and each setter writes its value back with a flush. Screen changes go through
 * showMenuScreen and showGameScreen, which also report the screen name to the ActionResolver;
 * purchases, consent, rating, sharing and sound changes are passed on to it unchanged. Premium,
 * purchase availability and EEA consent are held only in memory and set from outside.
 */
package io.puzzle.unblocked.games;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.I18NBundle;

import io.puzzle.unblocked.games.domain.ColorTheme;
import io.puzzle.unblocked.games.domain.GameMode;
import io.puzzle.unblocked.games.domain.RateDialog;
import io.puzzle.unblocked.games.domain.RateMark;
import io.puzzle.unblocked.games.manager.ADManager;
import io.puzzle.unblocked.games.manager.AchievementsManager;
import io.puzzle.unblocked.games.manager.Assets;
import io.puzzle.unblocked.games.manager.DomainObjectManager;
import io.puzzle.unblocked.games.manager.SoundManager;
import io.puzzle.unblocked.games.screen.BaseScreen;
import io.puzzle.unblocked.games.screen.GameScreen;
import io.puzzle.unblocked.games.screen.MenuScreen;

/**
 * The game: owns the shared stage, assets, managers and settings, switches between the menu and
 * the game screen, and passes platform requests on to the launcher's ActionResolver.
 */
public class MyGame extends Game {
    /**
     * Set by the constructor, so self() returns the last built instance, or null before one
     * exists.
     */
    private static MyGame self;

    private final ActionResolver actionResolver;
    private final GameServices gameServices;

    private Preferences preferences;
    private I18NBundle bundle;
    private Assets assets;
    private SoundManager soundManager;
    private Stage stage;
    private DomainObjectManager domainObjectManager;
    private ADManager adManager;
    private AchievementsManager achievementsManager;
    private MenuScreen menuScreen;
    private GameScreen gameScreen;

    private ColorTheme colorTheme;
    private GameMode currentMode;
    private boolean powerSave;
    private boolean premium;
    private boolean purchasesEnabled;
    private boolean inEEA;
    private boolean personalizedAds;

    /**
     * Only the two platform hooks are kept here; everything else is built in create(), so the
     * getters return null until it has run.
     */
    public MyGame(ActionResolver actionResolver, GameServices gameServices) {
        this.actionResolver = actionResolver;
        this.gameServices = gameServices;
        self = this;
    }

    public static MyGame self() {
        return self;
    }

    @Override
    public void create() {
        preferences = Gdx.app.getPreferences("io.puzzle.unblocked.games");
        // Stored names come from the setters' name() calls; on first start DARK and CLASSIC are
        // used, and a name that is no constant makes valueOf throw.
        colorTheme = ColorTheme.valueOf(preferences.getString("COLOR_THEME", ColorTheme.DARK.name()));
        currentMode = GameMode.valueOf(preferences.getString("GAME_MODE", GameMode.CLASSIC.name()));
        powerSave = preferences.getBoolean("POWER_SAVE", false);
        // With power save on, libGDX draws only when asked, not every frame.
        Gdx.graphics.setContinuousRendering(!powerSave);

        bundle = I18NBundle.createBundle(Gdx.files.internal("bundle"));
        assets = new Assets();
        assets.load();
        soundManager = new SoundManager();
        stage = new Stage();
        domainObjectManager = new DomainObjectManager();
        adManager = new ADManager(actionResolver);
        achievementsManager = new AchievementsManager();
        menuScreen = new MenuScreen();
        gameScreen = new GameScreen();

        // false so no ad is offered at start; the rate dialog may still appear.
        showMenuScreen(false);
        // Tells the launcher only after every manager and screen exists and the menu is set.
        actionResolver.onInitialized();
    }

    public void showMenuScreen(boolean fromGame) {
        setScreen(menuScreen);
        actionResolver.setTrackerScreenName("Menu");
        if (fromGame) {
            // Ads appear only on the way back from a game, and only when ADManager's check allows.
            adManager.showAdIfWasNotShowed();
        }
        // The rate dialog is checked on every menu show and shown when it asks for it.
        RateDialog rateDialog = domainObjectManager.getRateDialog();
        if (rateDialog.shouldShowRateDialog()) {
            rateDialog.show();
        }
    }

    public void showGameScreen() {
        setScreen(gameScreen);
        actionResolver.setTrackerScreenName("Game");
    }

    @Override
    public void dispose() {
        // super.dispose() lets the current screen hide before the stage and assets go.
        super.dispose();
        stage.dispose();
        assets.dispose();
    }

    public Assets getAssets() {
        return assets;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public Stage getStage() {
        return stage;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public I18NBundle getBundle() {
        return bundle;
    }

    public DomainObjectManager getDomainObjectManager() {
        return domainObjectManager;
    }

    public ADManager getAdManager() {
        return adManager;
    }

    public AchievementsManager getAchievementsManager() {
        return achievementsManager;
    }

    public GameServices getGameServices() {
        return gameServices;
    }

    public ColorTheme getColorTheme() {
        return colorTheme;
    }

    public void setColorTheme(ColorTheme colorTheme) {
        this.colorTheme = colorTheme;
        preferences.putString("COLOR_THEME", colorTheme.name());
        // Saved at once, then the current screen recolours its background.
        preferences.flush();
        ((BaseScreen) getScreen()).updateBackgroundColor();
    }

    public GameMode getCurrentMode() {
        return currentMode;
    }

    /**
     * Only stored; the screen and field are not touched here.
     */
    public void setGameMode(GameMode mode) {
        currentMode = mode;
        preferences.putString("GAME_MODE", mode.name());
        preferences.flush();
    }

    public boolean isPowerSave() {
        return powerSave;
    }

    /**
     * Power save renders only while something moves or is touched, and drops the background
     * animation.
     */
    public void setPowerSave(boolean powerSave) {
        this.powerSave = powerSave;
        preferences.putBoolean("POWER_SAVE", powerSave);
        preferences.flush();
        Gdx.graphics.setContinuousRendering(!powerSave);
        ((BaseScreen) getScreen()).setupBackgroundAnimation();
    }

    public boolean isPremium() {
        return premium;
    }

    /**
     * Not saved in preferences; billing sets it again after its owned-items check on each start.
     */
    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public boolean isPurchasesEnabled() {
        return purchasesEnabled;
    }

    public void setPurchasesEnabled(boolean purchasesEnabled) {
        this.purchasesEnabled = purchasesEnabled;
    }

    /**
     * The callback is handed on unchanged; billing runs it on the game's thread after a successful
     * purchase.
     */
    public void purchasePremium(Runnable onSuccess) {
        actionResolver.purchasePremium(onSuccess);
    }

    /**
     * Called by the ad provider on the Android thread once consent is known for a player in the
     * EEA; the options menu is updated on the game's thread.
     */
    public void notifyInEEA(boolean personalized) {
        // These two fields are written on the Android thread; only the menu update is moved to the
        // game's thread. inEEA only ever becomes true.
        inEEA = true;
        personalizedAds = personalized;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                menuScreen.configureAdsOption();
            }
        });
    }

    public boolean isInEEA() {
        return inEEA;
    }

    public boolean isPersonalizedAds() {
        return personalizedAds;
    }

    public void configureAds() {
        // Lets the player review the ad consent choice.
        actionResolver.showConsentDialog();
    }

    public void soundStateChanged() {
        actionResolver.soundStateChanged();
    }

    public void rate() {
        actionResolver.rate();
    }

    public void reportRateMark(RateMark mark) {
        actionResolver.reportRate(mark);
    }

    public void share(int score) {
        // The share text is filled with the score, so the translation must hold a placeholder for
        // it.
        actionResolver.share(bundle.get("share_title"), bundle.get("share_subject"), bundle.format("share_text", score));
    }

    public void exit() {
        Gdx.app.exit();
    }
}

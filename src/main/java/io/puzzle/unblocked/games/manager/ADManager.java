/*
 * Decides when to show and preload interstitial ads on game over. Nothing happens for premium
 * users or within 20 seconds of this manager's creation. onAdOpened counts ads actually opened,
 * which the showing rules read.
 */
package io.puzzle.unblocked.games.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;

import io.puzzle.unblocked.games.ActionResolver;
import io.puzzle.unblocked.games.MyGame;

public class ADManager {

    private int adsCounter = 0;
    private int gameOverCounter = 0;
    private long createTime = TimeUtils.millis();
    private final ActionResolver actionResolver;
    private final MyGame game = (MyGame) Gdx.app.getApplicationListener();

    public ADManager(ActionResolver actionResolver) {
        this.actionResolver = actionResolver;
    }

    public void onGameOver() {
        if (!game.isPremium() && TimeUtils.millis() - createTime >= 20 * 1000) {
            // Trace from zero: game over 0 shows; game over 1 shows only if no ad has opened yet,
            // then preloads; game over 2 shows again.
            if(gameOverCounter % 2 == 0 || adsCounter < 1) {
                actionResolver.showInterstitial();
            }
            if(gameOverCounter % 2 == 1) {
                actionResolver.loadInterstitial();
            }
            gameOverCounter++;
        }
    }

    public void showAdIfWasNotShowed() {
        // Fallback that shows an ad only when none has been opened yet, under the same premium and
        // 20-second gate.
        if(adsCounter <= 0) {
            if (!game.isPremium() && TimeUtils.millis() - createTime >= 20 * 1000) {
                actionResolver.showInterstitial();
            }
        }
    }

    public void onAdOpened() {
        adsCounter++;
    }
}

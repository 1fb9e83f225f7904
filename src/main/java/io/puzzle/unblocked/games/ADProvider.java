/*
 * Ad operations that AndroidLauncher forwards the game's ad requests to.
 */
package io.puzzle.unblocked.games;

public  interface ADProvider {
    public void loadInterstitial();

    public void showInterstitial();

    void showConsentForm();

    void onSoundStateChanged();
}

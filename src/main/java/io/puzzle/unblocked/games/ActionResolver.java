/*
 * Lets the shared game code ask the host platform for ads, purchases, analytics, store rating,
 * sharing, consent and sound updates without depending on the platform itself.
 */
package io.puzzle.unblocked.games;

import io.puzzle.unblocked.games.domain.RateMark;

public interface ActionResolver {

	void loadInterstitial();

	void showInterstitial();

    void purchasePremium(Runnable onSuccess);

    void setTrackerScreenName(String screenName);

    void onInitialized();

    void rate();

    void share(String title, String subject, String text);

    void reportRate(RateMark mark);

	void showConsentDialog();

	void soundStateChanged();
}

/*
 * Hosts the libGDX game as the Android activity and implements the platform calls the game makes.
 * onCreate picks a theme and layout from the screen aspect ratio, then sets up Crashlytics,
 * Firebase Analytics, game services and in-app billing, and tells the game whether purchases are
 * enabled. The ad provider is created only when the game calls onInitialized, so the ad methods do
 * nothing before then. Lifecycle events go to game services, and billing gets the first chance to
 * handle activity results.
 */
package io.puzzle.unblocked.games;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;
import io.puzzle.unblocked.games.domain.RateMark;

public class AndroidLauncher extends AndroidApplication implements ActionResolver {

	private InAppBilling inAppBilling;
	private FirebaseAnalytics firebaseAnalytics;
	private AndroidGameServices gameServices;

	private ADProvider adProvider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is chosen before super.onCreate, while the window has not been created yet.
		if(isFullScreen()) {
			setTheme(R.style.GdxTheme);
		} else {
			setTheme(R.style.GdxThemeNoFull);
		}

		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());

		firebaseAnalytics = FirebaseAnalytics.getInstance(this);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		config.useGyroscope = false;

		// Game services must exist before MyGame, which receives them in its constructor.
		gameServices = new AndroidGameServicesImpl(this);

		MyGame myGame = new MyGame(this, gameServices);

		// Full-screen ratios let libGDX take the whole window. Narrower screens get the game view
		// set as content with centered layout params.
		if(isFullScreen()) {
			initialize(myGame, config);
		} else {
			View gameView = initializeForView(myGame, config);
			FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layParams.gravity = Gravity.CENTER;
			setContentView(gameView, layParams);
		}

        // Billing is built after the game, which it receives, and its enabled state is then passed
        // to the game.
        inAppBilling = new InAppBillingImpl(this, myGame);

        myGame.setPurchasesEnabled(inAppBilling.isEnabled());
	}

    @Override
    public void onInitialized() {
        // Creating the provider starts the consent request and, through it, the first ad load.
        adProvider = new AdmobADProvider(this);
    }

    @Override
	public void share(String title, String subject, String text) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, text);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		startActivity(Intent.createChooser(shareIntent, title));
	}

	@Override
	public void rate() {
		// Opens the store page through the market scheme. If no activity handles it, the same
		// intent is tried once more, and only if that also fails is the web page opened.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=io.puzzle.unblocked.games"));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=io.puzzle.unblocked.games"));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e1) {
				// not found market - use web
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=io.puzzle.unblocked.games")));
			}
		}
	}

    @Override
    public void setTrackerScreenName(String screenName) {
        firebaseAnalytics.setCurrentScreen(this, screenName, null);
    }

    @Override
	public void loadInterstitial() {
		// adProvider stays null until onInitialized, so ad, consent and sound calls made before
		// then are ignored.
		if(adProvider != null) {
			adProvider.loadInterstitial();
		}
	}

	@Override
	public void showInterstitial() {
		if(adProvider != null) {
			adProvider.showInterstitial();
		}
	}

    @Override
    public void purchasePremium(Runnable runnable) {
        inAppBilling.purchasePremium(runnable);
    }


    @Override
    public void reportRate(RateMark mark) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "MARK");
        // The mark is sent as its enum ordinal, so reordering the RateMark constants changes the
        // reported values.
        bundle.putInt(FirebaseAnalytics.Param.VALUE, mark.ordinal());
        firebaseAnalytics.logEvent("App_rated", bundle);
    }

    @Override
    public void showConsentDialog() {
        if(adProvider != null) {
			adProvider.showConsentForm();
		}
    }

	@Override
	public void soundStateChanged() {
        if(adProvider != null) {
			adProvider.onSoundStateChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing claims its own results. Only results it does not handle go to the framework and
        // then to game services.
        if (!inAppBilling.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
            gameServices.onActivityResult(requestCode, resultCode, data);
		}
	}

    @Override
    protected void onStart() {
        super.onStart();
        gameServices.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, new Bundle());
        // Analytics logs an APP_OPEN event on every resume, not only on first launch.
        gameServices.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pausing also saves the game-services outbox.
        gameServices.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gameServices.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Billing is released after the activity's own teardown.
        inAppBilling.destroy();
    }

    /**
     * A width-to-height ratio of at least 0.5625 counts as full screen. For example, 1080×1920
     * gives exactly 0.5625 and is full screen, while 1080×2160 gives 0.5 and gets the non-full
     * theme and the centered view.
     */
    private boolean isFullScreen() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		float ratio = (float)metrics.widthPixels / metrics.heightPixels;

		if(ratio >= 0.5625f) {
			return true;
		} else {
			return false;
		}
	}
}

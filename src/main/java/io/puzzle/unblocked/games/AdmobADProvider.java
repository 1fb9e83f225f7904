/*
 * Loads and shows AdMob interstitials for an Android activity, working through a fixed list of ad
 * unit ids and collecting consent before the first load. The constructor reads ten unit ids,
 * matches ad volume to the game's sound setting and requests the consent status. processConsent
 * then either opens the consent form or sets the "npa" extra and calls loadAds, which starts
 * loading at index 0 unless the game reports premium. Each failed load moves currentAd one step
 * down the list until the index runs past the array. Every ad request is built from the shared
 * extras bundle, and ad objects are created and shown on the UI thread.
 */
package io.puzzle.unblocked.games;

import android.app.Activity;
import android.os.Bundle;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

class AdmobADProvider implements ADProvider {
    // index of the ad unit currently tried
    private final AtomicInteger currentAd = new AtomicInteger(0);

    /**
     * Null until the first load reaches the UI thread; replaced by a new instance whenever a load
     * runs while no ad is loaded.
     */
    private InterstitialAd interstitialAd;

    private final Activity context;
    /**
     * Ad unit ids in the order they are tried: index 0 first, index 9 as the last fallback.
     */
    private final String interstitialIds[];

    /**
     * Network extras attached to every request; holds "npa"="1" only after a non-personalized
     * consent, so requests built after that ask for non-personalized ads.
     */
    private final Bundle extras = new Bundle();
    /**
     * Set by showConsentForm before load() and read back in onConsentFormLoaded to show the form.
     */
    private ConsentForm form;
    /**
     * One listener is shared by every InterstitialAd created in loadInterstitial(int).
     */
    private final AdListener adListener = new AdListener() {

        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // fall back to the next ad unit
            loadInterstitial(currentAd.incrementAndGet());
        }

        @Override
        public void onAdOpened() {
            MyGame.self().getAdManager().onAdOpened();
        }

        @Override
        public void onAdLeftApplication() {
        }

        @Override
        public void onAdClosed() {
        }
    };

    AdmobADProvider(Activity context) {
        this.context = context;

        // The size 10 must match the assignments below, because loadInterstitial(int) uses the
        // array length as the upper bound of the fallback index.
        interstitialIds = new String[10];
        interstitialIds[0] = context.getString(R.string.interstitial_12_50);
        interstitialIds[1] = context.getString(R.string.interstitial_10_00);
        interstitialIds[2] = context.getString(R.string.interstitial_7_50);
        interstitialIds[3] = context.getString(R.string.interstitial_5_00);
        interstitialIds[4] = context.getString(R.string.interstitial_2_50);
        interstitialIds[5] = context.getString(R.string.interstitial_1_25);
        interstitialIds[6] = context.getString(R.string.interstitial_0_80);
        interstitialIds[7] = context.getString(R.string.interstitial_0_65);
        interstitialIds[8] = context.getString(R.string.interstitial_0_25);
        interstitialIds[9] = context.getString(R.string.interstitial_main);

        // Applies the game's current sound setting from the start, using the same 0.01 level that
        // onSoundStateChanged uses.
        if (!MyGame.self().getSoundManager().isEnabled()) {
            MobileAds.setAppVolume(0.01f);
        }

        // The first ad load starts only after the consent callback, or its failure path, reaches
        // loadAds.
        consentUpdate();
    }

    @Override
    public void loadInterstitial() {
        // Every public load restarts the fallback chain at the first unit.
        loadInterstitial(0);
    }

    /**
     * The parameter shadows the field. An index of 10 or more is dropped here, which is how the
     * fallback chain ends.
     */
    private void loadInterstitial(int currentAd) {
        if (currentAd >= 0 && currentAd < interstitialIds.length) {
            this.currentAd.set(currentAd);
            context.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // A new request is built only when no ad is loaded, so repeated calls do
                        // not discard an ad that is ready to show.
                        if (interstitialAd == null || !interstitialAd.isLoaded()) {
                            final AdRequest interstitialRequest = new AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                    .build();

                            interstitialAd = new InterstitialAd(context);
                            interstitialAd.setAdUnitId(interstitialIds[currentAd]);
                            interstitialAd.setAdListener(adListener);
                            // The result arrives later through adListener, whose failure callback
                            // continues with the next index.
                            interstitialAd.loadAd(interstitialRequest);
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    @Override
    public void showInterstitial() {
        // Shows only an ad that has finished loading; otherwise the call has no effect and does
        // not start a load. Any exception is swallowed.
        context.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Asks the consent SDK for the current status. If the update fails, ads are still loaded with
     * whatever extras are already set.
     */
    private void consentUpdate() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                processConsent(consentStatus);
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                loadAds();
            }
        });
    }

    /**
     * The status matters only when the request location is in the EEA or unknown; elsewhere ads
     * load with the current extras. UNKNOWN opens the form and loads nothing until the form closes
     * and its callback returns here.
     */
    private void processConsent(ConsentStatus consentStatus) {
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        if(consentInformation.isRequestLocationInEeaOrUnknown()) {
            switch (consentStatus) {
                case UNKNOWN:
                    showConsentForm();
                    break;
                case NON_PERSONALIZED:
                    MyGame.self().notifyInEEA(false);
                    ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                    // This must be set before loadAds, because each request reads extras when it
                    // is built.
                    extras.putString("npa", "1");
                    loadAds();
                    break;
                case PERSONALIZED:
                    MyGame.self().notifyInEEA(true);
                    ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED);
                    // Removing the key undoes an earlier non-personalized choice, for example when
                    // the form is opened again and the user now picks personalized ads.
                    extras.remove("npa");
                    loadAds();
                    break;
            }
        } else {
            loadAds();
        }
    }

    /**
     * Builds and loads the consent form on the UI thread, and shows it once loading finishes. When
     * the form closes, a request for ad-free starts the premium purchase with a callback that
     * reopens this form. Any other choice goes back through processConsent.
     */
    public void showConsentForm() {
        context.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    URL privacyUrl = new URL("https://privacy.example/policy/inblock.html");
                    ConsentForm.Builder formBuilder = new ConsentForm.Builder(context, privacyUrl)
                            .withListener(new ConsentFormListener() {
                                @Override
                                public void onConsentFormLoaded() {
                                    // The form is not shown if the activity is already finishing
                                    // by the time loading completes.
                                    if (!context.isFinishing()) {
                                        form.show();
                                    }
                                }

                                @Override
                                public void onConsentFormOpened() {

                                }

                                @Override
                                public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                    if (userPrefersAdFree) {
                                        MyGame.self().purchasePremium(new Runnable() {
                                            @Override
                                            public void run() {
                                                showConsentForm();
                                            }
                                        });
                                    } else {
                                        processConsent(consentStatus);
                                    }
                                }

                                @Override
                                public void onConsentFormError(String errorDescription) {

                                }
                            })
                            .withPersonalizedAdsOption()
                            .withNonPersonalizedAdsOption();

                    // The ad-free choice is added only when purchases are enabled, so otherwise
                    // the user cannot pick it.
                    if (MyGame.self().isPurchasesEnabled()) {
                        formBuilder.withAdFreeOption();
                    }

                    // form is assigned before load() so that onConsentFormLoaded can reach it.
                    form = formBuilder.build();
                    form.load();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onSoundStateChanged() {
        // Switches ad volume between full and the same 0.01 level set in the constructor.
        if(MyGame.self().getSoundManager().isEnabled()) {
            MobileAds.setAppVolume(1f);
        } else {
            MobileAds.setAppVolume(0.01f);
        }
    }

    private void loadAds() {
        // Premium users get no interstitial loads; for everyone else the chain starts at index 0.
        if (!MyGame.self().isPremium()) {
            loadInterstitial();
        }
    }
}

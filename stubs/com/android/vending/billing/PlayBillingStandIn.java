package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Stand-in for Google Play's billing service, bound in place of the Play Store's: nothing is
 * charged. The player owns nothing and every purchase comes back not bought, unless a test called
 * setSelling(context, true). What was bought is kept in this device's preferences, so a restart
 * finds it owned.
 */
public class PlayBillingStandIn extends IInAppBillingService.Stub {
    static final String PREFERENCES = "play-billing";

    private final SharedPreferences preferences;

    public PlayBillingStandIn(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * For tests only: whether the purchase screen sells what it is asked for.
     */
    public static void setSelling(Context context, boolean selling) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean("selling", selling).apply();
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST",
                new ArrayList<>(preferences.getStringSet("owned", Collections.<String>emptySet())));
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        // Play puts a PendingIntent here; this stub puts a plain Intent naming its own screen.
        answer.putParcelable("BUY_INTENT", new Intent().setClassName(packageName, PurchaseActivity.class.getName()).putExtra("sku", sku));
        return answer;
    }
}

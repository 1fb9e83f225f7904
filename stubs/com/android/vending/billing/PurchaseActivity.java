package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google Play's purchase screen: it answers at once. The item is bought only when the
 * billing stand-in was set to sell; otherwise the answer is "user canceled".
 */
public class PurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getSharedPreferences(PlayBillingStandIn.PREFERENCES, MODE_PRIVATE);
        String sku = getIntent().getStringExtra("sku");
        Intent answer = new Intent();
        if (preferences.getBoolean("selling", false)) {
            Set<String> owned = new HashSet<>(preferences.getStringSet("owned", Collections.<String>emptySet()));
            owned.add(sku);
            preferences.edit().putStringSet("owned", owned).apply();
            answer.putExtra("RESPONSE_CODE", 0);
            // No INAPP_DATA_SIGNATURE is given, unlike Play, which signs the purchase data.
            answer.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + sku + "\",\"purchaseState\":0}");
            setResult(RESULT_OK, answer);
        } else {
            answer.putExtra("RESPONSE_CODE", 1);
            setResult(RESULT_CANCELED, answer);
        }
        finish();
    }
}

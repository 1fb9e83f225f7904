/*
 * Grants premium through the Play billing service over a bound connection. The constructor starts
 * the bind; once the service connects, the owned in-app items are read, and the game is made
 * premium if the premium item is among them. purchasePremium asks the service for a buy intent on
 * the Android UI thread, keeps the caller's callback in onPurchased and launches Play's screen.
 * onActivityResult takes that callback back, checks the reply and hands over to makePremium, which
 * sets the flag and runs the callback on the libGDX thread. destroy unbinds only when the bind
 * succeeded.
 */
package io.puzzle.unblocked.games;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.badlogic.gdx.Gdx;

import org.json.JSONException;
import org.json.JSONObject;

import io.puzzle.unblocked.games.iabutil.IabException;
import io.puzzle.unblocked.games.iabutil.IabResult;

import java.util.ArrayList;

/**
 * Premium ("no ads") through Google Play's in-app billing service. At start it binds the service
 * and asks what the player owns; a purchase opens Play's purchase screen, whose answer comes back
 * through onActivityResult.
 */
public class InAppBillingImpl implements InAppBilling {
    private static final String TAG = "InBlockIAB";
    private static final String SKU_PREMIUM = "premium";
    private static final String ITEM_TYPE = "inapp";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    /**
     * Billing API version passed to every service call.
     */
    private static final int API_VERSION = 3;
    /**
     * Request code that lets onActivityResult tell its own result from other activities' results.
     */
    private static final int REQUEST_PURCHASE = 10111;

    private final Activity activity;
    private final MyGame game;
    private final boolean enabled;
    /**
     * Null until the service connects and again after it disconnects; each use checks for null
     * first.
     */
    private IInAppBillingService service;
    /**
     * Callback of the pending purchase: set just before Play's screen opens, taken and cleared by
     * onActivityResult.
     */
    private Runnable onPurchased;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = IInAppBillingService.Stub.asInterface(binder);
            try {
                // A failed check is only logged, so the game simply stays without premium.
                if (ownsPremium()) {
                    makePremium(null);
                }
            } catch (IabException e) {
                Log.w(TAG, e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Until the service reconnects, purchasePremium logs and returns without opening
            // anything.
            service = null;
        }
    };

    public InAppBillingImpl(Activity activity, MyGame game) {
        this.activity = activity;
        this.game = game;
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // False where no Play Store is installed; then purchases stay disabled.
        enabled = activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Checks billing support first, then reads the owned in-app items; a non-success response or a
     * RemoteException becomes an IabException. Returns true only when the item list exists and
     * contains the premium SKU.
     */
    private boolean ownsPremium() throws IabException {
        if (service == null) {
            throw new IabException(-1, "Billing service not bound");
        }
        try {
            IabResult supported = new IabResult(service.isBillingSupported(API_VERSION, activity.getPackageName(), ITEM_TYPE), "Billing support");
            if (!supported.isSuccess()) {
                throw new IabException(supported);
            }
            Bundle owned = service.getPurchases(API_VERSION, activity.getPackageName(), ITEM_TYPE, null);
            IabResult result = new IabResult(owned.getInt(RESPONSE_CODE), "Owned items");
            if (!result.isSuccess()) {
                throw new IabException(result);
            }
            ArrayList<String> items = owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            return items != null && items.contains(SKU_PREMIUM);
        } catch (RemoteException e) {
            throw new IabException(-1, "Owned items not read", e);
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void purchasePremium(final Runnable onSuccess) {
        // The service call and the activity launch run on the Android UI thread, whatever thread
        // the game calls from.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (service == null) {
                    Log.w(TAG, "Billing service not bound");
                    return;
                }
                try {
                    Bundle buy = service.getBuyIntent(API_VERSION, activity.getPackageName(), SKU_PREMIUM, ITEM_TYPE, "");
                    IabResult result = new IabResult(buy.getInt(RESPONSE_CODE), "Purchase");
                    if (result.isSuccess()) {
                        // A refused buy request leaves onPurchased as it was; it is replaced only
                        // when a purchase screen actually opens.
                        onPurchased = onSuccess;
                        activity.startActivityForResult((Intent) buy.getParcelable("BUY_INTENT"), REQUEST_PURCHASE);
                    } else {
                        Log.w(TAG, result.getMessage());
                    }
                } catch (RemoteException e) {
                    Log.w(TAG, "Purchase not started", e);
                }
            }
        });
    }

    @Override
    public boolean onActivityResult(int request, int result, Intent data) {
        if (request != REQUEST_PURCHASE) {
            return false;
        }
        // The callback is cleared before the result is checked, so a cancelled or failed purchase
        // can never run it on a later result.
        Runnable onSuccess = onPurchased;
        onPurchased = null;
        // Anything but a bought premium item leaves the game as it was.
        if (result == Activity.RESULT_OK && data != null
                && new IabResult(data.getIntExtra(RESPONSE_CODE, 0), "Purchase").isSuccess()
                && SKU_PREMIUM.equals(productId(data.getStringExtra("INAPP_PURCHASE_DATA")))) {
            makePremium(onSuccess);
        }
        // True even for a failed purchase, because the request code shows the result was
        // billing's.
        return true;
    }

    /**
     * Null when no purchase data came back or it is not JSON with a productId; null never equals
     * the premium SKU.
     */
    private static String productId(String purchaseData) {
        try {
            return purchaseData == null ? null : new JSONObject(purchaseData).getString("productId");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Posted to the libGDX thread, so the premium flag and the callback run there and not on the
     * Android thread that delivered the result or the connection.
     */
    private void makePremium(final Runnable onSuccess) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                game.setPremium(true);
                if (onSuccess != null) {
                    onSuccess.run();
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Unbinds only when bindService reported success in the constructor.
        if (enabled) {
            activity.unbindService(connection);
        }
    }
}

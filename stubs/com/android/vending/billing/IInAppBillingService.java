package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Stand-in for the interface of Google Play's in-app billing service (version 3), with the calls
 * that the game's billing makes. Google Play is not here: PlayBillingStandIn answers in its place.
 * Response codes are Play's: 0 is OK, 1 is "user canceled".
 */
public interface IInAppBillingService {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    /**
     * Answers RESPONSE_CODE and INAPP_PURCHASE_ITEM_LIST, the products that the player owns.
     */
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    /**
     * Answers RESPONSE_CODE and BUY_INTENT, the intent of the purchase screen; that screen's
     * activity result carries RESPONSE_CODE and INAPP_PURCHASE_DATA (JSON with productId).
     */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {

        public static IInAppBillingService asInterface(IBinder binder) {
            // Other binders give null here, unlike AIDL, which returns a proxy.
            return binder instanceof IInAppBillingService ? (IInAppBillingService) binder : null;
        }
    }
}

package io.puzzle.unblocked.games;

import android.content.Intent;

/**
 * Premium purchase as the launcher uses it.
 */
public interface InAppBilling {

    /**
     * False when the billing service could not be bound, for example where no Play Store is
     * installed.
     */
    boolean isEnabled();

    /**
     * Starts the purchase; onSuccess (may be null) runs on the game's thread once premium is bought.
     */
    void purchasePremium(Runnable onSuccess);

    /**
     * Returns true when the result belonged to billing.
     */
    boolean onActivityResult(int request, int result, Intent data);

    /**
     * Releases the billing connection; call it when the activity is destroyed.
     */
    void destroy();
}

/*
 * Adds the activity lifecycle and result hooks that the Android game-services implementation needs
 * on top of GameServices.
 */
package io.puzzle.unblocked.games;

import android.app.Activity;
import android.content.Intent;

public interface AndroidGameServices extends GameServices {

    void onActivityResult(int request, int response, Intent data);

    void onStart(Activity activity);

    void onResume();

    void onPause();

    void onStop();
}

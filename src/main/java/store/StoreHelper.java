/*
 * Opens the store's details page for this app's package through a market: URI view intent, using a
 * lazily created single instance. When no installed app handles the intent, the error is logged
 * and nothing else happens.
 */
package store;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import util.Logger;

/**
 * Opens the app's page in the store.
 */
public class StoreHelper {
    private static StoreHelper instance;

    public static StoreHelper getInstance() {
        if (instance == null) {
            instance = new StoreHelper();
        }
        return instance;
    }

    public void openStore(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.logError("StoreHelper", e);
        }
    }
}

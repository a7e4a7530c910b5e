// Stand-in for Firebase core's FirebaseApp (no Firebase project behind it).
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public final class FirebaseApp {
    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            // Always created in this stub; Firebase reads its options from the app's resources and
            // returns null when there are none.
            instance = new FirebaseApp(context.getApplicationContext());
            Log.i("FirebaseApp", "initialized");
        }
        return instance;
    }

    /** As in Firebase: the app must have been initialized first. */
    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}

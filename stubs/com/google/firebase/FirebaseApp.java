package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase's app: initializeApp keeps the application context for the other
 * Firebase stand-ins.
 */
public class FirebaseApp {
    public static FirebaseApp instance;

    public Context context;

    public static FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp();
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }
}

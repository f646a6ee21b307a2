// Stand-in for Glide's entry point (com.bumptech.glide.Glide): hands out the app's RequestManager for an activity.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;

import unnamed.RequestManager;

public final class Glide {
    private static final Glide INSTANCE = new Glide();

    public final RequestManagerRetriever requestManagerRetriever = new RequestManagerRetriever();

    public static Glide get(Context context) {
        return INSTANCE;
    }

    public final class RequestManagerRetriever {
        public RequestManager get(Activity activity) {
            return new RequestManager(Glide.this, activity);
        }
    }
}

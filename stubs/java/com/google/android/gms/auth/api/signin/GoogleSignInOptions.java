/* Stand-in for Play services' GoogleSignInOptions (sign-in is not rebuilt): options read back from their stored JSON. */
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInOptions {
    public final JSONObject json;

    public GoogleSignInOptions(JSONObject json) {
        this.json = json;
    }

    /** Parses stored options; throws JSONException when they are not a JSON object. */
    public static GoogleSignInOptions fromJson(String json) throws JSONException {
        return new GoogleSignInOptions(new JSONObject(json));
    }
}

// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (Play services auth, not served by any
// registry); a signed-in Google account.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public final class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String idToken;
    private final Uri photoUrl;

    /**
     * This constructor is public here, while Play services builds accounts itself.
     */
    public GoogleSignInAccount(String id, String email, String idToken, Uri photoUrl) {
        this.id = id;
        this.email = email;
        this.idToken = idToken;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}

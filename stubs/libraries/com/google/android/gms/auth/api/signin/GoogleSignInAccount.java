/*
 * Stand-in for play-services-auth's GoogleSignInAccount (Google sign-in is a device service): the
 * signed-in account's name and the server auth code; only the members the app calls.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String displayName;
    private final String serverAuthCode;

    public GoogleSignInAccount(String displayName, String serverAuthCode) {
        this.displayName = displayName;
        this.serverAuthCode = serverAuthCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}

/*
 * Stand-in for play-services-auth's GoogleSignIn (Google sign-in is a device service, not rebuilt):
 * the sign-in screen is an Intent with the action below; its result carries the account as extras
 * "displayName" and "serverAuthCode". The last account signed in is kept for the app's run.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    public static Intent getSignInIntent(Context context) {
        return new Intent(ACTION_SIGN_IN);
    }

    /** The account in a sign-in result; with none (cancelled), an ApiException with status 12501. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra("displayName");
        if (name == null) return Tasks.forException(new ApiException(new Status(12501)));
        lastAccount = new GoogleSignInAccount(name, data.getStringExtra("serverAuthCode"));
        return Tasks.forResult(lastAccount);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }
}

/*
 * Keeps login-related state: it writes access and refresh token expiry times to PrefManager,
 * stores the new-message count parsed from a User, and sends sign-up and login events to Firebase
 * Analytics. The FirebaseAnalytics instance is fetched once in init from the given context and
 * reused by both log methods.
 */
package com.evberio.fitsw.utils

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.evberio.fitsw.model.User
import java.util.Calendar

class LoginHelper(val context: Context) {

    var mFirebaseAnalytics:FirebaseAnalytics

    init {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }


    fun setAccessAndRefreshTokenExpiration() {
        // Two separate Calendar instances both start at now, so the 364-day and 23-hour offsets
        // are each added to the current time rather than stacking.
        val futureRefreshDate = Calendar.getInstance()
        val currentDate = Calendar.getInstance()
        Log.i(TAG, "setAccessAndRefreshTokenExpiration Current date time in millis : " + futureRefreshDate.timeInMillis)
        Log.i(TAG, "setAccessAndRefreshTokenExpiration Current date time  : " + futureRefreshDate.time)
        //add 364 days
        futureRefreshDate.add(Calendar.DAY_OF_YEAR, 364)
        Log.i(TAG, "setAccessAndRefreshTokenExpiration Refresh token expiration date in millis : " + futureRefreshDate.timeInMillis)
        Log.i(TAG, "setAccessAndRefreshTokenExpiration Refresh token expiration date time : " + futureRefreshDate.time)
        //save refresh date
        PrefManager.getInstance(context).saveRefreshTokenDate(futureRefreshDate.timeInMillis)
        //add 23 hours
        currentDate.add(Calendar.HOUR_OF_DAY, 23)
        Log.i(TAG, "setAccessAndRefreshTokenExpiration access token expiration date in millis : " + currentDate.timeInMillis)
        Log.i(TAG, "setAccessAndRefreshTokenExpiration access token expiration date time : " + currentDate.time)
        //save access date
        PrefManager.getInstance(context).saveAccessTokenDate(currentDate.timeInMillis)
    }

   fun setNewMessages(user: User?) {
        // Leaves the stored count unchanged when the user, its data or the flag is null.
        if (user?.dataNoArray != null && user.dataNoArray.newMessageFlag != null) {
            // Stays 0 when the flag is not a number, so for example "3" stores 3 and "abc" stores
            // 0.
            var newMessageFlag = 0
            try {
                newMessageFlag = Integer.parseInt(user.dataNoArray.newMessageFlag)
            } catch (n: NumberFormatException) {
            }

            PrefManager.getInstance(context).newMessages = newMessageFlag
        }
    }


    fun logSignUp(method:String){
        val bundle = Bundle()
        // Both log methods send the given method name as the standard METHOD parameter.
        bundle.putString(FirebaseAnalytics.Param.METHOD, method)
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle)
    }
    fun logSignIn(method:String){
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.METHOD, method)
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle)
    }

    companion object {
        private const val TAG = "LoginHelper"
    }
}

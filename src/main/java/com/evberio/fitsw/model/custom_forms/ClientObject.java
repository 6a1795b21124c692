/*
 * Holds one client read from the JSON fields named in its SerializedName annotations, and passes
 * it between components as a Parcel. Equality and hashing use only userIdNumber, so two objects
 * for the same client match in sets and list lookups even when their name or email differ.
 */
package com.evberio.fitsw.model.custom_forms;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A client of the trainer, as listed for assigning forms. */
public class ClientObject implements Parcelable {

    /**
     * userIdNumber is a primitive int, so a missing JSON value leaves 0 rather than null.
     */
    @SerializedName("user_id_number")
    private int userIdNumber;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_email")
    private String userEmail;

    /**
     * Reads an int and then two strings, in the order writeToParcel writes them.
     */
    protected ClientObject(Parcel in) {
        userIdNumber = in.readInt();
        userName = in.readString();
        userEmail = in.readString();
    }

    public int getUserIdNumber() {
        return userIdNumber;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    @Override
    public boolean equals(Object other) {
        // Two objects with ids 42 and 42 but different emails are equal, while ids 42 and 43 are
        // not; hashCode returns the id itself, so equal objects always share a hash.
        return other instanceof ClientObject && ((ClientObject) other).userIdNumber == userIdNumber;
    }

    @Override
    public int hashCode() {
        return userIdNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userIdNumber);
        dest.writeString(userName);
        dest.writeString(userEmail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClientObject> CREATOR = new Creator<ClientObject>() {
        @Override
        public ClientObject createFromParcel(Parcel in) {
            return new ClientObject(in);
        }

        @Override
        public ClientObject[] newArray(int size) {
            return new ClientObject[size];
        }
    };
}

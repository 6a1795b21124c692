/*
 * Holds one custom form read from the JSON fields named in its SerializedName annotations, and
 * passes it between components as a Parcel.
 */
package com.evberio.fitsw.model.custom_forms;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A custom form: its id, title and the account that owns it (999999 for the preset forms). */
public class CustomForm implements Parcelable {

    @SerializedName("form_id")
    private int formId;
    @SerializedName("form_title")
    private String formTitle;
    /**
     * userIdNumber is a boxed Integer, so an absent owner stays null, unlike formId, which
     * defaults to 0.
     */
    @SerializedName("user_id_number")
    private Integer userIdNumber;

    protected CustomForm(Parcel in) {
        formId = in.readInt();
        formTitle = in.readString();
        // readValue and writeValue tag the value's type in the parcel, so a null Integer comes
        // back as null, which writeInt could not carry.
        userIdNumber = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public int getFormId() {
        return formId;
    }

    public String getFormTitle() {
        return formTitle;
    }

    public Integer getUserIdNumber() {
        return userIdNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order formId, formTitle, userIdNumber must match the reads in the Parcel
        // constructor.
        dest.writeInt(formId);
        dest.writeString(formTitle);
        dest.writeValue(userIdNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CustomForm> CREATOR = new Creator<CustomForm>() {
        @Override
        public CustomForm createFromParcel(Parcel in) {
            return new CustomForm(in);
        }

        @Override
        public CustomForm[] newArray(int size) {
            return new CustomForm[size];
        }
    };
}

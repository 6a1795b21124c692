/*
 * Holds a mutable, parcelable set of event details in public string fields, so one screen can fill
 * it and another can read it back after it passes through a Parcel. The outer class only
 * namespaces the nested type.
 */
package com.evberio.fitsw.model;

import android.os.Parcel;
import android.os.Parcelable;

/** An event as the details screens take it: the id of its kind, its note and date. */
public class ClientOpenCompleteDashboard {

    public static class OpenCompleteDetails implements Parcelable {
        public String workout_id;
        public String diet_id;
        public String taskId;
        public String note;
        public String shortDate;
        public String clientID;

        /**
         * The empty constructor lets callers build an instance and then set the public fields
         * directly; every field starts as null.
         */
        public OpenCompleteDetails() {
        }

        /**
         * Reads six strings in exactly the order writeToParcel writes them, so a new field must be
         * added at the same position in both; null fields come back as null.
         */
        protected OpenCompleteDetails(Parcel in) {
            workout_id = in.readString();
            diet_id = in.readString();
            taskId = in.readString();
            note = in.readString();
            shortDate = in.readString();
            clientID = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(workout_id);
            dest.writeString(diet_id);
            dest.writeString(taskId);
            dest.writeString(note);
            dest.writeString(shortDate);
            dest.writeString(clientID);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<OpenCompleteDetails> CREATOR = new Creator<OpenCompleteDetails>() {
            @Override
            public OpenCompleteDetails createFromParcel(Parcel in) {
                return new OpenCompleteDetails(in);
            }

            @Override
            public OpenCompleteDetails[] newArray(int size) {
                return new OpenCompleteDetails[size];
            }
        };
    }
}

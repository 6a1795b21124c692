package com.evberio.fitsw.model.revamped;

import android.os.Parcel;
import android.os.Parcelable;

/** An event on a client's schedule, as far as the picture screen shows it: its note, end time, date and picture. */
public class UserEvent implements Parcelable {

    private String note;
    private String end_time;
    private String date;
    private String thumbnail;

    public UserEvent(String note, String end_time, String date, String thumbnail) {
        this.note = note;
        this.end_time = end_time;
        this.date = date;
        this.thumbnail = thumbnail;
    }

    protected UserEvent(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getNote() {
        return note;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getDate() {
        return date;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(note);
        dest.writeString(end_time);
        dest.writeString(date);
        dest.writeString(thumbnail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserEvent> CREATOR = new Creator<UserEvent>() {
        @Override
        public UserEvent createFromParcel(Parcel in) {
            return new UserEvent(in);
        }

        @Override
        public UserEvent[] newArray(int size) {
            return new UserEvent[size];
        }
    };
}

/*
 * Base of the schedule's events. Gson fills every field from the backend's JSON through the
 * no-argument constructor, while subclasses such as Workout pass note and date up through the
 * four-argument one. Parceling is positional: writeToParcel writes note, end_time, date and
 * thumbnail, and the Parcel constructor reads four strings back in that order.
 */
package com.evberio.fitsw.model.revamped;

import android.os.Parcel;
import android.os.Parcelable;

/** An event on a client's schedule: its id, type ("workout", "task", "nutrition", "note"), client, completion, note, end time, date and picture. */
public class UserEvent implements Parcelable {

    private String event_id;
    private String eventType;
    private String client_id;
    /**
     * complete and showOnSchedule are Object, so Gson gives them whatever JSON type arrives: a
     * Double for a number, a String or a Boolean.
     */
    private Object complete;
    private Object showOnSchedule;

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

    public UserEvent() {
    }

    /**
     * Only the four written fields cross a Parcel, so event_id, eventType, client_id, complete and
     * showOnSchedule come back null. Reordering either side swaps values, so date would land in
     * end_time, for example.
     */
    protected UserEvent(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getEventType() {
        return eventType;
    }

    public String getClient_id() {
        return client_id;
    }

    public Object getComplete() {
        return complete;
    }

    public Object getShowOnSchedule() {
        return showOnSchedule;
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

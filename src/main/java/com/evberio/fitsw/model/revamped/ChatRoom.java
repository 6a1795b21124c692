/*
 * Carries one chat room from the backend and between screens. Gson fills the private fields from
 * the backend's JSON, and the Parcelable methods reuse that same JSON. writeToParcel writes the
 * whole object as one string, and CREATOR parses that string back. A field added here therefore
 * travels in a Bundle with no parcel code to change.
 */
package com.evberio.fitsw.model.revamped;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.Map;

/** A chat room: its id, name, type (gym, trainer, client, group), members by user id and unread count. */
public class ChatRoom implements Parcelable {

    private Integer id;
    private String name;
    private String type;
    private Integer unread;
    private Map<String, Other> members_map;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public Integer getUnread() {
        return unread;
    }

    public Map<String, Other> getMembers_map() {
        return members_map;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatRoom> CREATOR = new Creator<ChatRoom>() {
        @Override
        public ChatRoom createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), ChatRoom.class);
        }

        @Override
        public ChatRoom[] newArray(int size) {
            return new ChatRoom[size];
        }
    };
}

/*
 * Models another account from the backend and moves it between screens as JSON. writeToParcel
 * turns the whole object into one Gson string, and CREATOR parses that string back. Every field,
 * including the tags, the compliance and the selected flag, survives a Bundle with no per-field
 * parcel code. The user and trainer name getters feed the comparators that sort user lists by the
 * first or last word of a name.
 */
package com.evberio.fitsw.model.revamped.user;

import com.evberio.fitsw.model.revamped.Compliance;

import java.util.List;

/**
 * Another account as the backend lists it: a client, a trainer or a gym the signed-in one can
 * message, or a trainer's client with its trainer, tags and compliance.
 */
public class ExternalUser implements android.os.Parcelable {

    /** Parcelled as its JSON, the form the backend sends it in. */
    public static final Creator<ExternalUser> CREATOR = new Creator<ExternalUser>() {
        @Override
        public ExternalUser createFromParcel(android.os.Parcel in) {
            return new com.google.gson.Gson().fromJson(in.readString(), ExternalUser.class);
        }

        @Override
        public ExternalUser[] newArray(int size) {
            return new ExternalUser[size];
        }
    };

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(new com.google.gson.Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private String user_id_number;
    private String user_name;
    private String user_email;
    private String profile_pic;
    private String birthdate;
    private String trainer_user_name;
    private String trainer_user_email;
    private List<AccountTag> tags;
    private UserCompliance compliance;
    /**
     * The one field with a setter. Because it is part of the JSON, a value set here is kept when
     * the object is parcelled.
     */
    private Boolean selected;

    public String getUser_id_number() {
        return user_id_number;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_email() {
        return user_email;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public String getTrainer_user_name() {
        return trainer_user_name;
    }

    public String getTrainer_user_email() {
        return trainer_user_email;
    }

    public List<AccountTag> getTags() {
        return tags;
    }

    public UserCompliance getCompliance() {
        return compliance;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    /**
     * Holds one Compliance per event kind, filled by Gson from keys named like these fields; a
     * kind absent from the JSON stays null.
     */
    public static class UserCompliance {
        public Compliance workout;
        public Compliance nutrition;
        public Compliance task;
        public Compliance simplified_nutrition;
    }
}

/*
 * Wraps the signed-in account in a parcelable holder so it can pass between Android components.
 * User writes its UserData as a nested parcelable, and UserData writes thirteen strings in a fixed
 * order that its Parcel constructor reads back. Role flags such as trainer and gym are string
 * codes compared with "1", and getGymId turns a missing gym id into "0".
 */
package com.evberio.fitsw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user: the account data the backend returns when signing in.
 */
public class User implements Parcelable {

    /**
     * dataNoArray can be null; writeParcelable and readParcelable carry a null through as null.
     */
    private UserData dataNoArray;

    public User(UserData dataNoArray) {
        this.dataNoArray = dataNoArray;
    }

    protected User(Parcel in) {
        // readParcelable needs a class loader that can find UserData in order to reach its
        // CREATOR, so UserData's own loader is passed.
        dataNoArray = in.readParcelable(UserData.class.getClassLoader());
    }

    public UserData getDataNoArray() {
        return dataNoArray;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(dataNoArray, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * UserData's only constructor is protected and reads from a Parcel.
     */
    public static class UserData implements Parcelable {

        private String email;
        private String accessToken;
        private String newMessageFlag;
        private String userIdNumber;
        /** "1" for a trainer. */
        private String trainer;
        /** "1" for a gym. */
        private String gym;
        private String account_type;
        private String user_name;
        private String profilePic;
        /** The gym the user belongs to; "0" (or none) for no gym. */
        private String gymId;
        private String trainerName;
        private String trainerUserIDNumber;
        private String trainerProfilePic;

        /**
         * Reads the thirteen strings in exactly the order writeToParcel writes them; if the two
         * lists drift apart, values land in the wrong fields with no error.
         */
        protected UserData(Parcel in) {
            email = in.readString();
            accessToken = in.readString();
            newMessageFlag = in.readString();
            userIdNumber = in.readString();
            trainer = in.readString();
            gym = in.readString();
            account_type = in.readString();
            user_name = in.readString();
            profilePic = in.readString();
            gymId = in.readString();
            trainerName = in.readString();
            trainerUserIDNumber = in.readString();
            trainerProfilePic = in.readString();
        }

        public String getEmail() {
            return email;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getNewMessageFlag() {
            return newMessageFlag;
        }

        public String getUserIdNumber() {
            return userIdNumber;
        }

        public String getTrainer() {
            return trainer;
        }

        /**
         * setTrainer is the only setter, so trainer is the one field that can change after the
         * data is read, and isUserAClient follows that change.
         */
        public void setTrainer(String trainer) {
            this.trainer = trainer;
        }

        /** Neither a trainer nor a gym. */
        public boolean isUserAClient() {
            // Calling equals on the literal lets a null trainer or gym count as not "1" without
            // throwing. Examples: trainer "1" gives false; trainer "0" with gym null gives true;
            // gym "1" gives false.
            return !"1".equals(trainer) && !"1".equals(gym);
        }

        public String getGym() {
            return gym;
        }

        public String getAccount_type() {
            return account_type;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getProfilePic() {
            return profilePic;
        }

        public String getGymId() {
            // A null gymId reads as "0", the no-gym value, so callers compare with "0" instead of
            // checking for null; an empty string is returned as it is.
            return gymId == null ? "0" : gymId;
        }

        public String getTrainerName() {
            return trainerName;
        }

        public String getTrainerUserIDNumber() {
            return trainerUserIDNumber;
        }

        public String getTrainerProfilePic() {
            return trainerProfilePic;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(email);
            dest.writeString(accessToken);
            dest.writeString(newMessageFlag);
            dest.writeString(userIdNumber);
            dest.writeString(trainer);
            dest.writeString(gym);
            dest.writeString(account_type);
            dest.writeString(user_name);
            dest.writeString(profilePic);
            // gymId is written raw, not through getGymId, so a null stays null after the round
            // trip, and the getter still turns it into "0".
            dest.writeString(gymId);
            dest.writeString(trainerName);
            dest.writeString(trainerUserIDNumber);
            dest.writeString(trainerProfilePic);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<UserData> CREATOR = new Creator<UserData>() {
            @Override
            public UserData createFromParcel(Parcel in) {
                return new UserData(in);
            }

            @Override
            public UserData[] newArray(int size) {
                return new UserData[size];
            }
        };
    }
}

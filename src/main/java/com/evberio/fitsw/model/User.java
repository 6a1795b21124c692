package com.evberio.fitsw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user: the account data the backend returns when signing in.
 */
public class User implements Parcelable {

    private UserData dataNoArray;

    public User(UserData dataNoArray) {
        this.dataNoArray = dataNoArray;
    }

    protected User(Parcel in) {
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

        protected UserData(Parcel in) {
            email = in.readString();
            accessToken = in.readString();
            newMessageFlag = in.readString();
            userIdNumber = in.readString();
            trainer = in.readString();
            gym = in.readString();
            account_type = in.readString();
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

        public void setTrainer(String trainer) {
            this.trainer = trainer;
        }

        /** Neither a trainer nor a gym. */
        public boolean isUserAClient() {
            return !"1".equals(trainer) && !"1".equals(gym);
        }

        public String getGym() {
            return gym;
        }

        public String getAccount_type() {
            return account_type;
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

/*
 * Carries three per-network image links for sharing an achievement as an immutable, parcelable
 * value. CREATOR reads the strings back in the order writeToParcel writes them: facebook, twitter,
 * instagram.
 */
package com.evberio.fitsw.model.achievements;

import android.os.Parcel;
import android.os.Parcelable;

/** The images to share an achievement with, one per network. */
public class ShareableImageLinks implements Parcelable {
    private final String facebook;
    private final String twitter;
    private final String instagram;

    public ShareableImageLinks(String facebook, String twitter, String instagram) {
        this.facebook = facebook;
        this.twitter = twitter;
        this.instagram = instagram;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getInstagram() {
        return instagram;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(facebook);
        dest.writeString(twitter);
        dest.writeString(instagram);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareableImageLinks> CREATOR = new Creator<ShareableImageLinks>() {
        @Override
        public ShareableImageLinks createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the three reads map onto the constructor's
            // facebook, twitter, instagram order; any of them can be null, since writeString and
            // readString carry null through.
            return new ShareableImageLinks(in.readString(), in.readString(), in.readString());
        }

        @Override
        public ShareableImageLinks[] newArray(int size) {
            return new ShareableImageLinks[size];
        }
    };
}

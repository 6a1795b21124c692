/*
 * Holds a list of assessment items, each an immutable record of five strings that can pass between
 * Android components through a Parcel. An item is written field by field in constructor order and
 * read back by CREATOR in that same order, so those two places must change together.
 */
package com.evberio.fitsw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** A user's metrics as an assessment. */
public class AssessmentView {

    /**
     * No code in this class assigns items, so getItems can return null.
     */
    private List<AssessmentItem> items;

    public List<AssessmentItem> getItems() {
        return items;
    }

    /** One metric of an assessment, handed to the edit screen. */
    public static class AssessmentItem implements Parcelable {
        private final String userIdNumber;
        private final String assessmentID;
        private final String assessmentName;
        private final String assessmentDesc;
        /**
         * userIdNumber and value have no getters here, yet they are still written to and read back
         * from the parcel.
         */
        private final String value;

        public AssessmentItem(String userIdNumber, String assessmentID, String assessmentName, String assessmentDesc, String value) {
            this.userIdNumber = userIdNumber;
            this.assessmentID = assessmentID;
            this.assessmentName = assessmentName;
            this.assessmentDesc = assessmentDesc;
            this.value = value;
        }

        public String getAssessmentID() {
            return assessmentID;
        }

        public String getAssessmentName() {
            return assessmentName;
        }

        public String getAssessmentDesc() {
            return assessmentDesc;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userIdNumber);
            dest.writeString(assessmentID);
            dest.writeString(assessmentName);
            dest.writeString(assessmentDesc);
            dest.writeString(value);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AssessmentItem> CREATOR = new Creator<AssessmentItem>() {
            @Override
            public AssessmentItem createFromParcel(Parcel in) {
                // Java evaluates arguments left to right, so the five readString calls fill
                // userIdNumber, assessmentID, assessmentName, assessmentDesc and value in the
                // order writeToParcel wrote them; reordering the constructor's parameters would
                // swap fields without any error.
                return new AssessmentItem(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
            }

            @Override
            public AssessmentItem[] newArray(int size) {
                return new AssessmentItem[size];
            }
        };
    }
}

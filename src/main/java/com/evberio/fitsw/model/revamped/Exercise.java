package com.evberio.fitsw.model.revamped;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/** An exercise of a workout, with its sets; a set's result may hold a video and the trainer's notes on it. */
public class Exercise implements Parcelable {

    private Integer id;
    private String name;
    private Integer sets;
    private List<SetData> set_data;

    public Exercise(Integer id, String name, List<SetData> set_data) {
        this.id = id;
        this.name = name;
        this.sets = set_data == null ? 0 : set_data.size();
        this.set_data = set_data;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getSets() {
        return sets;
    }

    public List<SetData> getSet_data() {
        return set_data;
    }

    /** One set's result video and notes. */
    public static class SetData {
        private String resultVideoUrl;
        private String resultVideoNotes;

        public SetData(String resultVideoUrl, String resultVideoNotes) {
            this.resultVideoUrl = resultVideoUrl;
            this.resultVideoNotes = resultVideoNotes;
        }

        public String getResultVideoUrl() {
            return resultVideoUrl;
        }

        public void setResultVideoUrl(String resultVideoUrl) {
            this.resultVideoUrl = resultVideoUrl;
        }

        public String getResultVideoNotes() {
            return resultVideoNotes;
        }

        public void setResultVideoNotes(String resultVideoNotes) {
            this.resultVideoNotes = resultVideoNotes;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), Exercise.class);
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };
}

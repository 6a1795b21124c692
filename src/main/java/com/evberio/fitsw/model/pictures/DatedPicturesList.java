/*
 * Holds one date's progress pictures as the backend groups them; Gson fills both fields, and
 * nothing here changes them afterwards.
 */
package com.evberio.fitsw.model.pictures;

import com.evberio.fitsw.model.ListClientPicture;

import java.util.List;

/** The progress pictures taken on one date ("yyyy-MM-dd"). */
public class DatedPicturesList {
    private String shortDate;
    private List<ListClientPicture.ClientPicture> pictures;

    public String getShortDate() {
        return shortDate;
    }

    public List<ListClientPicture.ClientPicture> getPictures() {
        return pictures;
    }
}

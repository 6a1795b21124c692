package com.evberio.fitsw.model.revamped.user;

/** Another user the signed-in one can message: a client, a trainer or a gym. */
public class ExternalUser {

    private String user_id_number;
    private String user_name;
    private String profile_pic;
    private Boolean selected;

    public String getUser_id_number() {
        return user_id_number;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}

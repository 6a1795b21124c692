/*
 * An immutable chat participant handed to the ChatKit message list through IUser, which reads its
 * id, name and avatar; isOnline is an extra flag outside that interface that the list itself does
 * not ask for.
 */
package com.evberio.fitsw.model;

import com.stfalcon.chatkit.commons.models.IUser;

/** The author of a chat message, as the message list shows it. */
public class Author implements IUser {

    private final String id;
    private final String name;
    private final String avatar;
    private final boolean online;

    public Author(String id, String name, String avatar, boolean online) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.online = online;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public boolean isOnline() {
        return online;
    }
}

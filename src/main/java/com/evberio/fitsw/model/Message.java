/*
 * Adapts one chat message to the ChatKit message-list interfaces, with Image supplying
 * getImageUrl, while the other fields carry display flags, audio and reactions. The constructor
 * normalises its inputs once, and all fields are final, so every getter returns a settled value.
 */
package com.evberio.fitsw.model;

import com.evberio.fitsw.model.revamped.Reaction;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

/**
 * A chat message as the message list shows it. imageUrl is null unless the message has a picture or
 * a video; audioUrl is "" unless it is a voice message.
 */
public class Message implements MessageContentType, MessageContentType.Image {

    private final String id;
    private final Author user;
    private final String text;
    private final Date createdAt;
    private final String imageUrl;
    private final String audioUrl;
    private final boolean showAvatar;
    private final boolean showUsername;
    private final boolean mediaRemoved;
    private final Map<String, Reaction> reactions;
    private final Reaction userReaction;

    public Message(String id, Author user, String text, Date createdAt, String imageUrl, String audioUrl,
                   boolean showAvatar, boolean showUsername, boolean mediaRemoved,
                   Map<String, Reaction> reactions, Reaction userReaction) {
        this.id = id;
        this.user = user;
        this.text = text;
        this.createdAt = createdAt;
        // An empty image URL becomes null too, so a null check alone tells whether there is an
        // image: both "" and null give null.
        this.imageUrl = imageUrl == null || imageUrl.isEmpty() ? null : imageUrl;
        // audioUrl goes the other way, with null turned into an empty string, so callers test
        // isEmpty() rather than null.
        this.audioUrl = audioUrl == null ? "" : audioUrl;
        this.showAvatar = showAvatar;
        this.showUsername = showUsername;
        this.mediaRemoved = mediaRemoved;
        // A null map becomes the immutable empty map, so getReactions never returns null, but
        // putting into that map throws; a non-null map is stored as passed, so later changes by
        // the caller show through.
        this.reactions = reactions == null ? Collections.emptyMap() : reactions;
        // userReaction is not normalised and can be null.
        this.userReaction = userReaction;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public Author getUser() {
        return user;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public boolean isShowAvatar() {
        return showAvatar;
    }

    public boolean isShowUsername() {
        return showUsername;
    }

    public boolean isMediaRemoved() {
        return mediaRemoved;
    }

    public Map<String, Reaction> getReactions() {
        return reactions;
    }

    public Reaction getUserReaction() {
        return userReaction;
    }
}

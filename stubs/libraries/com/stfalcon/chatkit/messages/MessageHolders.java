/*
 * Stand-in for ChatKit (not served): which holder class and layout shows which kind of message
 * (incoming or outgoing text, image, or a registered content type), and the holders themselves.
 * Only the members the app calls.
 */
package com.stfalcon.chatkit.messages;

import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.MessageContentType;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class MessageHolders {

    /** Tells whether a message is of a registered content type. */
    public interface ContentChecker<MESSAGE extends IMessage> {
        boolean hasContentFor(MESSAGE message, byte type);
    }

    static final int VIEW_TYPE_DATE_HEADER = 130;
    static final int VIEW_TYPE_TEXT = 131;
    static final int VIEW_TYPE_IMAGE = 132;

    /** A holder class, its payload and layout. */
    static final class HolderConfig {
        Class<? extends BaseMessageViewHolder> holder;
        Object payload;
        int layout;

        HolderConfig(Class<? extends BaseMessageViewHolder> holder, Object payload, int layout) {
            this.holder = holder;
            this.payload = payload;
            this.layout = layout;
        }
    }

    static final class ContentTypeConfig {
        final byte type;
        final HolderConfig incoming;
        final HolderConfig outcoming;

        ContentTypeConfig(byte type, HolderConfig incoming, HolderConfig outcoming) {
            this.type = type;
            this.incoming = incoming;
            this.outcoming = outcoming;
        }
    }

    /**
     * The four default configs have layout 0, so create throws IllegalStateException for text or
     * image messages until the matching set*Layout call gives a layout; ChatKit itself ships
     * default layouts for these messages.
     */
    private final HolderConfig incomingText = new HolderConfig(IncomingTextMessageViewHolder.class, null, 0);
    private final HolderConfig outcomingText = new HolderConfig(OutcomingTextMessageViewHolder.class, null, 0);
    private final HolderConfig incomingImage = new HolderConfig(IncomingImageMessageViewHolder.class, null, 0);
    private final HolderConfig outcomingImage = new HolderConfig(OutcomingImageMessageViewHolder.class, null, 0);
    private final List<ContentTypeConfig> customTypes = new ArrayList<>();
    private ContentChecker contentChecker;

    @SuppressWarnings("rawtypes")
    public MessageHolders registerContentType(byte type,
                                              Class<? extends BaseMessageViewHolder> incomingHolder, Object incomingPayload, int incomingLayout,
                                              Class<? extends BaseMessageViewHolder> outcomingHolder, Object outcomingPayload, int outcomingLayout,
                                              ContentChecker contentChecker) {
        // A content type of 0 is accepted here, while ChatKit rejects it with
        // IllegalArgumentException.
        customTypes.add(new ContentTypeConfig(type, new HolderConfig(incomingHolder, incomingPayload, incomingLayout),
                new HolderConfig(outcomingHolder, outcomingPayload, outcomingLayout)));
        this.contentChecker = contentChecker;
        return this;
    }

    public MessageHolders setIncomingTextHolder(Class<? extends BaseMessageViewHolder> holder, Object payload) {
        incomingText.holder = holder;
        incomingText.payload = payload;
        return this;
    }

    public MessageHolders setIncomingTextLayout(int layout) {
        incomingText.layout = layout;
        return this;
    }

    public MessageHolders setOutcomingTextHolder(Class<? extends BaseMessageViewHolder> holder, Object payload) {
        outcomingText.holder = holder;
        outcomingText.payload = payload;
        return this;
    }

    public MessageHolders setOutcomingTextLayout(int layout) {
        outcomingText.layout = layout;
        return this;
    }

    public MessageHolders setIncomingImageHolder(Class<? extends BaseMessageViewHolder> holder, Object payload) {
        incomingImage.holder = holder;
        incomingImage.payload = payload;
        return this;
    }

    public MessageHolders setIncomingImageLayout(int layout) {
        incomingImage.layout = layout;
        return this;
    }

    public MessageHolders setOutcomingImageHolder(Class<? extends BaseMessageViewHolder> holder, Object payload) {
        outcomingImage.holder = holder;
        outcomingImage.payload = payload;
        return this;
    }

    public MessageHolders setOutcomingImageLayout(int layout) {
        outcomingImage.layout = layout;
        return this;
    }

    /** View type of a message: positive for outgoing, negative for incoming. */
    @SuppressWarnings("unchecked")
    int getViewType(IMessage message, String senderId) {
        boolean outgoing = message.getUser() != null && senderId != null && senderId.equals(message.getUser().getId());
        int type = VIEW_TYPE_TEXT;
        for (ContentTypeConfig config : customTypes) {
            if (contentChecker != null && contentChecker.hasContentFor(message, config.type)) {
                type = config.type;
                return outgoing ? type : -type;
            }
        }
        if (message instanceof MessageContentType.Image && ((MessageContentType.Image) message).getImageUrl() != null) {
            type = VIEW_TYPE_IMAGE;
        }
        return outgoing ? type : -type;
    }

    RecyclerView.ViewHolder create(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_DATE_HEADER) {
            // The date header is a plain centred TextView built in code, with padding in raw
            // pixels, rather than a view inflated from a date header layout as in ChatKit.
            TextView header = new TextView(parent.getContext());
            header.setGravity(android.view.Gravity.CENTER);
            header.setPadding(0, 16, 0, 16);
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new DateHeaderViewHolder(header);
        }
        boolean outgoing = viewType > 0;
        int type = Math.abs(viewType);
        HolderConfig config = null;
        if (type == VIEW_TYPE_TEXT) config = outgoing ? outcomingText : incomingText;
        else if (type == VIEW_TYPE_IMAGE) config = outgoing ? outcomingImage : incomingImage;
        else for (ContentTypeConfig custom : customTypes) {
            if (custom.type == type) config = outgoing ? custom.outcoming : custom.incoming;
        }
        if (config == null || config.layout == 0) throw new IllegalStateException("No layout for view type " + viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(config.layout, parent, false);
        try {
            // Only a constructor taking (View, Object) is looked up; ChatKit falls back to a
            // constructor taking just a View, so a holder class without the payload constructor
            // fails here with IllegalStateException.
            Constructor<? extends BaseMessageViewHolder> constructor = config.holder.getDeclaredConstructor(View.class, Object.class);
            constructor.setAccessible(true);
            return constructor.newInstance(view, config.payload);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't create " + config.holder, e);
        }
    }

    /** Shows the date above the messages of one day. */
    static class DateHeaderViewHolder extends RecyclerView.ViewHolder {
        DateHeaderViewHolder(TextView itemView) {
            super(itemView);
        }
    }

    /** A row showing one message. */
    public abstract static class BaseMessageViewHolder<MESSAGE extends IMessage> extends RecyclerView.ViewHolder {
        boolean isSelected;
        boolean selectionModeEnabled;
        protected Object payload;
        protected ImageLoader imageLoader;

        public BaseMessageViewHolder(View itemView, Object payload) {
            super(itemView);
            this.payload = payload;
        }

        public abstract void onBind(MESSAGE message);

        public boolean isSelectionModeEnabled() {
            return selectionModeEnabled;
        }

        public boolean isSelected() {
            return isSelected;
        }

        /** Makes web addresses, phone numbers and emails in the text clickable. */
        protected void configureLinksBehavior(TextView text) {
            if (text == null) return;
            text.setLinksClickable(false);
            Linkify.addLinks(text, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
            text.setMovementMethod(LinkMovementMethod.getInstance());
        }

        <V extends View> V find(String name) {
            int id = itemView.getResources().getIdentifier(name, "id", itemView.getContext().getPackageName());
            return id == 0 ? null : itemView.findViewById(id);
        }

        /** Loads the author's picture where there is one; hides the view where there is none. */
        void loadAvatar(ImageView userAvatar, MESSAGE message) {
            if (userAvatar == null) return;
            String avatar = message.getUser() == null ? null : message.getUser().getAvatar();
            boolean exists = imageLoader != null && avatar != null && !avatar.isEmpty();
            userAvatar.setVisibility(exists ? View.VISIBLE : View.GONE);
            if (exists) imageLoader.loadImage(userAvatar, avatar, null);
        }

        void bindTime(TextView time, MESSAGE message) {
            if (time != null) time.setText(DateFormatter.format(message.getCreatedAt(), "HH:mm"));
        }
    }

    /**
     * The holders here set only text, time, avatar, image and selected state; ChatKit's default
     * holders also apply the list's style attributes, such as bubble colours and text sizes.
     */
    public static class IncomingTextMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
        protected ViewGroup bubble;
        protected TextView text;
        protected TextView time;
        protected ImageView userAvatar;

        public IncomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            bubble = find("bubble");
            text = find("messageText");
            time = find("messageTime");
            userAvatar = find("messageUserAvatar");
        }

        @Override
        public void onBind(MESSAGE message) {
            if (bubble != null) bubble.setSelected(isSelected);
            if (text != null) text.setText(message.getText());
            bindTime(time, message);
            loadAvatar(userAvatar, message);
        }
    }

    public static class OutcomingTextMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
        protected ViewGroup bubble;
        protected TextView text;
        protected TextView time;

        public OutcomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            bubble = find("bubble");
            text = find("messageText");
            time = find("messageTime");
        }

        @Override
        public void onBind(MESSAGE message) {
            if (bubble != null) bubble.setSelected(isSelected);
            if (text != null) text.setText(message.getText());
            bindTime(time, message);
        }
    }

    public static class IncomingImageMessageViewHolder<MESSAGE extends MessageContentType.Image> extends BaseMessageViewHolder<MESSAGE> {
        protected ImageView image;
        protected View imageOverlay;
        protected TextView time;
        protected ImageView userAvatar;

        public IncomingImageMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            image = find("image");
            imageOverlay = find("imageOverlay");
            time = find("messageTime");
            userAvatar = find("messageUserAvatar");
        }

        @Override
        public void onBind(MESSAGE message) {
            if (imageOverlay != null) imageOverlay.setSelected(isSelected);
            if (image != null && imageLoader != null) imageLoader.loadImage(image, message.getImageUrl(), null);
            bindTime(time, message);
            loadAvatar(userAvatar, message);
        }
    }

    public static class OutcomingImageMessageViewHolder<MESSAGE extends MessageContentType.Image> extends BaseMessageViewHolder<MESSAGE> {
        protected ImageView image;
        protected View imageOverlay;
        protected TextView time;

        public OutcomingImageMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            image = find("image");
            imageOverlay = find("imageOverlay");
            time = find("messageTime");
        }

        @Override
        public void onBind(MESSAGE message) {
            if (imageOverlay != null) imageOverlay.setSelected(isSelected);
            if (image != null && imageLoader != null) imageLoader.loadImage(image, message.getImageUrl(), null);
            bindTime(time, message);
        }
    }
}

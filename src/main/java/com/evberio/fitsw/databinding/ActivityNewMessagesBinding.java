/*
 * Holds direct references to the views of activity_new_messages: the ChatKit message list and
 * input, the controls for message selection, and preview areas for a video, an audio recording and
 * an image to send. The private constructor looks up every view once, and getRoot and the public
 * fields are then read without further searching. Both inflate overloads and bind create instances
 * only through that constructor.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of activity_new_messages. */
public final class ActivityNewMessagesBinding {

    @NonNull
    private final View rootView;
    /**
     * ChatKit types are written fully qualified instead of imported. A field declared as a plain
     * View accepts any view class that the layout uses for that id.
     */
    @NonNull
    public final com.stfalcon.chatkit.messages.MessagesList messagesList;
    @NonNull
    public final com.stfalcon.chatkit.messages.MessageInput input;
    @NonNull
    public final android.view.View messagesSelectionOverlay;
    @NonNull
    public final android.view.View selectedMessagesCountContainer;
    @NonNull
    public final android.view.View cancelSelectionModeBtn;
    @NonNull
    public final android.view.View copySelectedMessagesBtn;
    @NonNull
    public final android.view.View deleteSelectedMessagesBtn;
    @NonNull
    public final android.view.View videoCL;
    @NonNull
    public final android.widget.VideoView vvVideoToSend;
    @NonNull
    public final android.view.View ibCancelVideo;
    @NonNull
    public final android.view.View audioCL;
    @NonNull
    public final android.view.View recordAudio;
    /**
     * CompoundButton covers any checkable button class the layout may use, such as a ToggleButton
     * or a Switch.
     */
    @NonNull
    public final android.widget.CompoundButton recordAudioToggle;
    @NonNull
    public final android.widget.TextView remainingRecordTime;
    @NonNull
    public final android.widget.FrameLayout playbackAudio;
    @NonNull
    public final android.view.View ibCancelAudio;
    @NonNull
    public final android.widget.FrameLayout playerFragmentHolder;
    @NonNull
    public final android.view.View inputOverlay;
    @NonNull
    public final android.view.View clImageContainer;
    @NonNull
    public final android.widget.ImageView ivImageToSend;
    @NonNull
    public final android.view.View ibCancelImage;
    @NonNull
    public final android.view.View progressImage;

    /**
     * findViewById is generic, so each assignment casts to the field's type. A view with a
     * matching id but an incompatible class throws ClassCastException here, and an id absent from
     * the layout leaves the field null.
     */
    private ActivityNewMessagesBinding(@NonNull View rootView) {
        this.rootView = rootView;
        messagesList = rootView.findViewById(R.id.messagesList);
        input = rootView.findViewById(R.id.input);
        messagesSelectionOverlay = rootView.findViewById(R.id.messagesSelectionOverlay);
        selectedMessagesCountContainer = rootView.findViewById(R.id.selectedMessagesCountContainer);
        cancelSelectionModeBtn = rootView.findViewById(R.id.cancelSelectionModeBtn);
        copySelectedMessagesBtn = rootView.findViewById(R.id.copySelectedMessagesBtn);
        deleteSelectedMessagesBtn = rootView.findViewById(R.id.deleteSelectedMessagesBtn);
        videoCL = rootView.findViewById(R.id.videoCL);
        vvVideoToSend = rootView.findViewById(R.id.vvVideoToSend);
        ibCancelVideo = rootView.findViewById(R.id.ibCancelVideo);
        audioCL = rootView.findViewById(R.id.audioCL);
        recordAudio = rootView.findViewById(R.id.recordAudio);
        recordAudioToggle = rootView.findViewById(R.id.recordAudioToggle);
        remainingRecordTime = rootView.findViewById(R.id.remainingRecordTime);
        playbackAudio = rootView.findViewById(R.id.playbackAudio);
        ibCancelAudio = rootView.findViewById(R.id.ibCancelAudio);
        playerFragmentHolder = rootView.findViewById(R.id.playerFragmentHolder);
        inputOverlay = rootView.findViewById(R.id.inputOverlay);
        clImageContainer = rootView.findViewById(R.id.clImageContainer);
        ivImageToSend = rootView.findViewById(R.id.ivImageToSend);
        ibCancelImage = rootView.findViewById(R.id.ibCancelImage);
        progressImage = rootView.findViewById(R.id.progressImage);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNewMessagesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNewMessagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true with a null parent fails at addView, so a parent is required
        // whenever attaching.
        View root = inflater.inflate(R.layout.activity_new_messages, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityNewMessagesBinding bind(@NonNull View rootView) {
        // The root is stored as a plain View, so bind accepts any root class without a cast.
        return new ActivityNewMessagesBinding(rootView);
    }
}

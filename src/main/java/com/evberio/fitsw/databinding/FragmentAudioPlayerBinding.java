/*
 * Gives typed access to an audio player layout: a seek bar, play, pause, forward and backward
 * controls, and start and end time labels. The root is kept as a plain View, so bind accepts any
 * root class without a cast, and the private constructor resolves all seven children once.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of fragment_audio_player. */
public final class FragmentAudioPlayerBinding {

    @NonNull
    private final View rootView;
    @NonNull
    public final SeekBar seekBar;
    /**
     * The transport controls are typed only as View, which leaves the layout free to use any
     * widget for them while still allowing click listeners.
     */
    @NonNull
    public final View btnPlay;
    @NonNull
    public final View btnPause;
    @NonNull
    public final View btnForward;
    @NonNull
    public final View btnBackward;
    @NonNull
    public final TextView txtStartTime;
    @NonNull
    public final TextView txtEndTime;

    private FragmentAudioPlayerBinding(@NonNull View rootView) {
        this.rootView = rootView;
        seekBar = rootView.findViewById(R.id.seekBar);
        btnPlay = rootView.findViewById(R.id.btnPlay);
        btnPause = rootView.findViewById(R.id.btnPause);
        btnForward = rootView.findViewById(R.id.btnForward);
        btnBackward = rootView.findViewById(R.id.btnBackward);
        txtStartTime = rootView.findViewById(R.id.txtStartTime);
        txtEndTime = rootView.findViewById(R.id.txtEndTime);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAudioPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_audio_player, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentAudioPlayerBinding bind(@NonNull View rootView) {
        return new FragmentAudioPlayerBinding(rootView);
    }
}

/*
 * Exposes a member list RecyclerView, add-user and done controls, and a fragment holder view from
 * the fragment_edit_chat_members layout. The root stays an uncast View, and the private
 * constructor performs the four lookups once for both inflate paths and for bind.
 */
package com.evberio.fitsw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evberio.fitsw.R;

/** View binding of fragment_edit_chat_members. */
public final class FragmentEditChatMembersBinding {

    @NonNull
    private final View rootView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvExistingUserList;
    @NonNull
    public final android.view.View btnAddUser;
    @NonNull
    public final android.view.View btnDone;
    /**
     * Typed as plain View, so code that uses it as a container has to work through its id or a
     * cast rather than through this field's type.
     */
    @NonNull
    public final android.view.View fragmentHolder;

    private FragmentEditChatMembersBinding(@NonNull View rootView) {
        this.rootView = rootView;
        rvExistingUserList = rootView.findViewById(R.id.rvExistingUserList);
        btnAddUser = rootView.findViewById(R.id.btnAddUser);
        btnDone = rootView.findViewById(R.id.btnDone);
        fragmentHolder = rootView.findViewById(R.id.fragmentHolder);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEditChatMembersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEditChatMembersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_edit_chat_members, parent, false);
        // A true attachToParent with a null parent makes addView throw NullPointerException, so
        // the one-argument overload always passes false.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentEditChatMembersBinding bind(@NonNull View rootView) {
        return new FragmentEditChatMembersBinding(rootView);
    }
}

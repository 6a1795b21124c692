/*
 * Lists users for a chat picker, either as checkable rows for picking several or as tappable rows
 * for picking one, and forwards each choice to a Listener. When the signed-in user belongs to a
 * gym, is not a client and no user list was given, the adapter shows a single row for the gym
 * member found in the chat rooms data; otherwise it shows one row per entry of the user list.
 * Check state is kept in each entry's selected field, so it survives row recycling.
 */
package com.evberio.fitsw.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.adapter.viewholder.BaseViewHolder
import com.evberio.fitsw.databinding.AdapterListUsersCheckSingleBinding
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.BaseChatRoomsData
import com.evberio.fitsw.model.revamped.Other
import com.evberio.fitsw.model.revamped.user.ExternalUser
import com.evberio.fitsw.utils.GlideApp

class ChatUserSelectAdapter(
    externalUserData: List<ExternalUser>?,
    isSingleSelect: Boolean,
    chatRoomsData: BaseChatRoomsData?,
    listener: Listener,
    user: User,
) : RecyclerView.Adapter<ChatUserSelectAdapter.ViewHolder>() {

    /**
     * A null list selects the single gym row, because getItemCount then reports 1.
     */
    var userDetail: List<ExternalUser>? = externalUserData
    var isSingleSelect: Boolean = isSingleSelect
    var chatRoomsData:BaseChatRoomsData? = chatRoomsData
    var listener: Listener = listener
    var mUser: User = user

    interface Listener {
        fun onItemClickedUserSelect(currentUser: String)
        fun onItemCheckedUserSelect(currentUser: Int, isSelected: Boolean)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(AdapterListUsersCheckSingleBinding.inflate(LayoutInflater.from(parent.context),parent,false))

    }

    inner class ViewHolder(val binding: AdapterListUsersCheckSingleBinding) : BaseViewHolder(binding.root) {

        override fun bind(position: Int) {
            // All three conditions must hold for the gym row; in every other case the row is read
            // from userDetail by position.
            if (mUser.dataNoArray.gym != null && !mUser.dataNoArray.isUserAClient && userDetail  == null) {
                // Starts with every field null, so if no gym member is found the row gets no
                // picture and a null name.
                var gymData: Other = Other(null, null, null, null, null, null, null, null, null, null, null)
                // The first id in the rooms data's gym list picks the room, and that room is
                // looked up in room_map by the id as a string.
                val gymId = chatRoomsData?.type_map?.gym?.get(0)
                chatRoomsData?.room_map?.get(gymId.toString())?.members_map?.let {
                    for (member in it) {
                        // Members flagged gym == 1 are kept; if several match, the last one
                        // iterated wins.
                        if (member.value.gym == 1) {
                            gymData = member.value
                        }
                    }
                }
                gymData.let {
                    if (!it.profile_pic.isNullOrEmpty()) {
                        // This picture is requested with an authorization header added to the
                        // request, unlike the pictures of listed users.
                        val glideUrl = GlideUrl(
                            it.profile_pic, LazyHeaders.Builder()
                                .addHeader("authorization", "Basic dGVzdDp0ZXN0")
                                .build()
                        )

                        GlideApp.with(itemView.context).load(glideUrl).placeholder(R.drawable.ic_pic)
                            .circleCrop()
                            .into(binding.profilePicture)
                    }

                    binding.tvClientName.text = it.user_name

                    if (!isSingleSelect) {
                        // Detaching the listener first stops the isChecked assignment below from
                        // firing a listener left over from a row this view showed before.
                        binding.cbSelect.setOnCheckedChangeListener(null)
                        // A null selected flag shows as unchecked.
                        binding.cbSelect.isChecked = it.selected ?: false
                        binding.cbSelect.setOnCheckedChangeListener { _, isChecked ->
                            it.selected = isChecked
                            if (isChecked) {
                                it.user_id_number?.let { id ->
                                    listener.onItemCheckedUserSelect(
                                        id,
                                        true
                                    )
                                }
                            } else {
                                it.user_id_number?.let { id ->
                                    listener.onItemCheckedUserSelect(
                                        id,
                                        false
                                    )
                                }
                            }
                        }
                    } else {
                        // In single-select mode the checkbox is hidden and a tap on the whole row
                        // reports the member's id as a string.
                        binding.cbSelect.visibility = View.GONE
                        binding.root.setOnClickListener { _: View? ->
                            listener.onItemClickedUserSelect(it.user_id_number.toString())
                        }
                    }
                }
            } else {
                userDetail!![position].let {
                // The signed-in user's own entry gets no user's content and can't be picked.
                if (it.user_id_number != mUser.dataNoArray.userIdNumber) {

                    if (!it.profile_pic.isNullOrEmpty()) {

                        GlideApp.with(itemView.context).load(it.profile_pic)
                            .placeholder(R.drawable.ic_pic)
                            .circleCrop()
                            .into(binding.profilePicture)
                    }

                    binding.tvClientName.text = it.user_name

                    if (!isSingleSelect) {
                        binding.cbSelect.setOnCheckedChangeListener(null)

                        binding.cbSelect.isChecked = it.selected ?: false
                        binding.cbSelect.setOnCheckedChangeListener { _, isChecked ->
                            it.selected = isChecked
                            if (isChecked) {
                                // Here the id is a String, so it is converted with toInt() before
                                // being reported; the gym row's id is passed as it is.
                                it.user_id_number?.let { id ->
                                    listener.onItemCheckedUserSelect(
                                        id.toInt(),
                                        true
                                    )
                                }
                            } else {
                                it.user_id_number?.let { id ->
                                    listener.onItemCheckedUserSelect(
                                        id.toInt(),
                                        false
                                    )
                                }
                            }
                        }
                    } else {
                        binding.cbSelect.visibility = View.GONE
                        binding.root.setOnClickListener { _: View? ->
                            listener.onItemClickedUserSelect(it.user_id_number ?: "")
                        }
                    }
                } else {
                    // A reused row keeps no earlier user's name, picture or listeners here.
                    GlideApp.with(itemView.context).clear(binding.profilePicture)
                    binding.tvClientName.text = null
                    binding.cbSelect.setOnCheckedChangeListener(null)
                    binding.root.setOnClickListener(null)
                }
                }
            }
        }
    }


    override fun getItemCount(): Int {
        // Reports 1 when there is no list, matching the single gym row bound above.
        return if (userDetail != null) userDetail!!.size else 1
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * Item ids equal positions, so an entry's id changes if the list is reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}

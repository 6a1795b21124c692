/*
 * Shows one tab of a messaging screen, either contacts or chat rooms, chosen by an integer type
 * and by whether the user is a gym, a trainer or neither. onViewCreated reads the arguments and
 * asks MessagesViewModel for the base chat rooms. Each non-null emission of those runs setView,
 * which may first fetch a trainer or client list, and then setAdapter, which picks one of three
 * adapters for the single RecyclerView. Adapter callbacks come back through the Listener
 * interfaces to open MessagesActivity, add a member to a room, collect ids for a new group, or
 * delete a swiped group room. A deletion is finished later, when the chatRooms observer reads
 * mLayoutPosition and shouldRemoveChat.
 */
package com.evberio.fitsw.fragment.messages

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.message.MessagesActivity
import com.evberio.fitsw.adapter.ChatUserSelectAdapter
import com.evberio.fitsw.adapter.GroupMessagesAdapter
import com.evberio.fitsw.adapter.MessagesAdapter
import com.evberio.fitsw.databinding.FragmentMessagesByTypeBinding
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.BaseChatRoomsData
import com.evberio.fitsw.model.revamped.ChatRoomData
import com.evberio.fitsw.model.revamped.user.ExternalUser
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.viewmodel.MessagesViewModel
import com.evberio.fitsw.viewmodel.app.MessengerViewModel
import kotlin.properties.Delegates
import org.mortbay.log.Log

class MessagesByTypeFragment : BaseFragment(), MessagesAdapter.Listener,
    GroupMessagesAdapter.Listener, ChatUserSelectAdapter.Listener {

    private lateinit var user:User
    /**
     * Reading this before onViewCreated sets it throws IllegalStateException. The argument default
     * of -1 matches no branch in setView, so no adapter is built then.
     */
    private var type by Delegates.notNull<Int>()
    /**
     * This is the room that onItemClickedUserSelect adds a member to. It stays empty if the
     * argument has no string.
     */
    private var chatRoomId = ""
    private var isMultiSelect = false
    private var isSingleSelect = false
    private var externalUserData: List<ExternalUser>? = null
    private var chatRoomData: ChatRoomData? = null
    private  var isGym = false
    private var isTrainer = false
    /**
     * In multi-select mode these two flags let setAdapter build selectAdapter at most once with
     * the contact list and at most once without it. Later calls reuse the adapter that exists.
     */
    private var firstTabLoaded = false
    private var secondTabLoaded = false
    private lateinit var binding: FragmentMessagesByTypeBinding
    private lateinit var adapter: MessagesAdapter
    private lateinit var selectAdapter: ChatUserSelectAdapter
    private lateinit var groupMessagesAdapter: GroupMessagesAdapter
    private lateinit var viewModel: MessagesViewModel
    private lateinit var messengerViewModel: MessengerViewModel
    /**
     * These are the ids ticked in multi-select mode; createChatRoom passes them on. Adding does
     * not check for duplicates, and removing takes out only the first matching entry.
     */
    private val usersForMulti = ArrayList<Int>()
    /**
     * The delete dialog and the chatRooms observer share these two fields. The dialog stores the
     * swiped row and raises the flag, and the observer removes that row on its next emission and
     * lowers the flag.
     */
    private var mLayoutPosition = -1
    private var shouldRemoveChat = false
    private lateinit var baseChatRoomsData: BaseChatRoomsData
    /**
     * This becomes true after the first non-null base-rooms emission. onResume refetches only
     * after that, so the first resume does not repeat the request made in onViewCreated.
     */
    private var isStarted = false
    /**
     * The helper is kept so it can be detached before a new adapter gets a new one.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    companion object {
        /**
         * These keys must match the ones onViewCreated reads. A null user can be stored here, but
         * onViewCreated then throws a NullPointerException at its !!.
         */
        fun newInstance(user: User?, type: Int, isMultiSelect: Boolean, isSingleSelect:Boolean, chatRoomId: String): MessagesByTypeFragment {
            val fragment = MessagesByTypeFragment()
            val bundle = Bundle()

            bundle.putParcelable("user", user)
            bundle.putInt("type", type)
            bundle.putBoolean("is_multi_select", isMultiSelect)
            bundle.putBoolean("is_single_select", isSingleSelect)
            bundle.putString("chat_room_id", chatRoomId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both view models come from the activity, so other fragments in the same activity share
        // these instances and their LiveData.
        viewModel = ViewModelProvider(requireActivity()).get(MessagesViewModel::class.java)
        messengerViewModel = ViewModelProvider(requireActivity()).get(MessengerViewModel::class.java)
        binding = FragmentMessagesByTypeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bundle = arguments
        // Missing arguments or a missing user end here in a NullPointerException.
        user = bundle?.getParcelable<User>("user")!!
        type = bundle.getInt("type", -1)
        isMultiSelect = bundle.getBoolean("is_multi_select")
        isSingleSelect = bundle.getBoolean("is_single_select")
        chatRoomId = bundle.getString("chat_room_id", "")
        // All three controls start hidden. setView and setAdapter show them only in the modes that
        // use them.
        binding.btnCreateGroup.visibility = View.GONE
        binding.tvTitle.visibility = View.GONE
        binding.btnDone.visibility = View.GONE
        binding.btnDone.setOnClickListener {
            activity?.onBackPressed()
        }
        binding.btnCreateGroup.setOnClickListener {
            viewModel.setCreateNewGroupClick(true)
        }
        // Both role flags are true only for the string "1". A null dataNoArray makes both false,
        // so the user is handled as a client. setView checks isGym first, so gym wins if both
        // flags are set.
        isTrainer = user.dataNoArray?.getTrainer() == "1"
        isGym = user.dataNoArray?.getGym() == "1"
        getBaseChatRoomData(type)

        // The owner is the view, so this observer goes with the view rather than staying for the
        // activity's lifetime.
        viewModel.listDoneClick.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            createChatRoom()
        })

        viewModel.chatRooms.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            // The pending removal runs before the null check, so even a null emission removes the
            // row.
            if (shouldRemoveChat) {
                groupMessagesAdapter.removeChat(mLayoutPosition)
                shouldRemoveChat = false
            }
            if (it != null) {
                chatRoomData = it
                Log.info("Rooms in chat: $it")
            } else {
                Utils.showSnackbar(context, getString(R.string.something_went_wrong))
            }
        })

        super.onViewCreated(view, savedInstanceState)
    }


    /**
     * Each call requests rooms and replaces this view's observer. Every non-null emission reruns
     * setView for this tab.
     */
    private fun getBaseChatRoomData(type: Int) {
        // The request and observer are set up only while the fragment is attached.
        if(isAdded) {
            viewModel.getChatRooms()
            // Old observers are dropped first. Otherwise each call from onResume would add one
            // more observer, and every emission would run setView several times.
            viewModel.baseChatRooms.removeObservers(viewLifecycleOwner)
            viewModel.baseChatRooms.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                if (it != null) {
                    baseChatRoomsData = it
                    setView(type)
                    isStarted = true
                } else {
                    Utils.showSnackbar(context, getString(R.string.something_went_wrong))
                }
            })
        }

    }

    private fun createChatRoom() {
        viewModel.createChatRoom(usersForMulti)
    }

    override fun onResume() {
        // The first resume after onViewCreated is skipped because data was already requested
        // there. Later resumes refresh the rooms.
        if (isStarted) {
            getBaseChatRoomData(type)
        }
        super.onResume()
    }

    /**
     * The role decides what each type shows. For a gym, 0 fetches trainers, 1 fetches clients and
     * 2 shows groups with the create button. For a trainer, 0 builds the adapter at once from
     * whatever externalUserData holds, 1 fetches clients and 2 shows groups with the button. For
     * anyone else, 0 passes true as the gym flag to MessagesAdapter, 1 builds at once and 2 shows
     * groups without the button.
     */
    private fun setView(type: Int) {
        if (isGym) {
            when (type) {
                // Trainers
                0 -> {
                    binding.btnCreateGroup.visibility = View.GONE
                    // The list is requested and the observer is then set again, so exactly one
                    // observer builds the adapter when the trainers arrive.
                    viewModel.getTrainerList()
                    viewModel.trainers.removeObservers(viewLifecycleOwner)
                    viewModel.trainers.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                        if(this@MessagesByTypeFragment::baseChatRoomsData.isInitialized) {
                            if (it != null) {
                                externalUserData = it
                                setAdapter(false, false)
                            } else {
                                Utils.showSnackbar(
                                    context,
                                    getString(R.string.something_went_wrong)
                                )
                            }
                        }
                    })
                }
                // Clients
                1 -> {
                    binding.btnCreateGroup.visibility = View.GONE
                    // This works the same way as the trainer branch, but for the client list.
                    viewModel.getClientList()
                    viewModel.clients.removeObservers(viewLifecycleOwner)
                    viewModel.clients.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                        if(this@MessagesByTypeFragment::baseChatRoomsData.isInitialized) {
                            if (it != null) {
                                externalUserData = it
                                setAdapter(false, false)
                            } else {
                                Utils.showSnackbar(
                                    context,
                                    getString(R.string.something_went_wrong)
                                )
                            }
                        }
                    })
                }
                // Groups
                2 -> {
                    binding.btnCreateGroup.visibility = View.VISIBLE
                    setAdapter(true, false)
                }
            }
        } else {
            if(isTrainer){
                when (type) {
                    // Gym
                    0 -> {
                        binding.btnCreateGroup.visibility = View.GONE
                        setAdapter(false,false)
                    }
                    // Clients
                    1 -> {
                        binding.btnCreateGroup.visibility = View.GONE
                        // A trainer's client tab fetches the same way a gym's client tab does.
                        viewModel.getClientList()
                        viewModel.clients.removeObservers(viewLifecycleOwner)
                        viewModel.clients.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                            if(this@MessagesByTypeFragment::baseChatRoomsData.isInitialized) {
                                if (it != null) {
                                    externalUserData = it
                                    setAdapter(false, false)
                                } else {
                                    Utils.showSnackbar(
                                        context,
                                        getString(R.string.something_went_wrong)
                                    )
                                }
                            }
                        })
                    }
                    // Groups
                    2 -> {
                        binding.btnCreateGroup.visibility = View.VISIBLE
                        setAdapter(true, false)
                    }
                }
            }else {
                // Client
                when (type) {
                    // Trainer
                    0 -> {
                        binding.btnCreateGroup.visibility = View.GONE
                        setAdapter(false,true)
                    }
                    // Gym
                    1 -> {
                        binding.btnCreateGroup.visibility = View.GONE
                        setAdapter(false,false)
                    }
                    // Groups
                    2 -> {
                        binding.btnCreateGroup.visibility = View.GONE
                        setAdapter(true, false)
                    }
                }
            }

        }

    }

    /**
     * Single-select comes first and shows the title and Done button. Otherwise one-to-one lists
     * get MessagesAdapter, multi-select contact lists get selectAdapter, and group lists get
     * GroupMessagesAdapter with swipe support. When both isMultiSelect and isGroupChat are true,
     * no branch matches and the recycler keeps its current adapter.
     */
    private fun setAdapter(isGroupChat: Boolean, fetchGymDataUser:Boolean) {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.recyclerSelect.layoutManager = layoutManager
        if(isSingleSelect) {
            binding.tvTitle.visibility = View.VISIBLE
            binding.btnDone.visibility = View.VISIBLE
            // Single-select passes both the contacts and the base rooms to the adapter.
            selectAdapter = ChatUserSelectAdapter(externalUserData, isSingleSelect, baseChatRoomsData,this, user = user)
            binding.recyclerSelect.adapter = selectAdapter
        } else {
            if (!isMultiSelect && !isGroupChat) {
                adapter = MessagesAdapter(externalUserData, baseChatRoomsData, user,this, isGym = fetchGymDataUser)
                binding.recyclerSelect.adapter = adapter
            } else if (!isGroupChat && isMultiSelect) {
                if (externalUserData != null) {
                    // The contact version is built from the fetched users and no room data.
                    if (!firstTabLoaded) {
                        firstTabLoaded = true
                        selectAdapter = ChatUserSelectAdapter(externalUserData, isSingleSelect, null, this, user = user)
                    }
                }
                if (!secondTabLoaded) {
                    // The room version is built when no contact list was fetched, using the base
                    // rooms instead.
                    if (externalUserData == null) {
                        secondTabLoaded = true
                        selectAdapter = ChatUserSelectAdapter(null, isSingleSelect, baseChatRoomsData, this, user = user)
                    }
                }
                binding.recyclerSelect.adapter = selectAdapter
            }else if (isGroupChat && !isMultiSelect) {
                groupMessagesAdapter = GroupMessagesAdapter(baseChatRoomsData,user,this)
                binding.recyclerSelect.adapter = groupMessagesAdapter
                // Only the group list gets swipe handling.
                attachItemTouchHelper()
            }
        }

    }

    private fun attachItemTouchHelper(){
        // Dragging and swiping are both allowed toward start and end. onMove returns false, so a
        // drag never reorders rows, while a swipe either way asks for deletion.
        val simpleCallback = object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.START or ItemTouchHelper.END,
            ItemTouchHelper.START or ItemTouchHelper.END
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The layout position is used as an index into the group room ids. The
                // adapter's rows must follow that same order.
                onItemSwiped(viewHolder.layoutPosition)
            }
        }
        // The helper of an earlier adapter is taken off first, so one swipe opens one dialog.
        itemTouchHelper?.attachToRecyclerView(null)
        itemTouchHelper = ItemTouchHelper(simpleCallback)
        itemTouchHelper?.attachToRecyclerView(binding.recyclerSelect)
    }

    /**
     * After a swipe the row stays off screen. Cancel and back-out both rebuild the group adapter
     * to bring it back. OK asks the view model to delete the room and leaves the row to be removed
     * when chatRooms next emits.
     */
    fun onItemSwiped(layoutPosition: Int) {
        val msg = getString(R.string.are_you_sure_remove_this_user)
        // An index beyond the group room ids throws when OK is pressed.
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.alert))
            .setMessage(msg)

            .setPositiveButton(R.string.ok) { dialog, which ->

                val chatString = baseChatRoomsData.type_map?.group?.get(layoutPosition).toString()
                // The room id is taken from the group list at the swiped position. The row itself
                // is removed later by the chatRooms observer.
                viewModel.deleteChatRoom(chatString)
                mLayoutPosition = layoutPosition
                shouldRemoveChat = true
            }
            .setNegativeButton(R.string.cancel) { dialog, which ->
                dialog.dismiss()
                setAdapter(true, false)

            }
            .setOnCancelListener {
                setAdapter(true, false)

            }

        builder.create().show()
    }

    override fun onItemClickedMessages(
        client:ExternalUser?,
        roomId: String,
        chatType:String
    ) {

        // While multi-select is on, a tap here opens nothing.
        if (!isMultiSelect) {
            openChat(client, roomId, client?.getUser_name(), null, chatType)
        }

    }

    override fun onItemClickedGroupMessages(room:String?, names:String?, avatar:String?) {
        // Group rows open with type "group", and the avatar goes through chatNameResult.
        openChat(null, room, names, avatar, "group")
    }

    /**
     * If the user confirms, the tapped user is added to chatRoomId and the screen goes back.
     * Cancel only closes the dialog.
     */
    override fun onItemClickedUserSelect(currentUser: String) {
        val msg = getString(R.string.are_you_sure_add_this_user)
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
            .setTitle(getString(R.string.alert))
            .setMessage(msg)

            .setPositiveButton(R.string.ok) { dialog, which ->

                messengerViewModel.addChatMember(currentUser,chatRoomId)
                activity?.onBackPressed()
            }
            .setNegativeButton(R.string.cancel) { dialog, which ->
                dialog.dismiss()

            }
            .setOnCancelListener {

            }

        builder.create().show()
    }

    override fun onItemCheckedUserSelect(currentUser: Int, add:Boolean) {
        // add is true when the box is ticked and false when it is cleared.
        if (add) usersForMulti.add(currentUser)
        else usersForMulti.remove(currentUser)
        Log.info("Users for multi are: $usersForMulti")
    }

    /**
     * Builds the extras for MessagesActivity, where the chat type can overwrite the client-based
     * values. With a null name and type "gym", the name becomes "Gym". With a null name and type
     * "trainer", the name is the user's trainer name, or "Trainer" when that is null or empty, and
     * the id and avatar come from the trainer data too. Any other case uses chatName as the name
     * and the client id.
     */
    private fun openChat(
        client: ExternalUser?,
        room:String?,
        chatName:String?,
        chatNameResult:String?,
        chatType:String?
    ) {
        val bundle = Bundle()
        val intent = Intent(activity, MessagesActivity::class.java)
        // These values come from the client first. Later branches overwrite them.
        bundle.putString("client_id", client?.getUser_id_number())
        bundle.putString("client_name", client?.getUser_name())
        bundle.putString("client_avatar", client?.getProfile_pic())
        

        if(chatName == null && chatType == "gym") {
            bundle.putString("client_name", "Gym")
        }else if(chatName == null && chatType == "trainer"){
            if(user.getDataNoArray().getTrainerName() !=null){
                if(user.getDataNoArray().getTrainerName() !=""){
                    bundle.putString("client_name", user.getDataNoArray().getTrainerName())
                }else{
                    bundle.putString("client_name", "Trainer")
                }
            }else{
                bundle.putString("client_name", "Trainer")
            }

            bundle.putString("client_id", user.getDataNoArray().getTrainerUserIDNumber())
            bundle.putString("client_avatar", user.getDataNoArray().getTrainerProfilePic())
        }else if(chatType== "client_trainer"){
            bundle.putString("client_name", chatName)
            bundle.putString("client_id", client?.getUser_id_number())
        }else{
            bundle.putString("client_name", chatName)
            bundle.putString("client_id", client?.getUser_id_number())
        }
        // Only a group row passes an avatar; a one-to-one chat keeps the one set above.
        chatNameResult?.let { bundle.putString("client_avatar", it) }
        // The room can be null here, because putString accepts null.
        bundle.putString("room_id", room)
        bundle.putParcelable("user_detail", user)
        bundle.putString("type", chatType)
        intent.putExtras(bundle)
        startActivity(intent)
    }

}

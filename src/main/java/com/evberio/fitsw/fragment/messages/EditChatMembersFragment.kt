/*
 * Lists a chat room's members and lets the user swipe a row to ask for that member's removal, or
 * open a holder fragment to add people. The room and the current user arrive as parcelable
 * arguments in onCreate. After that, the activity-scoped MessengerViewModel supplies newer rooms,
 * and each one replaces the local copy and rebuilds the adapter. A swipe opens a confirmation
 * dialog. Confirming sends a delete request for the member at that position, and the row is
 * removed once the view model emits a different room object. Every other way out rebuilds the
 * adapter so the swiped row comes back.
 */
package com.evberio.fitsw.fragment.messages

import android.content.DialogInterface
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
import com.evberio.fitsw.adapter.GroupMessagesMembersAdapter
import com.evberio.fitsw.databinding.FragmentEditChatMembersBinding
import com.evberio.fitsw.fragment.base.BaseFragment
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.ChatRoom
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.viewmodel.app.MessengerViewModel

class EditChatMembersFragment : BaseFragment() {
    /**
     * Local copy of the room, replaced by each view-model emission and read both by setAdapter and
     * by the swipe dialog.
     */
    var chatRoom: ChatRoom? = null
    var user: User? = null
    lateinit var binding: FragmentEditChatMembersBinding
    private lateinit var messengerViewModel: MessengerViewModel
    private lateinit var chatMembersAdapter: GroupMessagesMembersAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys match those written by newInstance; without arguments both fields stay null.
        arguments?.let {
            chatRoom = it.getParcelable("chat_room")
            user = it.getParcelable("user")
        }
    }

    override fun onResume() {
        super.onResume()
        // Each room emission replaces the local copy and rebuilds the list. This view's earlier
        // observers go first, so each resume leaves one.
        messengerViewModel.chatRoom.removeObservers(viewLifecycleOwner)
        messengerViewModel.chatRoom.observe(viewLifecycleOwner){
            chatRoom = it
            setAdapter()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Taken from the activity's provider, so any other fragment that asks that provider gets
        // this same instance and its room LiveData.
        messengerViewModel = requireActivity().run {
            ViewModelProvider(this).get(MessengerViewModel::class.java)
        }
        // Inflate the layout for this fragment
        binding = FragmentEditChatMembersBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setAdapter()
        attachItemTouchHelper()

        // Adds the holder inside this layout's fragmentHolder and puts it on the back stack, so
        // back returns here; a null room gives the id string "null".
        binding.btnAddUser.setOnClickListener {
            activity?.apply {
                supportFragmentManager.beginTransaction()
                    .add(binding.fragmentHolder.id,MessagesFragmentHolder.newInstance(
                        this@EditChatMembersFragment.user,
                        false,
                        true,
                        chatRoom?.id.toString(),
                        false
                    )).addToBackStack(null).commit()
            }
        }
        messengerViewModel.chatRoom.observe(viewLifecycleOwner){
            chatRoom = it
            setAdapter()
        }

        // Done leaves through the activity's normal back handling.
        binding.btnDone.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    /**
     * Builds a fresh adapter from the current room and user on every call, which also redraws a
     * row that was swiped away; user must be set, since the !! throws when it is null.
     */
    private fun setAdapter() {
        binding.rvExistingUserList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        chatMembersAdapter = user?.let { GroupMessagesMembersAdapter(chatRoom, it) }!!
        binding.rvExistingUserList.adapter = chatMembersAdapter
    }

    companion object {
        @JvmStatic
        fun newInstance(chatRoom: ChatRoom?,user: User?) =
            EditChatMembersFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("chat_room", chatRoom)
                    putParcelable("user", user)
                }
            }
    }
    /**
     * Rows can be swiped left or right, and dragging does nothing because onMove returns false.
     */
    private fun attachItemTouchHelper() {
        val itemTouchCallback = object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.START or ItemTouchHelper.END, ItemTouchHelper.START or ItemTouchHelper.END
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // onItemSwiped uses this position as an index into the room's members_map keys, so
                // rows are matched to members by order.
                val position = viewHolder.layoutPosition
                onItemSwiped(position)
            }
        }

        val itemTouchHelper = ItemTouchHelper(itemTouchCallback)
        itemTouchHelper.attachToRecyclerView(binding.rvExistingUserList)

    }

    fun onItemSwiped(layoutPosition: Int) {
        val confirmMessage = getString(R.string.are_you_sure_delete)
        AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
            .setTitle(getString(R.string.alert))
            .setMessage(confirmMessage)
            .setPositiveButton(R.string.ok) { dialog, which ->
                val toDelete = chatRoom?.members_map?.keys?.toMutableList()?.get(layoutPosition) ?: ""
                val this_user = user?.dataNoArray?.userIdNumber
                // The current user's own id is never sent for deletion.
                if(toDelete != this_user) {
                    messengerViewModel.deleteChatMember(
                        toDelete,
                        chatRoom?.id?.toString() ?: ""
                    )
                    // The row is only dropped once the shared room emits again after the delete
                    // request, not for the room it holds now.
                    val shown = messengerViewModel.chatRoom.value
                    messengerViewModel.chatRoom.observe(viewLifecycleOwner) {
                        // The !== check compares object identity, so only a new room object
                        // counts, even if its contents are equal.
                        if (it !== shown && toDelete != user?.dataNoArray?.userIdNumber) {
                            chatMembersAdapter.removeUser(toDelete,layoutPosition)
                        }
                    }
                }else {
                    // Refuses, then setAdapter redraws the row that was swiped away.
                    Utils.showSnackbar(requireContext(), getString(R.string.you_cant_remove_yourself))
                    setAdapter()
                }

            }
            .setNegativeButton(R.string.cancel) { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
                // Cancel rebuilds the list so the swiped row reappears.
                setAdapter()
            }
            .setOnCancelListener {
                // Dismissing by back or by an outside tap also restores the row.
                setAdapter()
            }.create()
            .show()
    }

}

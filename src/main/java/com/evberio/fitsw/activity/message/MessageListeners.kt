package com.evberio.fitsw.activity.message

import android.view.View
import com.evberio.fitsw.R
import com.evberio.fitsw.interfaces.UploadProgressInterface
import com.evberio.fitsw.model.Message
import com.evberio.fitsw.model.OnResultListener
import com.evberio.fitsw.model.revamped.Reaction
import com.evberio.fitsw.utils.ProgressAlertDialog
import com.evberio.fitsw.utils.Utils
import com.stfalcon.chatkit.commons.ImageLoader
import com.stfalcon.chatkit.messages.MessageHolders
import com.stfalcon.chatkit.messages.MessagesListAdapter
import java.util.function.Consumer

/** The chat's message list adapter, made with the holders first. */
class ChatMessagesListAdapter(holders: MessageHolders, senderId: String, imageLoader: ImageLoader?) :
    MessagesListAdapter<Message>(senderId, holders, imageLoader)

/** Selecting messages: the selection bar (copy, delete) replaces the input. */
class SelectionModeEnabledListener(private val activity: MessagesActivity) : Runnable {
    override fun run() {
        activity.binding.messagesSelectionOverlay.visibility = View.VISIBLE
        activity.binding.selectedMessagesCountContainer.visibility = View.VISIBLE
        activity.binding.input.visibility = View.GONE
    }
}

/** No message selected any more: the input comes back. */
class SelectionModeDisabledListener(private val activity: MessagesActivity) : Runnable {
    override fun run() {
        activity.binding.messagesSelectionOverlay.visibility = View.GONE
        activity.binding.selectedMessagesCountContainer.visibility = View.GONE
        activity.binding.input.visibility = View.VISIBLE
    }
}

/** Dims the delete button while the selection holds a message the user may not delete. */
class ValidateMsgSelectionListener(private val activity: MessagesActivity) : Consumer<Boolean> {
    override fun accept(deleteAllowed: Boolean) {
        activity.binding.deleteSelectedMessagesBtn.alpha = if (deleteAllowed) 1f else 0.4f
    }
}

/** The outcome of deleting messages; the rows are already gone, so only a failure is shown. */
class DeleteResultListener(private val activity: MessagesActivity) : OnResultListener<Any?> {
    override fun onSuccess(data: Any?) {}

    override fun onFailure() {
        Utils.showSnackbarShort(activity, activity.getString(R.string.something_went_wrong))
    }
}

/** Shows how much of a video has been sent in its progress dialog. */
class VideoUploadProgressListener(private val dialog: ProgressAlertDialog) : UploadProgressInterface {
    override fun setUploadValues(bytesWritten: Long, contentLength: Long) {
        android.os.Handler(android.os.Looper.getMainLooper()).post {
            dialog.setProgress((bytesWritten / 1024).toInt(), (contentLength / 1024).toInt())
        }
    }
}

/** The reactions most given first, then by id. */
class ReactionComparator : Comparator<Reaction> {
    override fun compare(a: Reaction, b: Reaction): Int =
        compareValuesBy(b, a) { it.count ?: 0 }.takeIf { it != 0 } ?: compareValuesBy(a, b) { it.id ?: 0 }
}

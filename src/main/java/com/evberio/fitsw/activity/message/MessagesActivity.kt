/*
 * Runs a single chat screen: it loads a conversation through MessengerViewModel, converts each
 * ChatData into a chatkit Message and shows the result in a MessagesListAdapter with custom text,
 * image and voice holders. The list is reloaded on every resume and on every push from the
 * application's FCM subject, and each reload rebuilds the whole list. The composer keeps pending
 * attachments as temp files in selectedImage, selectedVideo and selectedVoice, and sendMessage
 * checks them in that order before it falls back to plain text. The ids that getDataFromIntent
 * fills decide whether a message goes to an existing room or is broadcast to a client id. onStop
 * deletes any attachment files that were not sent.
 */
package com.evberio.fitsw.activity.message

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import android.widget.MediaController
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.RemoteMessage
import com.evberio.fitsw.R
import com.evberio.fitsw.activity.base.BaseActivity
import com.evberio.fitsw.adapter.ReactionsListAdapter
import com.evberio.fitsw.adapter.viewholder.CustomInComingVoiceMessageViewHolder
import com.evberio.fitsw.adapter.viewholder.CustomIncomingImageMessageViewHolder
import com.evberio.fitsw.adapter.viewholder.CustomIncomingTextMessageViewHolder
import com.evberio.fitsw.adapter.viewholder.CustomOutComingImageMessageViewHolder
import com.evberio.fitsw.adapter.viewholder.CustomOutComingTextMessageViewHolder
import com.evberio.fitsw.adapter.viewholder.CustomOutComingVoiceMessageViewHolder
import com.evberio.fitsw.application.FitswApplication
import com.evberio.fitsw.databinding.ActivityNewMessagesBinding
import com.evberio.fitsw.fragment.messages.EditChatMembersFragment
import com.evberio.fitsw.fragment.utility.AudioPlayerFragment
import com.evberio.fitsw.model.Author
import com.evberio.fitsw.model.Message
import com.evberio.fitsw.model.OnResultListener
import com.evberio.fitsw.model.User
import com.evberio.fitsw.model.revamped.ChatData
import com.evberio.fitsw.model.revamped.ChatRoom
import com.evberio.fitsw.model.revamped.Reaction
import com.evberio.fitsw.notifications.PushNotification
import com.evberio.fitsw.utils.AudioRecordHelper
import com.evberio.fitsw.utils.ChatMessagePayload
import com.evberio.fitsw.utils.CheckedChangeListener
import com.evberio.fitsw.utils.Constants
import com.evberio.fitsw.utils.CustomAlertDialog
import com.evberio.fitsw.utils.GlideApp
import com.evberio.fitsw.utils.OnAudioClickListener
import com.evberio.fitsw.utils.OnImageClickListener
import com.evberio.fitsw.utils.OnReactionClickListener
import com.evberio.fitsw.utils.PrefManager
import com.evberio.fitsw.utils.ProgressAlertDialog
import com.evberio.fitsw.utils.Utils
import com.evberio.fitsw.utils.Utils.CHANGE_COLOR_OF_ANDROID_STATUS_BAR
import com.evberio.fitsw.utils.Utils.TAG
import com.evberio.fitsw.utils.Utils.getMessageDate
import com.evberio.fitsw.utils.Utils.hasPermission
import com.evberio.fitsw.utils.Utils.showSnackbar
import com.evberio.fitsw.utils.Utils.showSnackbarShort
import com.evberio.fitsw.utils.VideoHelper
import com.evberio.fitsw.utils.copyInputStreamToFile
import com.evberio.fitsw.utils.scaleImageByWidth
import com.evberio.fitsw.viewmodel.app.MessengerViewModel
import cn.pedant.SweetAlert.SweetAlertDialog
import com.stfalcon.chatkit.commons.ImageLoader
import com.stfalcon.chatkit.messages.MessageHolders
import com.stfalcon.chatkit.messages.MessagesListAdapter
import com.stfalcon.chatkit.utils.DateFormatter
import com.stfalcon.chatkit.utils.RoundedImageView

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ScheduledExecutorService

import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage

/**
 * Implementing ContentChecker lets the adapter call hasContentFor to decide which messages use the
 * registered voice content type.
 */
class MessagesActivity : BaseActivity(), MessageHolders.ContentChecker<Message> {
    /**
     * Set each time a player fragment is added, either for a recorded memo or for an incoming
     * voice message, so only the most recent player can later be paused or removed.
     */
    private var audioPlayerFragment: AudioPlayerFragment? = null
    lateinit var binding: ActivityNewMessagesBinding
    private lateinit var messagesAdapter: MessagesListAdapter<Message>
    private lateinit var messengerViewModel: MessengerViewModel
    var context: Context? = null
    /**
     * Author id for messages aligned "right"; it comes from the user_detail parcel, not from the
     * preferences user.
     */
    var myId: String? = null
    /**
     * Empty string when the intent has no client_id extra; the attachment send paths then use 0 as
     * the numeric client id.
     */
    private lateinit var clientId: String
    /**
     * Starts as the room_id extra; the chat room id observer replaces it with the server value
     * only when the intent gave no room.
     */
    private lateinit var chatRoomId: String

    var clientAvatar: String? = null
    /**
     * Copy of the intent's room id that is never reassigned, so an empty value keeps marking a
     * chat that was opened without an existing room.
     */
    private lateinit var roomId: String
    private var pDialog: SweetAlertDialog? = null
    var clientName: String? = null
    private var myAvatar: String? = null
    var user: User? = null
    private var mUser: User? = null
    var chatRoom: ChatRoom? = null

    private val tag = "MessagesActivity"
    /**
     * Read only by showProgress; while it is true the progress dialog may be shown.
     */
    var firstLoad = true // to check the loading process is the first load
    /**
     * Reused buffer: loadMessages clears and refills it on every emission from the view model, and
     * the adapter is then refilled from it.
     */
    private var allMessages = ArrayList<Message>()// to store all existing messages to know next messages with the last message from server
    /**
     * Set to true when a push notification arrives, just before the reload starts.
     */
    var needsUpdate = false

    /**
     * A pending attachment counts as present only while its file exists on disk, which is what
     * attachmentInProgress and sendMessage test.
     */
    internal var selectedImage: File? = null
    internal var selectedVideo: File? = null
    private var selectedVoice: File? = null
    private var chatType: String? = null
    private var pushNotification: PushNotification? = null
    private lateinit var pushNotificationsObservable: Observable<RemoteMessage>
    private var disposable: CompositeDisposable? = null
    private var imageLoader: ImageLoader? = null
    /**
     * Only shut down and cleared by stopMessageHandler in the code shown.
     */
    private var updateService: ScheduledExecutorService? = null
    private var isUserClient: Boolean = false
    /**
     * Storage permission that is checked before any attachment picker opens; on API 33 and above
     * checkPermissionsAndDoAction replaces it with newPermissions.
     */
    private var permission: Array<String> = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * Media read permissions used instead of external storage write from Android 13, the TIRAMISU
     * level.
     */
    private val newPermissions: Array<String> =
        arrayOf(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES)

    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    private var logParams: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewMessagesBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        context = this
        CHANGE_COLOR_OF_ANDROID_STATUS_BAR(this.context)

        // The dialog is built before any load can call showProgress, which does nothing while
        // pDialog is null.
        progressDialog()
        /**
         * User data from shared preferences
         */
        user = PrefManager.getInstance(context).user
        // Missing preference data counts as not a client.
        isUserClient = user?.dataNoArray?.isUserAClient ?: false

        /**
         * Get data From The Activity Intent
         */
        getDataFromIntent()

        /**
         * VIEW MODEL SETUP
         */
        messengerViewModel = ViewModelProvider(this)[MessengerViewModel::class.java]
        // The intent's room id takes precedence over the server value. With a room_id extra of ""
        // and an emitted "15", chatRoomId becomes "15"; with an extra of "7" it stays "7". The
        // notification is removed only when the intent supplied a room, whose id must be numeric
        // because it goes through toInt.
        messengerViewModel.getChatRoomId().observe(this) { newChatRoomId: String? ->
            chatRoomId = if (roomId == "") newChatRoomId!! else roomId
            if (pushNotification == null) {
                pushNotification = PushNotification.getInstance()
            }
            if (roomId.isNotEmpty()) {
                pushNotification?.removeLastNotification(roomId.toInt(), true)
            }
        }
        messengerViewModel.getChatRoom().observe(this) { room ->
            chatRoom = room
        }
        // Each emission replaces the whole list: loadMessages refills allMessages, then the
        // adapter is cleared and every message is appended again, so nothing is merged
        // incrementally.
        messengerViewModel.messages.observe(this) { message_data: List<ChatData>? ->
            message_data?.let {
                loadMessages(it, allMessages)
                messagesAdapter.clear()
                messagesAdapter.notifyDataSetChanged()
                messagesAdapter.addToEnd(allMessages, false)
            }
        }


        /**
         * Subscribe to push Notifications To Get New Chat Notifications
         */
        subscribeToPushNotifications()

        //FirebaseAnalytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // The same bundle is reused for every send_message event that sendMessage logs.
        logParams = Bundle().apply {
            putString(FirebaseAnalytics.Param.METHOD, "send_message")
        }

        /**
         * Initialize messages list view
         */
        init()

    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Each time the window gains focus the room title is observed again, and a non-null,
        // non-empty title replaces the client-name title set in init, with the chat string
        // appended.
        if (hasFocus) messengerViewModel.chatRoomTitle.observe(this) { roomTitle: String? ->
            if (roomTitle != null)
                if (!roomTitle.equals("")) initToolbar("$roomTitle ${resources.getString(R.string.chat)}", null)
        }
    }

    private fun getDataFromIntent() {
        // Missing extras become empty strings, which lets the later equality checks against ""
        // work.
        clientId = if (intent.getStringExtra("client_id") == null) "" else intent.getStringExtra("client_id")
        chatRoomId = if (intent.getStringExtra("room_id") == null) "" else intent.getStringExtra("room_id")
        roomId = chatRoomId
        clientName = intent.getStringExtra("client_name")
        clientAvatar = intent.getStringExtra("client_avatar")
        chatType = if (intent.getStringExtra("type") == null) "" else intent.getStringExtra("type")
        // myId and myAvatar come from the user_detail parcelable, so this extra must be present.
        // The preferences user is a separate object, and its id is what the adapter receives in
        // init.
        mUser = intent.getParcelableExtra("user_detail")
        if (user === null) user = PrefManager.getInstance(context).user
        myId = mUser!!.dataNoArray.userIdNumber
        myAvatar = mUser!!.dataNoArray.profilePic
    }

    /**
     * Initialize messages lists
     */
    private fun init() {
        // The toolbar gets a title only when a client name was passed.
        if (clientName != null && clientName != "") initToolbar("$clientName ${resources.getString(R.string.chat)}", null)
        binding.messagesSelectionOverlay.visibility = View.GONE
        binding.input.visibility = View.VISIBLE
        binding.selectedMessagesCountContainer.visibility = View.GONE

        binding.videoCL.visibility = View.GONE
        binding.audioCL.visibility = View.GONE
        binding.playerFragmentHolder.visibility = View.GONE
        // Tapping the player holder removes whichever player fragment was added last.
        binding.playerFragmentHolder.setOnClickListener {
            audioPlayerFragment?.let {
                supportFragmentManager.beginTransaction().remove(it).commit()
            }
        }

        binding.inputOverlay.visibility = View.GONE


        //Handle on Back Pressed Click
        initBackButton()

        // Loader handed to the adapter for avatars and message images. Chatkit RoundedImageView
        // images keep their original size with fitCenter, and any of those URLs that contain "new"
        // are loaded through a GlideUrl that carries a fixed authorization header. All other image
        // views are fit-centered and then center-cropped.
        imageLoader = ImageLoader { imageView, url, _ ->
            val glideUrl = GlideUrl(
                url, LazyHeaders.Builder()
                    .addHeader("authorization", "Basic dGVzdDp0ZXN0")
                    .build()
            )
            if (imageView is RoundedImageView) {
                if (url?.contains("new") == true) {
                    GlideApp.with(context!!).load(glideUrl).override(Target.SIZE_ORIGINAL).fitCenter()
                        .into(imageView)
                } else {
                    GlideApp.with(context!!).load(url).override(Target.SIZE_ORIGINAL).fitCenter()
                        .into(imageView)
                }
            } else GlideApp.with(context!!).load(url).fitCenter().centerCrop().into(imageView)
        }
        // A single payload is shared by every custom holder so taps are routed here: audio URLs go
        // to the player, image URLs go to attemptToOpen, and reactions open the reaction dialog. A
        // null message or audio URL does nothing.
        val payload = ChatMessagePayload(OnAudioClickListener {
            it?.audioUrl?.let { audioUrl -> showPlayerForAudioMessage(audioUrl) }
        }, OnImageClickListener {
            attemptToOpen(it?.imageUrl)
        }, OnReactionClickListener {
            it?.let { message -> choseMessageReactionDialog(message) }
        })
        // Voice messages use CONTENT_TYPE_VOICE, which this activity's hasContentFor selects. Text
        // and image messages get custom holders and layouts for both the incoming and outgoing
        // direction, each with the same payload.
        val holders = MessageHolders()
            .registerContentType(
                CONTENT_TYPE_VOICE,
                CustomInComingVoiceMessageViewHolder::class.java,
                payload,
                R.layout.item_custom_incoming_voice_message,
                CustomOutComingVoiceMessageViewHolder::class.java,
                payload,
                R.layout.item_custom_outcoming_voice_message,
                this
            ).setIncomingTextHolder(CustomIncomingTextMessageViewHolder::class.java, payload)
            .setIncomingTextLayout(R.layout.item_custom_incoming_text_message)
            .setOutcomingTextHolder(CustomOutComingTextMessageViewHolder::class.java, payload)
            .setOutcomingTextLayout(R.layout.item_custom_outcoming_text_message)
            .setIncomingImageHolder(CustomIncomingImageMessageViewHolder::class.java, payload)
            .setIncomingImageLayout(R.layout.item_custom_incoming_image_message)
            .setOutcomingImageHolder(CustomOutComingImageMessageViewHolder::class.java, payload)
            .setOutcomingImageLayout(R.layout.item_custom_outcoming_image_message)

        // The adapter's sender id comes from the preferences user rather than from myId, which
        // loadMessages uses to set authors.
        messagesAdapter = ChatMessagesListAdapter(
            holders, user!!.dataNoArray.userIdNumber, imageLoader
        )

        binding.cancelSelectionModeBtn.setOnClickListener {
            messagesAdapter.unselectAllItems()
        }

        binding.copySelectedMessagesBtn.setOnClickListener {
            if (messengerViewModel.copyMessagesToClipboard(context, messagesAdapter))
                Toast.makeText(context, resources.getString(R.string.copy_messages_toast_msg), Toast.LENGTH_SHORT)
                    .show()
        }

        // The view model first checks that deletion is allowed. On confirmation, the server
        // request and the local removal of the selected messages start together, so the list does
        // not wait for DeleteResultListener.
        binding.deleteSelectedMessagesBtn.setOnClickListener {
            if (messengerViewModel.isDeleteAllowed(messagesAdapter.selectedMessages)) {
                showDialogToConfirmMessageDeletion(Runnable {
                    messengerViewModel.deleteChatRoomMessages(
                        messagesAdapter.selectedMessages,
                        DeleteResultListener(this)
                    )
                    messagesAdapter.deleteSelectedMessages()
                })
            } else {
                showSnackbar(
                    context,
                    context?.resources?.getString(R.string.no_permission_to_delete_message)
                )
            }
        }

        // Runs on every selection change. The count is ignored, and the view model chooses which
        // of the three listeners to call based on the selected messages.
        messagesAdapter.enableSelectionMode(MessagesListAdapter.SelectionListener { itemCount: Int ->
            messengerViewModel.onMessagesSelected(
                messagesAdapter.selectedMessages,
                SelectionModeEnabledListener(this@MessagesActivity),
                SelectionModeDisabledListener(this@MessagesActivity),
                ValidateMsgSelectionListener(this@MessagesActivity)
            )
        })

        binding.messagesList.setAdapter(messagesAdapter)
        // Submitting text goes through sendMessage, which also sends any pending attachment; the
        // listener returns true whatever happened to the message.
        binding.input.setInputListener { _: CharSequence? ->
            sendMessage()
            true
        }
        // While an attachment is pending, the user must confirm discarding it before picking a new
        // one. The positive button clears every attachment through its cancel button and then
        // opens the options dialog.
        binding.input.setAttachmentsListener {
            if (attachmentInProgress())
                CustomAlertDialog.showConfirmationDialog(context,
                    getString(R.string.attachment_exists_title),
                    getString(R.string.attachment_exists_message),
                    getString(R.string.attachment_exists_confirm_btn),
                    getString(R.string.attachment_exists_cancel_btn)
                ) { dlg: DialogInterface?, btn: Int ->
                    if (btn == DialogInterface.BUTTON_POSITIVE) {
                        cancelAnyAttachments()
                        choseActionDialog()
                    }
                } else choseActionDialog()
        }
        binding.input.getInputEditText().addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                //Keep the send button enabled while an attachment is present.
                if (attachmentInProgress())
                    binding.input.getButton().isEnabled = true

            }
        })

        // Date headers read as today, as yesterday, or otherwise as the full month name with a
        // two-digit day and a four-digit year.
        val dateFormatter = DateFormatter.Formatter {
            if (DateFormatter.isToday(it)) getString(R.string.today)
            else if (DateFormatter.isYesterday(it)) getString(R.string.date_header_yesterday)
            else DateFormatter.format(it, "MMMM dd, yyyy")
        }
        messagesAdapter.setDateHeadersFormatter(dateFormatter)
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, and onConfirm runs only from the
     * positive button.
     */
    private fun showDialogToConfirmMessageDeletion(onConfirm: Runnable) {
        val title = TextView(context)
        title.gravity = Gravity.CENTER
        title.setPadding(0, 50, 0, 50)
        title.textSize = 20f
        title.text = resources.getString(R.string.delete_messages_dialog_title)
        val alertDialog = AlertDialog.Builder(this)
            .setCustomTitle(title)
            .setMessage(R.string.delete_messages_dialog_message)
            .setCancelable(false)
            .setNegativeButton(R.string.delete_messages_dialog_cancel_btn, null)
            .setPositiveButton(R.string.delete_messages_dialog_confirm_btn) { _, _ ->
                onConfirm.run()
            }
            .create()
        alertDialog.show()
    }

    /**
     * An open recording panel counts as pending even before any voice file exists, so starting a
     * recording already blocks the attachment picker until the user confirms.
     */
    private fun attachmentInProgress(): Boolean {
        if (selectedImage?.exists() == true) return true
        if (selectedVideo?.exists() == true) return true
        if (selectedVoice?.exists() == true) return true
        return binding.audioCL.visibility == View.VISIBLE;
    }

    /**
     * Clicking the cancel buttons reuses their own handlers, so each attachment's views are reset
     * the same way a user tap would reset them. A button that has no handler yet does nothing.
     */
    private fun cancelAnyAttachments() {
        binding.ibCancelImage.performClick()
        binding.ibCancelAudio.performClick()
        binding.ibCancelVideo.performClick()
    }

    /**
     * Deletes the temp files and drops the references; the preview views are left as they are. It
     * is called from onStop.
     */
    private fun purgeAttachmentFiles() {
        selectedImage?.let {
            if (it.exists()) it.delete()
        }
        selectedImage = null

        selectedVideo?.let {
            if (it.exists()) it.delete()
        }
        selectedVideo = null

        selectedVoice?.let {
            if (it.exists()) it.delete()
        }
        selectedVoice = null
    }

    /*
        Send the attachment (if any) together with the typed text, otherwise send the text alone.
     */
    private fun sendMessage() {
        //First, determine if there's an actual chat message, which will be displayed together with attachments
        val chatMessage = binding.input.getInputEditText().text.toString().trim();

        // Attachments are checked in the order image, video, voice. Only the first one that exists
        // is sent per press, with the typed text as its message. If an image and a voice memo are
        // both pending, only the image goes now and the memo stays for the next press.
        selectedImage?.apply {
            if (exists()) {
                sendImageMessage(chatMessage)
                return
            }
        }
        //Check if we have voice or video message
        selectedVideo?.apply {
            if (exists()) {
                sendVideoMessage(chatMessage)
                return
            }
        }
        selectedVoice?.apply {
            if (exists()) {
                sendVoiceMessage(chatMessage)
                return
            }
        }
        // Plain text is sent only when no attachment exists; whitespace-only input is ignored
        // because of the trim above.
        if (chatMessage.isNotEmpty()) {
            // Without a usable room id (uninitialized, "" or "0") the text is broadcast to the
            // client. For example, chatRoomId "0" with clientId "42" calls
            // broadcastChatMessage(text, 42, null); clientId must be numeric on this path.
            if (!::chatRoomId.isInitialized || chatRoomId == "" || chatRoomId == "0") messengerViewModel.broadcastChatMessage(
                chatMessage,
                clientId.toInt(),
                null
            )
            else messengerViewModel.sendChatMessage(chatMessage, chatRoomId)
            // Analytics are logged only for text-only sends, not for attachment uploads.
            mFirebaseAnalytics!!.logEvent("send_message", logParams)
        }
    }

    /**
     * Upload progress is shown in a ProgressAlertDialog that VideoUploadProgressListener receives;
     * the preview playback stops first.
     */
    private fun sendVideoMessage(message: String) {
        try {
            val progressDialog =
                ProgressAlertDialog(context!!, this.resources.getString(R.string.uploading)).show()
            binding.vvVideoToSend.stopPlayback()

            // An empty client id becomes 0, and "42" becomes 42; a non-numeric id throws and ends
            // up in the catch below.
            val clientId: Int = if (this.clientId == "") 0 else this.clientId.toInt()
            // The fifth argument is true here and for voice but false for images.
            messengerViewModel.sendMessageWithAttachment(
                selectedVideo!!,
                chatRoomId, message,
                ChatData.MessageType.VIDEO,
                true,
                clientId,
                object : OnResultListener<ChatData> {
                    // Success clears the preview, deletes the temp file so attachmentInProgress no
                    // longer sees it, and disables send only if no text remains.
                    override fun onSuccess(data: ChatData) {
                        binding.vvVideoToSend.setMediaController(null)
                        binding.vvVideoToSend.setVideoURI(null)
                        selectedVideo?.delete();
                        selectedVideo = null
                        progressDialog.dismiss(this@MessagesActivity)
                        binding.videoCL.visibility = View.GONE
                        if (binding.input.getInputEditText().text.toString().trim().isEmpty()) {
                            binding.input.getButton().isEnabled = false
                        }
                    }

                    // On failure the file and preview are kept, so pressing send again retries the
                    // same video.
                    override fun onFailure() {
                        showSnackbarShort(context, "Failed to send video")
                        progressDialog.dismiss(this@MessagesActivity)
                    }
                },
                VideoUploadProgressListener(progressDialog),
            );
        } catch (e: Exception) {
            // Exceptions thrown while starting the upload are logged and reported to Crashlytics;
            // nothing is shown to the user here.
            Log.e(tag, "onCreateView: ", e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun sendVoiceMessage(message: String) {
        try {
            // Pauses the memo preview before uploading it.
            audioPlayerFragment?.pausePlaying()
            val progressDialog = Utils.progressDialog(context)
            progressDialog.show()

            val clientId: Int = if (this.clientId == "") 0 else this.clientId.toInt()
            messengerViewModel.sendMessageWithAttachment(
                selectedVoice!!,
                chatRoomId, message,
                ChatData.MessageType.AUDIO,
                true,
                clientId,
                object : OnResultListener<ChatData> {
                    // Success removes the preview player, deletes the voice file and hides the
                    // recording panel.
                    override fun onSuccess(data: ChatData) {
                        audioPlayerFragment?.let {
                            supportFragmentManager.beginTransaction().remove(it).commit()
                        }
                        selectedVoice?.delete();
                        selectedVoice = null
                        progressDialog.dismiss()
                        binding.audioCL.visibility = View.GONE
                        if (binding.input.getInputEditText().text.toString().trim().isEmpty()) {
                            binding.input.getButton().isEnabled = false
                        }
                    }

                    // On failure the voice file stays selected, so the next press sends it again.
                    override fun onFailure() {
                        showSnackbarShort(context, "Failed to send audio")
                        progressDialog.dismiss()
                    }
                },
            );
        } catch (e: Exception) {
            Log.e(tag, "onCreateView: ", e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }

    }


    private fun sendImageMessage(
        message: String
    ) {
        try {
            // Image uploads show an inline spinner instead of a dialog.
            binding.progressImage.visibility = View.VISIBLE

            val clientId: Int = if (this.clientId == "") 0 else this.clientId.toInt()

            messengerViewModel.sendMessageWithAttachment(
                selectedImage!!, chatRoomId, message,
                ChatData.MessageType.IMAGE,
                false,
                clientId,
                object : OnResultListener<ChatData> {
                    // Clears the reference and the preview views; the picked file itself is not
                    // deleted on this path.
                    override fun onSuccess(data: ChatData) {
                        selectedImage = null
                        binding.ivImageToSend.setImageDrawable(null)
                        binding.ibCancelImage.visibility = View.GONE
                        binding.clImageContainer.visibility = View.GONE
                        binding.progressImage.visibility = View.GONE
                        if (binding.input.getInputEditText().text.toString().trim().isEmpty()) {
                            binding.input.getButton().isEnabled = false
                        }
                    }

                    // The image stays selected after a failure, so it can be sent again.
                    override fun onFailure() {
                        showSnackbarShort(context, "Failed to send image")
                        binding.progressImage.visibility = View.GONE
                    }
                },
            );
        } catch (e: Exception) {
            Log.e(tag, "onCreateView: ", e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }

    }

    /*
     Try applying new reaction to a message. If selected reaction is already applied to current message, skip the request.
     */
    private fun sendMessageReaction(message: Message, reaction: Reaction) {
        //Check if reaction exists
        message.userReaction?.apply {
            // If the reaction id equals the user's current reaction, no request is made; a
            // different reaction or no current reaction goes to the API.
            if (id == reaction.id) {
                Log.d(
                    localClassName,
                    "Reaction '${reaction.name}' is already applied to a current message, skip calling API"
                )
                return
            }
        }
        // The reaction id is sent as a string.
        messengerViewModel.sendMessageReaction(message.id, reaction.id.toString())
    }

    /**
     * Opens an image URL with ACTION_VIEW in another app. A null or empty URL is ignored, and any
     * exception becomes a snackbar.
     */
    private fun attemptToOpen(url: String?) {
        try {
            if (!url.isNullOrEmpty()) {
                var stringUrl = url
                if (!url.contains("http://") && !url.contains("https://") && !url.contains("http"))
                    stringUrl = "https://$url"
                val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(stringUrl))
                // NEW_TASK is set because the intent is started through the context field.
                webIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context!!.startActivity(webIntent)
            }
        } catch (e: Exception) {
            showSnackbarShort(context, context!!.getString(R.string.something_went_wrong))
            Log.e(TAG(context), "attemptToOpen: ", e)
        }
    }

    private fun choseMessageReactionDialog(message: Message) {
        val title = TextView(context)
        title.gravity = Gravity.CENTER
        title.setPadding(0, 50, 0, 50)
        title.textSize = 20f
        title.text = resources.getString(R.string.choose_reaction_emoji)

        val builder = AlertDialog.Builder(this@MessagesActivity)
            .setCustomTitle(title)
            .setCancelable(true)
            .setNegativeButton(R.string.cancel_btn, null)

        // The dialog lists the message's reaction map values.
        val reactionsList = message.reactions.values.toMutableList()
        // The sorted list is both shown by the adapter and indexed by the click handler, so a
        // tapped row maps to the same reaction.
        if (reactionsList.size > 1) reactionsList.sortWith(ReactionComparator())
        builder.setAdapter(
            ReactionsListAdapter(context!!, reactionsList),
        ) { _, index: Int -> sendMessageReaction(message, reactionsList[index]) }

        val alertDialog = builder.create()
        // The list view exists only after create(), so the dividers are styled between create and
        // show.
        alertDialog.listView.let {
            //Make sure footer divider (added under 'Cancel' btn) is shown.
            it.setFooterDividersEnabled(true)
            it.setHeaderDividersEnabled(true)
            //Apply thin divider between list items
            it.divider = ColorDrawable(Color.GRAY)
            it.dividerHeight = 1
        }
        alertDialog.show()
    }

    /*
        Shows an AlertDialog with options to select from Image, Video and Audio uploads
     */
    private fun choseActionDialog() {
        // The fourth option appears only in group chats where the user's data is present and marks
        // them as not a client; a null user makes the comparison false, so the option is hidden.
        val options =
            if (chatType == "group" && user?.dataNoArray?.isUserAClient == false)
                arrayOf(getString(R.string.upload_image), getString(R.string.upload_video),
                    getString(R.string.upload_audio), getString(R.string.edit_members))
            else arrayOf(
                getString(R.string.upload_image),
                getString(R.string.upload_video),
                getString(R.string.upload_audio)
            )
        val builder = AlertDialog.Builder(this)
        // Positions 0 to 2 open the image, video and audio pickers, each behind the storage
        // permission check; position 3 exists only in the four-item list.
        builder.setItems(options) { _, position: Int ->
            when (position) {
                0 -> {
                    checkPermissionsAndDoAction { picSelectionDialog() }
                }
                1 -> {
                    checkPermissionsAndDoAction { videoSelectionDialog() }
                }
                2 -> {
                    checkPermissionsAndDoAction { audioSelectionDialog() }
                }
                else -> {
                    // Checks the chat type again before opening the members editor.
                    if (chatType == "group") editMembers()
                }
            }
        }
        builder.create().show()
    }

    private fun checkPermissionsAndDoAction(action: Runnable) {
        // The replacement persists for this instance, so later calls check and request the media
        // permissions as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) permission = newPermissions
        // When permission is missing, the action is not run. onRequestPermissionsResult reopens
        // the options dialog for each granted permission instead.
        if (hasPermission(this, *permission)) action.run() else ActivityCompat.requestPermissions(
            this@MessagesActivity, permission, Constants.REQUEST_CODE_EXTERNAL_STORAGE
        )
    }

    /**
     * Lets the user pick camera or gallery; both results arrive in videoResultLauncher.
     */
    private fun videoSelectionDialog() {
        val videoTypes = arrayOf(getString(R.string.camera), getString(R.string.gallery))
        val builder = AlertDialog.Builder(this)
        builder.setTitle(resources.getString(R.string.select_video_from))
        builder.setItems(videoTypes) { _, position: Int ->
            val videoHelper = VideoHelper()
            // The camera needs CAMERA permission. If it is denied, the permission is requested and
            // the result handler starts the camera with the same limit and launcher. The gallery
            // needs no extra check here.
            if (position == 0) {
                if (ContextCompat.checkSelfPermission(
                        context!!,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_DENIED
                ) ActivityCompat.requestPermissions(
                    this@MessagesActivity,
                    arrayOf(Manifest.permission.CAMERA),
                    Constants.REQUEST_CODE_VIDEO_CAMERA_PERMISSION
                )
                else videoHelper.startCameraForVideo(this, Constants.VIDEO_AUDIO_DURATION_LIMIT_SECONDS, videoResultLauncher)
            } else {
                //Open gallery for video
                videoHelper.openGalleryForVideo(videoResultLauncher)
            }
        }
        builder.create().show()

    }


    /**
     * Registered as a property initializer so registration happens while the activity is being
     * constructed, before it starts, as the Activity Result API requires.
     */
    private var videoResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // There are no request codes
            val videoUri = result.data?.data
            // A missing URI is logged to Crashlytics and reported with a snackbar, and nothing is
            // selected.
            if (videoUri == null) {
                FirebaseCrashlytics.getInstance()
                    .log("Selected/Taken video Activity Result is null")
                showSnackbarShort(context!!, context!!.getString(R.string.something_went_wrong))
            } else {
                //Create temp file in cache dir where the gallery/camera's video file will be copied
                selectedVideo = File.createTempFile("temp", ".mp4", context?.cacheDir)
                // The content is copied into a new cache temp file, so later upload and
                // compression work on that file and not on the content URI.
                val inputStream = context?.contentResolver?.openInputStream(videoUri)
                if (inputStream != null) {
                    copyInputStreamToFile(selectedVideo!!, inputStream)
                }
                inputStream?.close()
                // The duration is read from the original URI, not from the copy.
                val duration: Long =
                    VideoHelper().getVideoDurationFrom(videoUri)
                //Log original file size
                Log.d("videoMemo", "Selected Video temp path: ${selectedVideo?.absolutePath}")
                Log.d("videoMemo", "Original video memo length: ${selectedVideo?.length()!! / 1024 / 1024}MB")
                Log.d("videoMemo",  "Selected Video duration: $duration")
                // Duration is checked before size, so a long video is rejected even when it is
                // small. For example, a duration of 30 with a size under VIDEO_SIZE_LIMIT_BYTES
                // goes straight to previewVideo.
                when {
                    // A duration over 62, as returned by getVideoDurationFrom, shows a warning and
                    // discards the copied file.
                    duration > 62 -> {
                        CustomAlertDialog.showInfoDialog(
                            context!!,
                            R.string.warning,
                            R.string.video_duration_exceeded,
                            R.string.ok
                        )
                        selectedVideo?.delete()
                        selectedVideo = null
                    }
                    // An oversized file is handed to compressVideo with the original URI, the
                    // current size and the limit; VideoCompressionListener receives the progress
                    // dialog.
                    selectedVideo?.length()!! > Constants.VIDEO_SIZE_LIMIT_BYTES -> {
                        val progressDialog =
                            ProgressAlertDialog(context!!, resources.getString(R.string.compresing_video))
                                .show()
                        messengerViewModel.compressVideo(
                            context!!,
                            videoUri,
                            selectedVideo!!.length(),
                            Constants.VIDEO_SIZE_LIMIT_BYTES,
                            VideoCompressionListener(this@MessagesActivity, progressDialog)
                        )
                    }
                    else -> previewVideo(this@MessagesActivity)
                }
            }
        }
    }

    /**
     * A denied RECORD_AUDIO permission is requested, and a grant in onRequestPermissionsResult
     * calls startAudioRecording.
     */
    private fun audioSelectionDialog() {
        //Check permission, then start voice memo recording
        if (ContextCompat.checkSelfPermission(
                context!!,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_DENIED
        ) ActivityCompat.requestPermissions(
            this@MessagesActivity,
            arrayOf(Manifest.permission.RECORD_AUDIO),
            Constants.REQUEST_CODE_RECORD_AUDIO_PERMISSION
        )
        else startAudioRecording()
    }

    /*
        Opens UI to help with recording voice memo, timer-based play/stop button, etc.
     */
    private fun startAudioRecording() {

        // Each call creates a fresh AudioRecordHelper and timer and reassigns the toggle and
        // cancel listeners, so the buttons act only on the newest helper.
        binding.audioCL.visibility = View.VISIBLE
        binding.recordAudio.visibility = View.VISIBLE
        binding.playbackAudio.visibility = View.GONE

        // Replaces the recorder UI with a player for the saved file; a blank path shows an error
        // and the recorder stays visible.
        fun showPlayer(filePath: String) {
            if (filePath.isBlank()) {
                showSnackbarShort(context, context!!.getString(R.string.something_went_wrong))
                return
            }
            binding.playbackAudio.visibility = View.VISIBLE
            binding.recordAudio.visibility = View.GONE
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.playbackAudio,
                    AudioPlayerFragment.newInstance(null, filePath).also {
                        audioPlayerFragment = it
                    }).commit()
        }
        //Remove previous player (if any)
        if (audioPlayerFragment != null) supportFragmentManager.beginTransaction()
            .remove(audioPlayerFragment!!).commit()

        //Init utility to record voice memo
        val audioRecordHelper = AudioRecordHelper()
        // Shared between the toggle and cancel listeners so that either one can stop the
        // countdown.
        var countDownTimer: CountDownTimer? = null

        // The listener is removed before the checked state is reset, so resetting does not trigger
        // a stop-and-save.
        binding.recordAudioToggle.setOnCheckedChangeListener(null)
        binding.recordAudioToggle.isChecked = false
        binding.recordAudioToggle.setBackgroundColor(Color.LTGRAY)
        binding.remainingRecordTime.text = resources.getString(R.string.audio_memo_label)

        // 3000 is passed to CheckedChangeListener, and changes arrive through
        // onDebounceCheckedChanged.
        binding.recordAudioToggle.setOnCheckedChangeListener(object : CheckedChangeListener(3000) {
            override fun onDebounceCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // Turning recording on shows the input overlay and discards any earlier unsaved
                // recording before starting a new one; RecordingCountDownTimer tracks the
                // duration.
                if (isChecked) {
                    binding.inputOverlay.visibility = View.VISIBLE
                    buttonView.setBackgroundColor(Color.RED)
                    //If there was a previous recording (stopped without saving) purge that voice file.
                    audioRecordHelper.stopRecording()
                    audioRecordHelper.purgeRecording()
                    audioRecordHelper.startRecording()
                    //Set up CountdownTimer to update recording duration and stop recording once max duration is reached.
                    countDownTimer = RecordingCountDownTimer(this@MessagesActivity).start()
                } else {
                    // Turning it off stops the timer. The file returned by stopRecording becomes
                    // the pending voice attachment and is opened in a preview player, and send is
                    // enabled.
                    countDownTimer?.cancel()
                    buttonView.setBackgroundColor(Color.LTGRAY)
                    //Keep the recorded file as the selected voice attachment
                    selectedVoice = audioRecordHelper.stopRecording()
                    Log.d("audioMemo","Voice file size: ${selectedVoice!!.length() / 1024 / 1024}MB")
                    showPlayer(selectedVoice!!.absolutePath)
                    binding.inputOverlay.visibility = View.GONE
                    binding.input.getButton().isEnabled = true
                }
            }
        })

        // Cancel stops and purges the recording, forgets selectedVoice, removes the player, hides
        // the panel and overlay, and disables send when no text is typed.
        binding.ibCancelAudio.setOnClickListener {
            countDownTimer?.cancel()
            audioRecordHelper.stopRecording()
            audioRecordHelper.purgeRecording()
            selectedVoice = null
            if (audioPlayerFragment != null) supportFragmentManager.beginTransaction()
                .remove(audioPlayerFragment!!).commit()
            binding.audioCL.visibility = View.GONE
            if (binding.input.getInputEditText().text.toString().trim().isEmpty()) {
                binding.input.getButton().isEnabled = false
            }
            binding.inputOverlay.visibility = View.GONE
        }
    }

    /**
     * Image picking goes through EasyImage for both camera and gallery; the result comes back in
     * onActivityResult.
     */
    private fun picSelectionDialog() {
        val imageType = arrayOf(getString(R.string.camera), getString(R.string.gallery))
        val builder = AlertDialog.Builder(this)
        builder.setTitle(resources.getString(R.string.select_from))
        builder.setItems(imageType) { _, position: Int ->
            if (position == 0) {
                // The number passed to openCamera here is also used when the camera permission
                // result reopens the camera.
                if (ContextCompat.checkSelfPermission(
                        context!!,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_DENIED
                ) ActivityCompat.requestPermissions(
                    this@MessagesActivity,
                    arrayOf(Manifest.permission.CAMERA),
                    Constants.REQUEST_CODE_CAMERA_PERMISSION
                )
                else EasyImage.openCamera(this@MessagesActivity, 7459)
            } else EasyImage.openGallery(this@MessagesActivity, 7458)
        }
        builder.create().show()
    }


    /**
     * Added to the back stack, so back removes the editor. chatRoom is whatever the view model
     * last emitted, or null if it has not emitted yet.
     */
    private fun editMembers() {
        supportFragmentManager.beginTransaction()
            .add(
                R.id.editUsersFragmentHolder,
                EditChatMembersFragment.newInstance(chatRoom, user)
            )
            .addToBackStack(null)
            .commit()
    }

    /**
     * Plays an incoming voice message in the overlay holder, which is hidden again when the player
     * is dismissed.
     */
    private fun showPlayerForAudioMessage(url: String) {
        if (url.isBlank()) {
            showSnackbarShort(context, context!!.getString(R.string.something_went_wrong))
            return
        }
        // The holder is shown before the fragment is added, and the dismiss listener hides it.
        binding.playerFragmentHolder.visibility = View.VISIBLE
        supportFragmentManager.beginTransaction()
            .add(
                R.id.playerFragmentHolder,
                AudioPlayerFragment.newInstance(url, null).also { audioPlayerFragment = it }
                    .setOnDismissListener {
                        binding.playerFragmentHolder.visibility = View.GONE
                    })
            .commit()
    }


    /**
     * The subscription's Disposable is collected so that onDestroy can dispose it.
     */
    private fun subscribeToPushNotifications() {
        disposable = CompositeDisposable()
        // The stream comes from the application object, so pushes keep arriving for as long as
        // this subscription lives.
        pushNotificationsObservable = FitswApplication.get(context)!!.fcmSubject

        pushNotificationsObservable.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<RemoteMessage> {
                override fun onSubscribe(d: Disposable) {
                    disposable!!.add(d)
                }

                // Every push triggers a full reload of this chat, whatever the message contains.
                override fun onNext(@androidx.annotation.NonNull remoteMessage: RemoteMessage) {
                    Log.d(TAG(context), "onNext: Getting chat data")
                    needsUpdate = true
                    getDataFromServer()
                }

                override fun onError(e: Throwable) {
                    Log.d(TAG(context), "onError: ")
                }

                override fun onComplete() {}
            })
    }

    /**
     * Without a usable room id the messages are loaded by client id with 1 as the second argument;
     * otherwise they are loaded by room id alone.
     */
    private fun getDataFromServer() {
        if (!::chatRoomId.isInitialized || chatRoomId == "" || chatRoomId == "0") messengerViewModel.loadChatRoomMessages(
            null,
            1,
            clientId
        )
        else messengerViewModel.loadChatRoomMessages(chatRoomId, null, null)
    }

    /**
     * Progress dialog in the app's base color that the user cannot cancel; it is shown and hidden
     * through showProgress and hideProgress.
     */
    private fun progressDialog() {
        pDialog = SweetAlertDialog(this.context, SweetAlertDialog.PROGRESS_TYPE)
        pDialog!!.progressHelper.barColor = ContextCompat.getColor(
            context!!, R.color.app_base_color
        )
        pDialog!!.setTitleText(this.getString(R.string.progress_dialog_title))
        pDialog!!.setCancelable(false)
    }

    /**
     * Rebuilds the Message list from server data.
     */
    private fun loadMessages(
        message_data: List<ChatData>, array: ArrayList<Message>
    ) {
        array.clear()
        // Walks the server list backwards, so the output is reversed: server items A, B, C become
        // C, B, A in the array.
        for (i in message_data.indices.reversed()) {
            val sender = message_data[i].sender
            val dateTime = message_data[i].dateTime
            val align = message_data[i].align
            var message = message_data[i].message
            // HTML line breaks become newlines. The text and align fields must be non-null because
            // both are forced with !!.
            message = message!!.replace("<br />".toRegex(), "\n")
            val senderProfilePic = message_data[i].senderProfilePic
            val messageDate = getMessageDate(dateTime)
            // "right" maps to myId and any other value, such as "left", maps to clientId.
            val senderId = getSenderID(align!!)
            val imageUrl = message_data[i].url
            val audioUrl = message_data[i].voiceUrl
            val author = Author(senderId, sender, senderProfilePic, true)
            val msg = Message(
                message_data[i].message_id,
                author,
                message,
                messageDate,
                imageUrl,
                audioUrl,
                message_data[i].isShowAvatar,
                message_data[i].isShowUsername,
                message_data[i].isMediaRemoved,
                message_data[i].reactions,
                message_data[i].userReaction,
            )
            array.add(msg)
        }
    }

    /**
     * Shuts down the executor if one is set and clears the field, so a second call does nothing.
     */
    private fun stopMessageHandler() {
        if (updateService != null) {
            updateService!!.shutdown()
            updateService = null
        }
    }

    private fun getSenderID(align: String): String? {
        return if (align == "right") myId else clientId
    }


    /**
     * Shows the dialog only during the first load, on the main thread, and while the activity is
     * not destroyed; other calls are ignored.
     */
    fun showProgress() {
        if (firstLoad) {
            if (pDialog != null && firstLoad && Looper.myLooper() == Looper.getMainLooper()) {
                if (isDestroyed) return
                if (firstLoad) pDialog?.show()
            }
        }
    }

    /**
     * Calls from other threads are ignored rather than posted.
     */
    fun hideProgress() {
        if (pDialog != null && Looper.myLooper() == Looper.getMainLooper()) {
            pDialog!!.dismiss()
        }
    }


    override fun onResume() {
        super.onResume()
        // Each resume reloads the chat, including the first one after onCreate.
        getDataFromServer()
    }

    override fun onPause() {
        super.onPause()
        stopMessageHandler()
    }

    override fun onStop() {
        super.onStop()
        stopMessageHandler()
        // Pending attachment files are deleted whenever the screen stops, so leaving the screen
        // loses them.
        purgeAttachmentFiles()
    }

    override fun onDestroy() {
        // Disposes the push subscription so no reload starts after destruction.
        disposable!!.dispose()
        if (pDialog != null && pDialog!!.isShowing) pDialog!!.dismiss()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A grant resumes the action that asked for it: the image camera, the video camera or the
        // recorder. Denials of those three show nothing.
        when (requestCode) {
            Constants.REQUEST_CODE_CAMERA_PERMISSION -> if (grantResults[0] == PackageManager.PERMISSION_GRANTED) EasyImage.openCamera(
                this@MessagesActivity, 7459
            )
            Constants.REQUEST_CODE_VIDEO_CAMERA_PERMISSION -> if (grantResults[0] == PackageManager.PERMISSION_GRANTED) VideoHelper().startCameraForVideo(
                this@MessagesActivity, Constants.VIDEO_AUDIO_DURATION_LIMIT_SECONDS, videoResultLauncher
            )
            Constants.REQUEST_CODE_RECORD_AUDIO_PERMISSION ->
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startAudioRecording()
                }
            // For each storage or media permission that is denied, one of two snackbars appears,
            // depending on whether the system still allows a rationale; each granted one reopens
            // the options dialog.
            Constants.REQUEST_CODE_EXTERNAL_STORAGE -> {
                for (i in permissions.indices) {
                    val permission = permissions[i]
                    val result = grantResults[i]
                    if (result == PackageManager.PERMISSION_DENIED) {
                        val requestAgain = ActivityCompat.shouldShowRequestPermissionRationale(
                            this, permission
                        )
                        if (!requestAgain) {
                            showSnackbar(this, getString(R.string.permission_not_granted))
                        } else {
                            showSnackbar(this, getString(R.string.storage_permission_required))
                        }
                    } else if (result == PackageManager.PERMISSION_GRANTED) choseActionDialog()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(tag, "onActivityResult: $requestCode resultCode $resultCode")
        // EasyImage decides whether the result belongs to one of its picks and calls the callback.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, object : DefaultCallback() {
            override fun onImagePickerError(e: Exception, source: EasyImage.ImageSource, type: Int) {
                showSnackbar(context, getString(R.string.error_picking_image))
                Log.e(tag, "Error is :$e")
                hideProgress()
            }

            override fun onImagePicked(imageFile: File, source: EasyImage.ImageSource, type: Int) {
                // Files over 200 KB are decoded, scaled by scaleImageByWidth with 600, and written
                // back over the same file as JPEG at quality 100. A 350 KB photo is rewritten,
                // while a 150 KB one keeps its original bytes and format.
                if (imageFile.length() > 200 * 1024) { // 200 KB
                    val bitmap = BitmapFactory.decodeFile(imageFile.path)
                    try {
                        FileOutputStream(imageFile).use { fileOutputStream ->
                            val bm: Bitmap = scaleImageByWidth(bitmap, 600)!!
                            bm.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                            fileOutputStream.flush()
                            Log.d(tag, "onImagePicked: new size: ${(imageFile.length() / 1024)} KB")
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                // The request is submitted without a target, so all work happens in the listener.
                GlideApp.with(context!!).load(imageFile).listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false leaves failure handling to Glide; nothing is selected,
                        // so no attachment appears.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Glide calls this on its own thread for a submitted request; the views are
                        // set on the UI thread.
                        runOnUiThread {
                            // The image becomes the pending attachment only after Glide has loaded
                            // it.
                            selectedImage = imageFile

                            //Make image visible
                            binding.ivImageToSend.setImageDrawable(resource)
                            binding.ibCancelImage.visibility = View.VISIBLE
                            binding.clImageContainer.visibility = View.VISIBLE
                            binding.input.getButton().isEnabled = true

                            //Make close button remove selected image
                            binding.ibCancelImage.setOnClickListener {
                                // Cancelling deletes the picked file and resets the preview; send
                                // stays enabled if text is typed.
                                selectedImage?.delete()
                                selectedImage = null
                                binding.ivImageToSend.setImageDrawable(null)
                                binding.ibCancelImage.visibility = View.GONE
                                binding.clImageContainer.visibility = View.GONE
                                if (binding.input.getInputEditText().text.toString().trim().isEmpty()) {
                                    binding.input.getButton().isEnabled = false
                                }
                            }
                        }

                        return false
                    }
                }).submit()
            }

            override fun onCanceled(source: EasyImage.ImageSource, type: Int) {
                super.onCanceled(source, type)
                Log.d(tag, "onCanceled: ")
                // A cancelled camera capture may leave a photo file behind, which is deleted here.
                if (source == EasyImage.ImageSource.CAMERA) {
                    val photoFile = EasyImage.lastlyTakenButCanceledPhoto(context)
                    photoFile?.delete()
                }
            }
        })
    }


    /** ContentChecker implementation * */
    override fun hasContentFor(message: Message?, type: Byte): Boolean {
        // Voice holders are chosen whenever audioUrl is anything other than the empty string;
        // every other content type gets false.
        if (type == CONTENT_TYPE_VOICE) return (message?.audioUrl != "")
        return false
    }

    companion object {
        /** Shows the selected video in the composer, ready to send (also after compressing it). */
        fun previewVideo(activity: MessagesActivity) = with(activity) {
                // Lives in the companion and takes the activity explicitly, so code outside the
                // instance can call it. It plays the copied file with controls and enables send.
                val mediaController = MediaController(context)
                mediaController.setAnchorView(binding.vvVideoToSend)
                binding.videoCL.visibility = View.VISIBLE
                binding.vvVideoToSend.setMediaController(mediaController)
                binding.vvVideoToSend.setVideoURI(Uri.parse(selectedVideo?.absolutePath))
                binding.vvVideoToSend.requestFocus()
                binding.vvVideoToSend.start()
                binding.input.getButton().isEnabled = true
                // Cancelling stops playback, detaches the controller and URI, deletes the temp
                // file and disables send if no text is typed.
                binding.ibCancelVideo.setOnClickListener {
                    binding.videoCL.visibility = View.GONE
                    if (binding.input.getInputEditText().text.toString().trim()
                            .isEmpty()
                    ) {
                        binding.input.getButton().isEnabled = false
                    }
                    binding.vvVideoToSend.stopPlayback()
                    binding.vvVideoToSend.setMediaController(null)
                    binding.vvVideoToSend.setVideoURI(null)
                    selectedVideo?.delete()
                    selectedVideo = null
                }
        }
        /**
         * The byte id is registered with MessageHolders in init and compared in hasContentFor.
         */
        private const val CONTENT_TYPE_VOICE: Byte = 1
    }
}

/*
 * Tests the messages home, a chat, and push handling, driving the real activities and
 * FitswMessagingService against the in-process TestBackend's messaging and uploads state.
 * Top-level helpers shared with the group messenger tests lay out lists, read row texts, tap
 * dialog items and buttons, and find a tab's list inside the pager. Each test links clients to a
 * trainer, seeds messages through the backend, opens the messages home, and then opens a chat from
 * a row by replaying the started intent. Media tests feed picker results back through
 * ShadowActivity and check the uploaded bytes. Push tests call the service directly and inspect
 * the notifications posted through ShadowNotificationManager.
 */
package com.evberio.fitsw.fragment.messages

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.evberio.fitsw.R
import com.evberio.fitsw.TestBackend
import com.evberio.fitsw.TestBackend.awaitMain
import com.evberio.fitsw.activity.account.LoginActivity
import com.evberio.fitsw.activity.base.HomeScreenActivity
import com.evberio.fitsw.activity.message.MessagesActivity
import com.evberio.fitsw.activity.settings.snackbarText
import com.evberio.fitsw.application.FitswApplication
import com.evberio.fitsw.notifications.FitswMessagingService
import com.evberio.fitsw.utils.PrefManager
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import android.media.MediaRecorder
import org.robolectric.shadows.util.DataSource
import com.evberio.fitsw.fragment.utility.AudioPlayerFragment
import stubserver.StubBackend
import java.io.File

/** Lays the list out and returns its rows' views. */
fun RecyclerView.rows(): List<View> {
    // With no window in Robolectric, the list is measured and laid out by hand at a fixed 1080 by
    // 6000 px so its adapter binds rows; rows past that height stay unbound and are left out.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 6000)
    // A list with no adapter yields no rows; positions without a bound holder are skipped instead
    // of failing.
    return (0 until (adapter?.itemCount ?: 0)).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }
}

/**
 * Returns null when the row has no such view, so callers can compare against a text or check for
 * absence.
 */
fun View.text(id: Int): String? = findViewById<TextView>(id)?.text?.toString()

/** Taps the item of the list dialog shown last. */
fun clickDialogItem(text: String) {
    // Reads the list of the latest AlertDialog that shows items rather than buttons.
    val list = (ShadowAlertDialog.getLatestDialog() as AlertDialog).listView
    // Matches the first item whose string contains the text, so a partial label is enough; it
    // throws if no item matches.
    val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString().contains(text) }
    // A view for the item is built from the adapter, because performItemClick needs a view and the
    // dialog's rows may not be laid out.
    list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
}

/** The list on a page of the messages home's pager. */
fun Activity.pageList(tab: Int): RecyclerView? = (findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.pager)?.getChildAt(0) as? RecyclerView)
    ?.findViewHolderForAdapterPosition(tab)?.itemView?.findViewById(R.id.recyclerSelect)

/**
 * Taps a button of the latest AlertDialog, such as BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
fun clickDialogButton(which: Int) {
    (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
}

@RunWith(RobolectricTestRunner::class)
class MessagesTest {

    private val backend = TestBackend.backend
    private val trainer = TestBackend.newAccount("trainer")
    /**
     * Two clients linked to the trainer give the two rows expected on the Clients tab.
     */
    private val clients = List(2) { TestBackend.newAccount("client") }.onEach { backend.messaging.link(trainer, it) }

    /**
     * Rows and chat titles show an account by the part of its email before the @.
     */
    private fun name(account: StubBackend.Account) = account.email.substringBefore('@')

    /** Opens the messages home the way the drawer does and returns the rows of a tab. */
    private fun openMessages(home: HomeScreenActivity, tab: Int, rows: Int): List<View> {
        home.replaceFragment(MessagesFragmentHolder.newInstance(PrefManager.getInstance(home).user, false, false, "", true), "Messages")
        var shown = emptyList<View>()
        // Tabs appear only after loading; a missing TabLayout counts as zero tabs, so the poll
        // waits until the wanted index exists.
        awaitMain { home.findViewById<TabLayout>(R.id.tabs)?.tabCount ?: 0 > tab }
        home.findViewById<TabLayout>(R.id.tabs).getTabAt(tab)!!.select()
        awaitMain {
            // The page's list is looked up again on every poll, because the pager may bind or
            // rebind the page between checks.
            shown = home.pageList(tab)?.rows().orEmpty()
            shown.size == rows
        }
        return shown
    }

    /** Opens the chat of a row of the messages home the way tapping it does. */
    private fun openChat(home: HomeScreenActivity, row: View): MessagesActivity {
        row.performClick()
        val chat = Robolectric.buildActivity(MessagesActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // Media permissions are granted up front so the attachment and recording flows do not stop
        // at a permission request.
        shadowOf(chat.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        return chat
    }

    /**
     * Texts of the bound message rows with a text view, newest first as the later assertions
     * expect.
     */
    private fun MessagesActivity.shown() = binding.messagesList.rows().mapNotNull { it.text(R.id.messageText) }

    /**
     * Builds the RemoteMessage the service receives: a notification title and body, plus a
     * chat_message type and the room id, which the tests expect as the posted notification's id.
     */
    private fun push(roomId: Int, body: String) = RemoteMessage(Bundle().apply {
        putString("gcm.n.e", "1")
        putString("gcm.n.title", "New message")
        putString("gcm.n.body", body)
        putString("type", "chat_message")
        putString("room_id", roomId.toString())
    })

    @Test
    fun theMessagesHomeListsTheClientsWithTheirUnreadCountsAndOpensTheirChat() {
        // One message from the second client gives that row an unread count of 1.
        backend.messaging.send(clients[1], trainer, "Hello coach")
        val home = TestBackend.openHome(trainer)
        val rows = openMessages(home, 0, 2)

        val tabs = home.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Clients", "Groups"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        assertEquals(View.VISIBLE, home.tvTopRightMessage.visibility)
        assertEquals(clients.map { name(it) }, rows.map { it.text(R.id.tvChatName) })
        // The first client sent nothing and has its unread badge hidden; the second shows it.
        assertEquals(listOf(View.GONE, View.VISIBLE), rows.map { it.findViewById<View>(R.id.tvUnread).visibility })
        assertEquals("1", rows[1].text(R.id.tvUnread))

        val chat = openChat(home, rows[1])
        awaitMain { chat.shown() == listOf("Hello coach") }
        // The chat's action bar title is the other person's name followed by " Chat".
        assertEquals("${name(clients[1])} Chat", chat.supportActionBar!!.title)

        // Leaving takes the tabs' pages along; coming back lists the clients again.
        home.replaceFragment(androidx.fragment.app.Fragment(), "Other")
        home.supportFragmentManager.executePendingTransactions()
        // Once the home shows another fragment, none of the tab page fragments remain in the
        // manager.
        assertTrue(home.supportFragmentManager.fragments.none { it is MessagesByTypeFragment })
        // The messages view model belongs to the activity and outlives the pages, so having no
        // observers left shows the pages stopped observing it.
        assertFalse(androidx.lifecycle.ViewModelProvider(home)[com.evberio.fitsw.viewmodel.MessagesViewModel::class.java].baseChatRooms.hasObservers())
        assertEquals(clients.map { name(it) }, openMessages(home, 0, 2).map { it.text(R.id.tvChatName) })
    }

    @Test
    fun aChatSendsTextAndReloadsWhenAPushArrivesWhichIsShownAsANotification() {
        val room = backend.messaging.send(clients[0], trainer, "Hi")
        val home = TestBackend.openHome(trainer)
        val chat = openChat(home, openMessages(home, 0, 2)[0])
        awaitMain { chat.shown() == listOf("Hi") }

        chat.binding.input.inputEditText.setText("See you at 6")
        chat.binding.input.button.performClick()
        awaitMain { chat.shown() == listOf("See you at 6", "Hi") }
        // The backend keeps messages oldest first, while the chat shows the newest at the top.
        assertEquals(listOf("Hi", "See you at 6"), room.messages.map { it.text })

        backend.messaging.send(clients[0], trainer, "OK!")
        awaitMain { FitswApplication.get(chat).fcmSubject.hasObservers() } // subscribed on a background thread
        // The service is created directly and handed the push, as FCM would deliver it.
        Robolectric.buildService(FitswMessagingService::class.java).create().get().onMessageReceived(push(room.id, "OK!"))
        // The notification is posted under a fixed tag with the room's id, so each room has its
        // own notification.
        val posted = shadowOf(chat.getSystemService(NotificationManager::class.java)).getNotification("MESSAGES_NOTIFICATION_TAG", room.id)
        assertEquals("com.evberio.fitsw.messages.identifier", posted.channelId)
        // Tapping the notification starts LoginActivity with the room id, and login passes the
        // same room id on to the activity it starts next.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(LoginActivity::class.java.name, tap.component!!.className)
        assertEquals(room.id.toString(), tap.getStringExtra("room_id"))
        val login = Robolectric.buildActivity(LoginActivity::class.java, tap).setup().get()
        assertEquals(room.id.toString(), shadowOf(login).nextStartedActivity.getStringExtra("room_id"))
        // The push also makes the open chat reload, so the message sent on the backend appears at
        // the top.
        awaitMain { chat.shown() == listOf("OK!", "See you at 6", "Hi") }
    }

    @Test
    fun withMessagesTurnedOffAPushStillReloadsButPostsNoNotification() {
        val room = backend.messaging.send(clients[0], trainer, "Hi")
        val home = TestBackend.openHome(trainer)
        val chat = openChat(home, openMessages(home, 0, 2)[0])
        // Turning off the "messaging_service" preference in the package-named preferences stops
        // the notification; the assertions below show the chat still reloads.
        home.getSharedPreferences(home.packageName, Context.MODE_PRIVATE).edit().putBoolean("messaging_service", false).commit()
        backend.messaging.send(clients[0], trainer, "Late")

        awaitMain { FitswApplication.get(chat).fcmSubject.hasObservers() }
        Robolectric.buildService(FitswMessagingService::class.java).create().get().onMessageReceived(push(room.id, "Late"))

        assertNull(shadowOf(chat.getSystemService(NotificationManager::class.java)).getNotification("MESSAGES_NOTIFICATION_TAG", room.id))
        awaitMain { chat.shown() == listOf("Late", "Hi") }
    }

    @Test
    fun aVideoIsUploadedAndSentInTheChatAndOpensWhenTapped() {
        val room = backend.messaging.send(clients[0], trainer, "Show me your squat")
        val home = TestBackend.openHome(trainer)
        val chat = openChat(home, openMessages(home, 0, 2)[0])
        awaitMain { chat.shown().isNotEmpty() }
        // A 4096-byte file in the cache stands for the picked video; it is far below the size that
        // sends a video through the compressor.
        val video = File(chat.cacheDir, "squat.mp4").apply { writeBytes(ByteArray(4096) { it.toByte() }) }

        chat.binding.input.attachmentButton.performClick()
        clickDialogItem("Send a video")
        clickDialogItem("Gallery")
        // Gallery starts an ACTION_PICK request; its result is delivered with the file's URI as
        // the chosen video.
        val pick = shadowOf(chat).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(video)))
        // A picked video is previewed above the input until it is sent.
        assertEquals(View.VISIBLE, chat.binding.videoCL.visibility)
        chat.binding.input.inputEditText.setText("Here")
        chat.binding.input.button.performClick()

        // Sending uploads the video and posts one message with the typed text, then hides the
        // preview.
        awaitMain { room.messages.size == 2 && chat.binding.videoCL.visibility == View.GONE }
        val sent = room.messages[1]
        // Media type 2 marks a video here; the image and voice tests expect 1 and 3.
        assertEquals(2, sent.mediaType)
        assertTrue(sent.attachment.endsWith(".mp4"))
        val stored = backend.uploads.state(trainer).uploads.single()
        // The video is uploaded unchanged, so the stored bytes match the 4096 written.
        assertEquals(4096, stored.bytes.size)
        lateinit var bubble: View
        // The video bubble is the row that has an image wrapper, which shows a play button over
        // the thumbnail.
        awaitMain { chat.binding.messagesList.rows().firstOrNull { it.findViewById<View>(R.id.imageWrapper) != null }?.also { bubble = it } != null }
        assertEquals(View.VISIBLE, bubble.findViewById<View>(R.id.btnPlay).visibility)
        bubble.findViewById<View>(R.id.imageWrapper).performClick()
        // Tapping the bubble starts an activity to view the attachment's URL.
        assertEquals(Uri.parse(sent.attachment), shadowOf(chat).nextStartedActivity.data)
    }

    @Test
    fun ownMessagesAreCopiedAndDeletedOthersAreNotAndAReactionIsSent() {
        val room = backend.messaging.send(clients[0], trainer, "Hi")
        // A message from the trainer, which the trainer may delete, unlike the client's "Hi".
        backend.messaging.send(trainer, clients[0], "Welcome")
        val home = TestBackend.openHome(trainer)
        val chat = openChat(home, openMessages(home, 0, 2)[0])
        awaitMain { chat.shown() == listOf("Welcome", "Hi") }
        fun row(text: String) = chat.binding.messagesList.rows().first { it.text(R.id.messageText) == text }

        // A long press starts selection: the selected-count bar is shown and the input is hidden.
        row("Welcome").performLongClick()
        assertEquals(View.VISIBLE, chat.binding.selectedMessagesCountContainer.visibility)
        assertEquals(View.GONE, chat.binding.input.visibility)
        // Copy puts the selected text on the clipboard and ends selection, bringing the input
        // back.
        chat.binding.copySelectedMessagesBtn.performClick()
        assertEquals("Welcome", chat.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals(View.VISIBLE, chat.binding.input.visibility)

        row("Hi").performLongClick()
        chat.binding.deleteSelectedMessagesBtn.performClick()
        // Deleting a selection that contains another person's message is refused with a snackbar.
        awaitMain { snackbarText(chat) == "You can only delete your own messages." }
        // Tapping the still-selected message deselects it before the next selection starts.
        row("Hi").performClick()

        row("Welcome").performLongClick()
        chat.binding.deleteSelectedMessagesBtn.performClick()
        // Deleting one's own message asks for confirmation; afterwards the room and the chat hold
        // only "Hi".
        clickDialogButton(AlertDialog.BUTTON_POSITIVE)
        awaitMain { room.messages.map { it.text } == listOf("Hi") }
        assertEquals(listOf("Hi"), chat.shown())

        row("Hi").findViewById<View>(R.id.userReaction).performClick()
        clickDialogItem("love")
        // Choosing "love" stores the reaction "2" under the trainer's user id on that message.
        awaitMain { room.messages[0].reactions == mapOf(trainer.userIdNumber to "2") }
        // The reaction is drawn as one entry in the message's reaction container.
        awaitMain { row("Hi").findViewById<android.view.ViewGroup>(R.id.reactionsContainer).childCount == 1 }
        assertEquals("\u2764", row("Hi").text(R.id.userReaction))
    }

    @Test
    fun aGroupsMembersAreRemovedAndAddedButNotTheUserThemself() {
        // The outsider is linked to the trainer but not in the group, so it can be added later.
        val outsider = TestBackend.newAccount("client").also { backend.messaging.link(trainer, it) }
        // The group holds the trainer and both clients, which gives three member rows.
        val room = backend.messaging.group(trainer, *clients.toTypedArray())
        val home = TestBackend.openHome(trainer)
        openMessages(home, 1, 1)
        val groups = home.pageList(1)!!
        // A swipe on the group row asks for confirmation; the negative button cancels it.
        androidx.fragment.app.FragmentManager.findFragment<MessagesByTypeFragment>(groups).onItemSwiped(0)
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE)
        assertEquals(1, groups.itemDecorationCount) // one swipe helper after a cancelled swipe, so a swipe asks once
        val chat = openChat(home, groups.rows()[0])
        // The chat room has to be loaded before the attachment menu offers "Edit members".
        awaitMain { chat.chatRoom != null }

        chat.binding.input.attachmentButton.performClick()
        clickDialogItem("Edit members")
        chat.supportFragmentManager.executePendingTransactions()
        val members = chat.supportFragmentManager.fragments.filterIsInstance<EditChatMembersFragment>().single()
        awaitMain { members.binding.rvExistingUserList.rows().size == 3 }
        // Row 0 is the trainer; removing oneself is refused with a snackbar and leaves the group
        // unchanged.
        members.onItemSwiped(0)
        clickDialogButton(AlertDialog.BUTTON_POSITIVE)
        awaitMain { snackbarText(chat) == "You can't remove yourself from the group." }
        // Row 1 is the first client; after confirmation the backend removes it, and the list shows
        // the trainer and the second client.
        members.onItemSwiped(1)
        clickDialogButton(AlertDialog.BUTTON_POSITIVE)
        awaitMain { room.members.toList() == listOf(trainer.userIdNumber, clients[1].userIdNumber) }
        awaitMain { members.binding.rvExistingUserList.rows().map { it.text(R.id.tvChatName) } == listOf(name(trainer), name(clients[1])) }
        room.members.remove(trainer.userIdNumber) // taken out of the group meanwhile: the next removal is refused
        members.onItemSwiped(1)
        clickDialogButton(AlertDialog.BUTTON_POSITIVE)
        // The backend answers with an error that the app shows as a toast, and the member list
        // keeps both rows.
        awaitMain { ShadowToast.getTextOfLatestToast() == "No such chat room." }
        assertEquals(2, members.binding.rvExistingUserList.rows().size)
        // The trainer is put back into the group so that adding a member below is accepted.
        room.members.add(trainer.userIdNumber)

        members.binding.btnAddUser.performClick()
        lateinit var pick: List<View>
        // Add user opens the client picker inside the chat; its first page lists all three linked
        // clients, including those already in the group.
        awaitMain { chat.pageList(0)?.rows()?.also { pick = it }?.size == 3 }
        // Picking the outsider and confirming adds it to the room's members.
        pick.first { it.text(R.id.tvClientName) == name(outsider) }.performClick()
        clickDialogButton(AlertDialog.BUTTON_POSITIVE)
        awaitMain { room.members.contains(outsider.userIdNumber) }
    }

    @Test
    fun aPictureIsPickedUploadedAndSentInTheChat() {
        val room = backend.messaging.send(clients[0], trainer, "Your meal?")
        val home = TestBackend.openHome(trainer)
        val chat = openChat(home, openMessages(home, 0, 2)[0])
        awaitMain { chat.shown().isNotEmpty() }
        val picture = File(chat.cacheDir, "meal.png").apply {
            // Writes a real 40 by 30 PNG so the chosen picture can be decoded for the preview.
            outputStream().use { android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }

        chat.binding.input.attachmentButton.performClick()
        clickDialogItem("Send an image")
        clickDialogItem("Gallery")
        val pick = shadowOf(chat).nextStartedActivityForResult
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The picked image is previewed above the input once it has been loaded.
        awaitMain { chat.binding.clImageContainer.visibility == View.VISIBLE }
        chat.binding.input.button.performClick()

        awaitMain { room.messages.size == 2 && chat.binding.clImageContainer.visibility == View.GONE }
        // Media type 1 marks an image; the uploaded file's path is the end of the message's
        // attachment URL.
        assertEquals(1, room.messages[1].mediaType)
        val stored = backend.uploads.state(trainer).uploads.single()
        assertTrue(room.messages[1].attachment.endsWith(stored.path))
        // The picture is uploaded without changes, so the stored bytes match the file's length.
        assertEquals(picture.length().toInt(), stored.bytes.size)
    }

    /** The device's recorder under Robolectric writes nothing; this one leaves the bytes a microphone would, playable. */
    @Implements(MediaRecorder::class)
    class RecordingMediaRecorder : ShadowMediaRecorder() {
        @Implementation
        public override fun stop() {
            super.stop()
            // Writes 4096 bytes where the app asked the recorder to save, so there is a file to
            // upload.
            File(outputPath).writeBytes(ByteArray(4096) { it.toByte() })
            // ShadowMediaPlayer needs media info for every source it is given: here a 2000 ms
            // duration and no preparation delay.
            val info = ShadowMediaPlayer.MediaInfo(2_000, 0)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(outputPath), info)
            // Registered under both the plain path and its file URI, because the player may be
            // given the recording in either form.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(File(outputPath)).toString()), info)
        }
    }

    @Test
    @Config(shadows = [RecordingMediaRecorder::class])
    fun aVoiceMemoIsRecordedUploadedAndSentInTheChat() {
        val room = backend.messaging.send(clients[0], trainer, "Say hi")
        val home = TestBackend.openHome(trainer)
        val chat = openChat(home, openMessages(home, 0, 2)[0])
        awaitMain { chat.shown().isNotEmpty() }

        chat.binding.input.attachmentButton.performClick()
        clickDialogItem(chat.getString(R.string.upload_audio))
        // The first tap starts recording and the second stops it, which writes the file and shows
        // the playback control.
        chat.binding.recordAudioToggle.performClick()
        chat.binding.recordAudioToggle.performClick()
        awaitMain { chat.binding.playbackAudio.visibility == View.VISIBLE }
        chat.binding.input.button.performClick()

        awaitMain { room.messages.size == 2 }
        // Media type 3 marks audio, and the upload holds the 4096 bytes the recorder shadow wrote.
        assertEquals(3, room.messages[1].mediaType)
        assertEquals(4096, backend.uploads.state(trainer).uploads.single().bytes.size)
    }

    @Test
    fun aVoiceMessagePlaysWhenTapped() {
        val memo = backend.url() + "uploads/memo.mp4"
        // A message with no text, whose attachment is an audio file on the backend and whose media
        // type is 3.
        backend.messaging.send(clients[0], trainer, "", memo, 3)
        // Registers a 4000 ms duration for the stream so ShadowMediaPlayer can prepare it when the
        // chat plays it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(memo), ShadowMediaPlayer.MediaInfo(4_000, 0))
        val home = TestBackend.openHome(trainer)
        val chat = openChat(home, openMessages(home, 0, 2)[0])
        lateinit var bubble: View
        // A voice message's row shows "Voice" in its duration text.
        awaitMain { chat.binding.messagesList.rows().firstOrNull { it.text(R.id.duration) == "Voice" }?.also { bubble = it } != null }

        bubble.findViewById<View>(R.id.bubble).performClick()
        chat.supportFragmentManager.executePendingTransactions()
        // Tapping the bubble shows the player holder and adds AudioPlayerFragment with the
        // message's URL as streamUrl.
        assertEquals(View.VISIBLE, chat.binding.playerFragmentHolder.visibility)
        val player = chat.supportFragmentManager.findFragmentById(R.id.playerFragmentHolder) as AudioPlayerFragment
        assertEquals(memo, player.requireArguments().getString("streamUrl"))
    }

    @Test
    fun anotherPushIsShownOnceWithTheGroupSummaryEvenWhenDeliveredTwice() {
        val home = TestBackend.openHome(trainer)
        val push = RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.body", "Workout assigned")
            putString("type", "event_added")
            // Both deliveries carry the same sent time and body, as a repeated delivery of one
            // message would.
            putLong("google.sent_time", 1_700_000_123_456L)
        })
        val service = Robolectric.buildService(FitswMessagingService::class.java).create().get()
        service.onMessageReceived(push)
        // The same push is delivered twice in a row.
        service.onMessageReceived(push)

        val posted = shadowOf(home.getSystemService(NotificationManager::class.java)).allNotifications
        // Two notifications are expected on the channel for other events, one for the event and
        // one for the group summary; the repeat delivery adds none.
        assertEquals(listOf("com.evberio.fitsw.other.identifier", "com.evberio.fitsw.other.identifier"), posted.map { it.channelId })
        // The first notification shows the push body as its expanded big text.
        assertEquals("Workout assigned", posted[0].extras.getCharSequence(android.app.Notification.EXTRA_BIG_TEXT).toString())
    }

    @Test
    fun aVideoOver20MbGoesThroughTheCompressorBeforeItIsShownAndSent() {
        val room = backend.messaging.send(clients[0], trainer, "Full set please")
        val home = TestBackend.openHome(trainer)
        val chat = openChat(home, openMessages(home, 0, 2)[0])
        awaitMain { chat.shown().isNotEmpty() }
        // The file is 21 MB, over the 20 MB limit in the test's name, so the video is compressed
        // before it is previewed.
        val video = File(chat.cacheDir, "long.mp4").apply { writeBytes(ByteArray(21 * 1024 * 1024)) }

        chat.binding.input.attachmentButton.performClick()
        clickDialogItem("Send a video")
        clickDialogItem("Gallery")
        shadowOf(chat).receiveResult(shadowOf(chat).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(video)))
        // Right after picking, the preview is still hidden because compression has not finished.
        assertEquals(View.GONE, chat.binding.videoCL.visibility)
        awaitMain { chat.binding.videoCL.visibility == View.VISIBLE }
        // Compression leaves a file in the cache whose name starts with "compressed".
        assertTrue(chat.cacheDir.list()!!.any { it.startsWith("compressed") })
        chat.binding.input.button.performClick()

        awaitMain { room.messages.size == 2 }
        // The upload is asserted to be as long as the picked file.
        assertEquals(video.length().toInt(), backend.uploads.state(trainer).uploads.single().bytes.size)
    }

    @Test
    fun aLinkedClientWritesToTheTrainerBeforeEitherHasWritten() {
        val home = TestBackend.openHome(clients[1])
        // A client sees one row, its linked trainer, even though no chat room exists yet.
        val chat = openChat(home, openMessages(home, 0, 1)[0])
        // Waits until the chat has finished loading so the first send is not mixed with a pending
        // load.
        awaitMain { !chat.isLoadingMessages() }

        for (text in listOf("Hello coach", "When do we start?")) {
            chat.binding.input.inputEditText.setText(text)
            chat.binding.input.button.performClick()
            // Each send waits for its text to show at the top before the next one is typed.
            awaitMain { chat.shown().firstOrNull() == text }
        }
        val room = backend.messaging.rooms.values.single { clients[1].userIdNumber in it.members }
        // The first send creates a room with the client and the trainer as its members, and both
        // messages go into it in order.
        assertEquals(setOf(trainer.userIdNumber, clients[1].userIdNumber), room.members)
        assertEquals(listOf("Hello coach", "When do we start?"), room.messages.map { it.text })
    }

    @Test
    fun aClientSeesTheTrainersChatUnderTrainersAndOpensIt() {
        backend.messaging.send(trainer, clients[0], "Welcome aboard")
        val home = TestBackend.openHome(clients[0])
        val rows = openMessages(home, 0, 1)

        val tabs = home.findViewById<TabLayout>(R.id.tabs)
        // A client's tabs are titled Trainers and Groups instead of Clients and Groups.
        assertEquals(listOf("Trainers", "Groups"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        // A client gets no group-messenger text (the dashboard it came from leaves an empty one).
        assertTrue(home.tvTopRightMessage.visibility == View.GONE || home.tvTopRightMessage.text.isEmpty())
        // The trainer's row shows one unread message, the welcome.
        assertEquals(listOf(name(trainer) to "1"), rows.map { it.text(R.id.tvChatName) to it.text(R.id.tvUnread) })
        val chat = openChat(home, rows[0])
        awaitMain { chat.shown() == listOf("Welcome aboard") }
        assertEquals("${name(trainer)} Chat", chat.supportActionBar!!.title)
    }

    /**
     * Reads the loading flag of the chat activity's view model.
     */
    private fun MessagesActivity.isLoadingMessages() =
        androidx.lifecycle.ViewModelProvider(this)[com.evberio.fitsw.viewmodel.app.MessengerViewModel::class.java].isLoading
}

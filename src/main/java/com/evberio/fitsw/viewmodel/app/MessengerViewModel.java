/*
 * Runs most backend requests through call, which counts each as loading, subscribes on the io
 * scheduler, observes on the main thread and hands on the data of a success "1", while refusals
 * and errors show a short snackbar. Room requests end in showRoom, which keeps chatRoom,
 * chatRoomTitle, chatRoomId and messages together; reload later reads chatRoomId to fetch the room
 * again. An attachment takes two steps: the file is uploaded for a URL, then sent with that URL
 * into the room or, with no room, broadcast to one client. Scheduled-message changes refetch the
 * scheduled list, and clientIds and tagIds shape the recipients of group sends.
 */
package com.evberio.fitsw.viewmodel.app;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.abedelazizshe.lightcompressorlibrary.CompressionListener;
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor;
import com.evberio.fitsw.R;
import com.evberio.fitsw.activity.message.DeleteResultListener;
import com.evberio.fitsw.activity.message.SelectionModeDisabledListener;
import com.evberio.fitsw.activity.message.SelectionModeEnabledListener;
import com.evberio.fitsw.activity.message.ValidateMsgSelectionListener;
import com.evberio.fitsw.activity.message.VideoUploadProgressListener;
import com.evberio.fitsw.model.ListDashboard.ListDashboard_Detail;
import com.evberio.fitsw.model.Message;
import com.evberio.fitsw.model.OnResultListener;
import com.evberio.fitsw.model.ScheduledMessage;
import com.evberio.fitsw.model.SignedUrlData;
import com.evberio.fitsw.model.revamped.ApiResponse;
import com.evberio.fitsw.model.revamped.ChatData;
import com.evberio.fitsw.model.revamped.ChatRoom;
import com.evberio.fitsw.model.revamped.ChatRoomData;
import com.evberio.fitsw.model.revamped.user.AccountTag;
import com.evberio.fitsw.network.NetworkService;
import com.evberio.fitsw.network.apiservice.AccountTagsApiService;
import com.evberio.fitsw.network.repository.MessagingRepository;
import com.evberio.fitsw.network.repository.UploadsRepository;
import com.evberio.fitsw.utils.Utils;
import com.evberio.fitsw.viewmodel.BaseViewModel;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * A chat room and its messages (loaded, sent, reacted to, deleted), its members, attachments sent
 * through the uploads, and the messages to several clients sent now or scheduled.
 */
public class MessengerViewModel extends BaseViewModel {

    /**
     * Each field is changed only inside this view model and handed out read-only through the
     * getters below.
     */
    private final MutableLiveData<String> chatRoomId = new MutableLiveData<>();
    private final MutableLiveData<ChatRoom> chatRoom = new MutableLiveData<>();
    private final MutableLiveData<List<ChatData>> messages = new MutableLiveData<>();
    private final MutableLiveData<String> chatRoomTitle = new MutableLiveData<>();
    private final MutableLiveData<List<ScheduledMessage>> scheduledMessages = new MutableLiveData<>();
    private final MutableLiveData<List<AccountTag>> tags = new MutableLiveData<>();

    public MessengerViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<String> getChatRoomId() {
        return chatRoomId;
    }

    public LiveData<ChatRoom> getChatRoom() {
        return chatRoom;
    }

    public LiveData<List<ChatData>> getMessages() {
        return messages;
    }

    public LiveData<String> getChatRoomTitle() {
        return chatRoomTitle;
    }

    public LiveData<List<ScheduledMessage>> getScheduledMessages() {
        return scheduledMessages;
    }

    public LiveData<List<AccountTag>> getTags() {
        return tags;
    }

    /** A room by its id, or the private room with a member (fetchByMember 1). */
    public void loadChatRoomMessages(String roomId, Integer fetchByMember, String memberId) {
        // Whatever room the backend returns replaces the shown room and messages through showRoom.
        if (checkReady()) call(MessagingRepository.getChatRoom(user, roomId, fetchByMember, memberId), this::showRoom);
    }

    public void sendChatMessage(String text, String roomId) {
        // A plain text message: no attachment URL, no type, and the audio flag false.
        if (checkReady()) call(MessagingRepository.sendChatMessage(user, text, roomId, null, null, false), this::showRoom);
    }

    /** A first message to a client with no room yet; the room the backend opens is shown. */
    public void broadcastChatMessage(String text, int clientId, String attachment) {
        if (checkReady()) call(broadcast(text, clientId, attachment), this::showRoom);
    }

    public void sendMessageWithAttachment(File file, String roomId, String text, ChatData.MessageType type, boolean interceptProgress,
                                          int clientId, OnResultListener<ChatData> listener) {
        // Same as the longer overload with no upload progress listener.
        sendMessageWithAttachment(file, roomId, text, type, interceptProgress, clientId, listener, null);
    }

    /** Uploads the file, then sends it in the room (or to the client when there is no room yet). */
    public void sendMessageWithAttachment(File file, String roomId, String text, ChatData.MessageType type, boolean interceptProgress,
                                          int clientId, OnResultListener<ChatData> listener, VideoUploadProgressListener progress) {
        // The caller is told of failure at once, since no upload starts.
        if (!checkReady()) {
            listener.onFailure();
            return;
        }
        if (progress != null) new NetworkService.Factory(progress);
        String name = file.getName();
        // Takes what follows the last dot: "clip.final.mov" gives "mov"; a name with no dot falls
        // back to the type's own extension.
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : type.getExtension();
        // IMAGE maps to image/jpeg, VIDEO to video/mp4, and every other type, audio included, to
        // audio/mp4.
        String mime = type == ChatData.MessageType.IMAGE ? "image/jpeg" : type == ChatData.MessageType.VIDEO ? "video/mp4" : "audio/mp4";
        // This count covers only the upload; each upload callback gives it back first, and the
        // send that follows is counted by call.
        incrementLoading();
        UploadsRepository.INSTANCE.uploadFileToS3(user, file, extension, mime, interceptProgress, new OnResultListener<SignedUrlData>() {
            @Override
            public void onSuccess(SignedUrlData data) {
                decrementLoading();
                // A null, empty or "0" room id means no room yet, so the file's URL goes out as a
                // broadcast to clientId; otherwise it is sent into the room with the type's id,
                // flagged as audio for AUDIO.
                Single<ApiResponse<ChatRoomData>> send = roomId == null || roomId.isEmpty() || roomId.equals("0")
                        ? broadcast(text, clientId, data.getUrl())
                        : MessagingRepository.sendChatMessage(user, text, roomId, data.getUrl(), type.getId(), type == ChatData.MessageType.AUDIO);
                call(send, room -> {
                    showRoom(room);
                    List<ChatData> sent = room.getMessages();
                    // The listener gets the last message of the returned room; when the room comes
                    // back without messages, a ChatData is built from the text and the uploaded
                    // URL instead.
                    listener.onSuccess(sent == null || sent.isEmpty()
                            ? new ChatData(null, null, null, "right", text, null, data.getUrl(), null, false, false, false, null, null)
                            : sent.get(sent.size() - 1));
                }, listener::onFailure);
            }

            @Override
            public void onFailure() {
                // A failed upload sends no message.
                decrementLoading();
                listener.onFailure();
            }
        });
    }

    /**
     * The private broadcast takes a list, so the single client is wrapped in one.
     */
    private Single<ApiResponse<ChatRoomData>> broadcast(String text, int clientId, String attachment) {
        ArrayList<Integer> recipients = new ArrayList<>();
        recipients.add(clientId);
        return MessagingRepository.broadcastPrivateMessage(user, text, recipients, attachment);
    }

    /** Makes the video at most targetSize bytes where it is larger, into a file of the cache. */
    public void compressVideo(Context context, Uri uri, long size, int targetSize, CompressionListener listener) {
        try {
            // The output is a new temporary file in the app's cache directory; progress and the
            // result arrive through listener.
            VideoCompressor.start(context, uri, File.createTempFile("compressed", ".mp4", context.getCacheDir()), listener);
        } catch (IOException e) {
            // A temporary file that cannot be created reaches the listener as a failure with code
            // 0 and the exception's message, or "null" when it has none.
            listener.onFailure(0, String.valueOf(e.getMessage()));
        }
    }

    /** Copies the selected messages' text, one a line, and ends the selection; false when none is selected. */
    public boolean copyMessagesToClipboard(Context context, MessagesListAdapter<Message> adapter) {
        ArrayList<Message> selected = adapter.getSelectedMessages();
        if (context == null || selected.isEmpty()) return false;
        StringBuilder text = new StringBuilder();
        // Walks the selection from its end, so a selection of [c, b, a] is copied as a, b and c on
        // three lines.
        for (int i = selected.size() - 1; i >= 0; i--) {
            if (text.length() > 0) text.append('\n');
            text.append(selected.get(i).getText());
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("messages", text.toString()));
        // The selection is cleared only after the clipboard is set.
        adapter.unselectAllItems();
        return true;
    }

    /** Only the user's own messages may be deleted. */
    public boolean isDeleteAllowed(ArrayList<Message> selected) {
        if (user == null || selected.isEmpty()) return false;
        for (Message message : selected) {
            // A message with no user, or whose user id differs from the signed-in user's id
            // number, makes the whole selection undeletable.
            if (message.getUser() == null || !user.getDataNoArray().getUserIdNumber().equals(message.getUser().getId())) return false;
        }
        return true;
    }

    public void deleteChatRoomMessages(ArrayList<Message> selected, DeleteResultListener listener) {
        if (!checkReady()) return;
        Integer[] ids = new Integer[selected.size()];
        // Message ids are strings parsed to Integer; a non-numeric id throws before the request.
        for (int i = 0; i < ids.length; i++) ids[i] = Integer.parseInt(selected.get(i).getId());
        call(MessagingRepository.deleteChatRoomMessages(user, ids), listener::onSuccess, listener::onFailure);
    }

    public void onMessagesSelected(ArrayList<Message> selected, SelectionModeEnabledListener enabled,
                                   SelectionModeDisabledListener disabled, ValidateMsgSelectionListener validate) {
        // An empty selection leaves selection mode; otherwise the mode is entered and validate
        // learns whether every selected message may be deleted.
        if (selected.isEmpty()) {
            disabled.run();
        } else {
            enabled.run();
            validate.accept(isDeleteAllowed(selected));
        }
    }

    public void sendMessageReaction(String messageId, String reactionId) {
        // The reaction's response data is ignored; the room is fetched again instead.
        if (checkReady()) call(MessagingRepository.sendMessageReaction(user, messageId, reactionId), data -> reload());
    }

    public void deleteChatMember(String memberId, String roomId) {
        if (checkReady()) call(MessagingRepository.deleteChatRoomMember(user, memberId, roomId), this::showRoom);
    }

    public void addChatMember(String memberId, String roomId) {
        if (checkReady()) call(MessagingRepository.addChatRoomMember(user, memberId, roomId), this::showRoom);
    }

    private void reload() {
        // Needs a room id set earlier by showRoom; before any room has been shown this does
        // nothing.
        String roomId = chatRoomId.getValue();
        if (roomId != null) loadChatRoomMessages(roomId, null, null);
    }

    private void showRoom(ChatRoomData data) {
        ChatRoom room = data.getChat_room();
        // A response without a room keeps the previous room, title and id, and one without
        // messages keeps the previous list.
        if (room != null) {
            chatRoom.setValue(room);
            chatRoomTitle.setValue(room.getName());
            // The id is kept as a string for reload to pass back.
            chatRoomId.setValue(String.valueOf(room.getId()));
        }
        if (data.getMessages() != null) messages.setValue(data.getMessages());
    }

    public void queryScheduledMessages() {
        if (checkReady()) call(MessagingRepository.getScheduledMessages(user), scheduledMessages::setValue);
    }

    public void queryTags() {
        // Tags come from a separate service that takes the email, access token and action name
        // directly.
        if (checkReady()) call(NetworkService.Factory.createApiService(AccountTagsApiService.class)
                .getTags(user.getDataNoArray().getEmail(), user.getDataNoArray().getAccessToken(), "getAccountTags"), tags::setValue);
    }

    public void deleteScheduledMessage(int id) {
        // Each change to scheduled messages refetches the whole scheduled list.
        if (checkReady()) call(MessagingRepository.deleteScheduledMessage(user, id), data -> queryScheduledMessages());
    }

    public void scheduleMessage(String text, List<ListDashboard_Detail> clients, String sendAt, boolean sendToAll, boolean byTag, List<AccountTag> tags) {
        // The flags travel as 1 or 0; the recipients come from clientIds and tagIds.
        if (checkReady()) call(MessagingRepository.scheduleMessage(user, clientIds(clients, sendToAll, byTag), text, sendAt, sendToAll ? 1 : 0,
                byTag ? 1 : 0, tagIds(tags, byTag)), data -> queryScheduledMessages());
    }

    public void updateScheduledMessage(int id, String text, List<ListDashboard_Detail> clients, String sendAt, boolean sendToAll, boolean byTag, List<AccountTag> tags) {
        if (checkReady()) call(MessagingRepository.updateScheduledMessage(user, id, clientIds(clients, sendToAll, byTag), text, sendAt,
                sendToAll ? 1 : 0, byTag ? 1 : 0, tagIds(tags, byTag)), data -> queryScheduledMessages());
    }

    /** Sends the message now to the clients, to those of the tags, or to all clients. */
    public void sendMessageMultiple(String text, List<ListDashboard_Detail> clients, boolean sendToAll, boolean byTag, List<AccountTag> tags) {
        if (!checkReady()) return;
        // Only sendToAll without byTag uses the all-clients action; sendToAll with byTag goes out
        // as sendMessageMultiple with the tag ids and an empty client id list.
        String action = sendToAll && !byTag ? "sendMessageToAllClients" : "sendMessageMultiple";
        incrementLoading();
        disposable.add(MessagingRepository.sendMessageMultiple(user, text, clientIds(clients, sendToAll, byTag), action, byTag ? 1 : 0, tagIds(tags, byTag), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    decrementLoading();
                    // Success shows nothing; only a refusal or error reaches the snackbar.
                    if (!"1".equals(response.getSuccess())) failed(response.getMessage());
                }, error -> {
                    decrementLoading();
                    failed(null);
                }));
    }

    private static List<String> clientIds(List<ListDashboard_Detail> clients, boolean sendToAll, boolean byTag) {
        List<String> ids = new ArrayList<>();
        // All clients, tags or a null list give an empty id list; otherwise null entries are
        // skipped, so [c1, null, c2] gives the ids of c1 and c2.
        if (sendToAll || byTag || clients == null) return ids;
        for (ListDashboard_Detail client : clients) if (client != null) ids.add(client.getClientIDNumber());
        return ids;
    }

    private static List<Integer> tagIds(List<AccountTag> tags, boolean byTag) {
        // Without byTag, or with null tags, the tag ids are null rather than empty; tags without
        // an id are dropped.
        if (!byTag || tags == null) return null;
        List<Integer> ids = new ArrayList<>();
        for (AccountTag tag : tags) if (tag.getId() != null) ids.add(tag.getId());
        return ids;
    }

    private <T> void call(Single<ApiResponse<T>> single, Consumer<T> onData) {
        // Without an onFailure, a refusal or error only shows the snackbar.
        call(single, onData, null);
    }

    /** Runs the call; its data goes to onData, a refusal or failure to a snackbar (and onFailure). */
    private <T> void call(Single<ApiResponse<T>> single, Consumer<T> onData, Runnable onFailure) {
        incrementLoading();
        disposable.add(single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The count is given back before onData runs, so a callback that starts
                    // another call counts it afresh.
                    decrementLoading();
                    if ("1".equals(response.getSuccess())) {
                        onData.accept(response.getData());
                    } else {
                        failed(response.getMessage());
                        // onFailure runs after the snackbar, both for a refusal here and for a
                        // network error below.
                        if (onFailure != null) onFailure.run();
                    }
                }, error -> {
                    decrementLoading();
                    failed(null);
                    if (onFailure != null) onFailure.run();
                }));
    }

    private void failed(String message) {
        // A null or empty backend message falls back to the generic text.
        Utils.showSnackbarShort(getApplication(), message == null || message.isEmpty()
                ? getApplication().getString(R.string.something_went_wrong) : message);
    }
}

/*
 * Backs the messages home screen, whose picker Done, Cancel and new-group taps are relayed as
 * LiveData between observers sharing this model. Server calls pass through call, which counts
 * loading, subscribes on the IO scheduler and handles the answer on the main thread. On success
 * "1" it hands the data to a LiveData setter; otherwise it shows a short snackbar. Creating or
 * deleting a room publishes that call's room data in chatRooms and then asks again for the whole
 * room list, which arrives in baseChatRooms. Each request first checks checkReady, so without a
 * user or connection nothing is sent.
 */
package com.evberio.fitsw.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evberio.fitsw.R;
import com.evberio.fitsw.model.revamped.ApiResponse;
import com.evberio.fitsw.model.revamped.BaseChatRoomsData;
import com.evberio.fitsw.model.revamped.ChatRoomData;
import com.evberio.fitsw.model.revamped.user.ExternalUser;
import com.evberio.fitsw.network.NetworkService;
import com.evberio.fitsw.network.apiservice.MessagingApiService;
import com.evberio.fitsw.network.repository.MessagingRepository;
import com.evberio.fitsw.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The messages home: the user's chat rooms, the clients and trainers to message, groups made and
 * deleted, and the Done/Cancel taps of its pickers.
 */
public class MessagesViewModel extends BaseViewModel {

    /**
     * Tap signals are set by one view and observed by another; they hold the last value, so a new
     * observer receives it again.
     */
    private final MutableLiveData<Boolean> listDoneClick = new MutableLiveData<>();
    private final MutableLiveData<Boolean> listCancelClick = new MutableLiveData<>();
    private final MutableLiveData<Boolean> createNewGroupClick = new MutableLiveData<>();
    /**
     * Changed only after a room is created or deleted, never by the room list request itself.
     */
    private final MutableLiveData<ChatRoomData> chatRooms = new MutableLiveData<>();
    private final MutableLiveData<BaseChatRoomsData> baseChatRooms = new MutableLiveData<>();
    private final MutableLiveData<List<ExternalUser>> trainers = new MutableLiveData<>();
    private final MutableLiveData<List<ExternalUser>> clients = new MutableLiveData<>();
    /**
     * One API service per view model, used for the trainer and client lists.
     */
    private final MessagingApiService service = NetworkService.Factory.createApiService(MessagingApiService.class);

    public MessagesViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Boolean> getListDoneClick() {
        return listDoneClick;
    }

    public void setListDoneClick(Boolean clicked) {
        listDoneClick.setValue(clicked);
    }

    public LiveData<Boolean> getListCancelClick() {
        return listCancelClick;
    }

    public void setListCancelClick(Boolean clicked) {
        listCancelClick.setValue(clicked);
    }

    public LiveData<Boolean> getCreateNewGroupClick() {
        return createNewGroupClick;
    }

    public void setCreateNewGroupClick(Boolean clicked) {
        createNewGroupClick.setValue(clicked);
    }

    /** Asks for the user's rooms (into baseChatRooms); the room made or deleted last is here. */
    public LiveData<ChatRoomData> getChatRooms() {
        // Every call of this getter starts a new room request when ready; the list lands in
        // baseChatRooms, while the returned LiveData only changes on create or delete.
        if (checkReady()) call(MessagingRepository.getChatRooms(user, null, null), baseChatRooms::setValue);
        return chatRooms;
    }

    public LiveData<BaseChatRoomsData> getBaseChatRooms() {
        return baseChatRooms;
    }

    public LiveData<List<ExternalUser>> getTrainers() {
        return trainers;
    }

    public void getTrainerList() {
        // Trainers and clients use the same endpoint; only the action string differs.
        if (checkReady()) call(service.getExternalUsers(user.getDataNoArray().getEmail(), user.getDataNoArray().getAccessToken(), "getTrainerList"), trainers::setValue);
    }

    public LiveData<List<ExternalUser>> getClients() {
        return clients;
    }

    public void getClientList() {
        if (checkReady()) call(service.getExternalUsers(user.getDataNoArray().getEmail(), user.getDataNoArray().getAccessToken(), "getClientList"), clients::setValue);
    }

    /** A group of the users picked; nothing when none is. */
    public void createChatRoom(ArrayList<Integer> ids) {
        // An empty selection, such as Done with nobody ticked, returns before any request. The
        // request gets its own copy of the list, so later changes to the caller's list do not
        // reach it.
        if (ids.isEmpty() || !checkReady()) return;
        call(MessagingRepository.createChatRoom(user, new ArrayList<>(ids)), this::roomsChanged);
    }

    public void deleteChatRoom(String roomId) {
        if (checkReady()) call(MessagingRepository.deleteChatRoom(user, roomId), this::roomsChanged);
    }

    private void roomsChanged(ChatRoomData data) {
        // The changed room is published first; the refreshed list it triggers arrives later
        // through baseChatRooms.
        chatRooms.setValue(data);
        getChatRooms();
    }

    /**
     * Each call adds exactly one to the loading count, and each of the two outcomes removes one,
     * so the count returns to its earlier value.
     */
    private <T> void call(Single<ApiResponse<T>> single, Consumer<T> onData) {
        incrementLoading();
        disposable.add(single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    decrementLoading();
                    // Success is the string "1"; any other value shows the server's own message,
                    // and the LiveData keeps its old value.
                    if ("1".equals(response.getSuccess())) onData.accept(response.getData());
                    else Utils.showSnackbarShort(getApplication(), response.getMessage());
                }, error -> {
                    decrementLoading();
                    Utils.showSnackbarShort(getApplication(), getApplication().getString(R.string.something_went_wrong));
                }));
    }
}

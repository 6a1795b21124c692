/*
 * Drives a screen that adds a picture for a client: it asks for storage permission, lets the user
 * pick or shoot an image, asks the server whether another picture is allowed, then uploads the
 * file with its date, caption and type as a multipart request. The selected File, the client id
 * and the user's credentials are held between these steps. checkIfPicCanBeAdded has to run before
 * upload_picture, and on_picture_selected must have supplied a file; finish_listener reports the
 * upload's result to the view.
 */
package com.evberio.fitsw.presenters;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.evberio.fitsw.R;
import com.evberio.fitsw.interactors.INewPictureUploadInteractor;
import com.evberio.fitsw.interactors.NewPictureUploadInteractor;
import com.evberio.fitsw.listeners.IOnPictureAddedListener;
import com.evberio.fitsw.listeners.IOnWebCallFinisListener;
import com.evberio.fitsw.model.ListClientPicture;
import com.evberio.fitsw.model.OnNewPictureAddedResponse;
import com.evberio.fitsw.model.User;
import com.evberio.fitsw.utils.Utils;
import com.evberio.fitsw.view.INewPictureView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class NewPicturePresenter implements INewPicturePresenter {


    public static final String PICTURE_SELECTED_CAMERA = "Camera";
    public static final String PICTURE_SELECTED_IMAGE = "Image";

    private INewPictureView picView;
    private User user;
    private Context context;
    private INewPictureUploadInteractor interactor;
    private File selectedImage = null;
    private String selectedFrom = "";
    private String clientId = "";
    /**
     * upload_picture writes the caption, date and name into this object as it sends them.
     */
    private ListClientPicture.ClientPicture newPic = new ListClientPicture.ClientPicture();

    public NewPicturePresenter(INewPictureView picView, Context context, User user, String clientId) {
        this.picView = picView;
        this.user = user;
        this.clientId = clientId;
        this.context = context;
    }

    @Override
    public void on_select_picture_click() {
        if (picView != null) {
            picView.ask_storage_permission();
        }
    }

    @Override
    public void permission_granted() {
        // Follows the permission request started by on_select_picture_click.
        picView.show_select_picture_pop_up();
    }

    @Override
    public void on_picture_selected(String from, File image) {
        selectedFrom = from;
        // The file kept here is what upload_picture sends and what a successful upload deletes.
        selectedImage = image;
        picView.show_picture(image);
    }

    @Override
    public void on_retake_clicked() {
        if (picView != null) {
            // Clearing the file means a new image must be picked before uploading.
            selectedImage = null;
            selectedFrom = null;
            picView.show_select_picture_container();
        }
    }

    private IOnPictureAddedListener finish_listener = new IOnPictureAddedListener() {
        @Override
        public void onSuccess(OnNewPictureAddedResponse response) {
            // The local file is removed once the server accepted it; File.delete reports failure
            // only through its return value, which is ignored.
            selectedImage.delete();
            picView.hide_dialog();
            picView.onAdded();
        }

        @Override
        public void onError(String message) {
            picView.hide_dialog();
            // An error closes the screen just as success does, but leaves the file on disk.
            picView.onAdded();
        }

        @Override
        public void onInvalid(String message) {
            // An invalid result keeps the screen open so the user can change the input after
            // reading the toast.
            picView.hide_dialog();
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            Log.d("NewPicturePresenter", "onInvalid add operation with message: " + message);
        }
    };

    @Override
    public void upload_picture(String date, String caption, int type, String otherType) {
        if (selectedImage != null) {
            Log.d("NewPicturePresenter", "upload_picture: selectedImage=" + selectedImage.getPath());
        }

        Log.d("NewPicturePresenter", "upload_picture: date=" + date + " caption=" + caption + " type=" + type + " otherType=" + otherType);

        if (Utils.DETECT_INTERNET_CONNECTION(context)) {
            // A form part can't be built from a null string, so a missing otherType is sent as
            // empty.
            if (otherType == null) {
                otherType = "";
            }

            picView.show_dialog();

            String email = user.getDataNoArray().getEmail();
            String accessToken = user.getDataNoArray().getAccessToken();
            // The media type comes from the text after the last dot of the path, e.g.
            // /pics/IMG_1.jpeg gives image/jpeg; with no dot lastIndexOf returns -1, so the whole
            // path follows image/.
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/" + selectedImage.getPath().substring(selectedImage.getPath().lastIndexOf(".") + 1)), selectedImage);

            MultipartBody.Part body = MultipartBody.Part.createFormData("file", selectedImage.getName(), requestFile);
            // Each remaining field is a plain text form part: the action add, the user's
            // credentials, the client id, an empty coach id, device id 1, device type android and
            // a fixed picture name.
            RequestBody request = RequestBody.create(MultipartBody.FORM, "add");
            RequestBody userEmail = RequestBody.create(MultipartBody.FORM, email);
            RequestBody authToken = RequestBody.create(MultipartBody.FORM, accessToken);
            RequestBody clientIdInfo = RequestBody.create(MultipartBody.FORM, clientId);
            RequestBody coachId = RequestBody.create(MultipartBody.FORM, "");
            RequestBody deviceId = RequestBody.create(MultipartBody.FORM, "1");
            RequestBody deviceType = RequestBody.create(MultipartBody.FORM, "android");
            RequestBody picName = RequestBody.create(MultipartBody.FORM, "TestName");
            RequestBody dateText = RequestBody.create(MultipartBody.FORM, date);
            RequestBody captionText = RequestBody.create(MultipartBody.FORM, caption);
            Log.d("NewPicturePresenter", "upload_picture: type = " + String.valueOf(type));
            // The numeric type travels as decimal text, e.g. 3 becomes "3".
            RequestBody typeText = RequestBody.create(MultipartBody.FORM, String.valueOf(type));
            RequestBody otherTypeText = RequestBody.create(MultipartBody.FORM, otherType);

            newPic.setCaption(caption);
            newPic.setShortDate(date);
            newPic.setPictureName("TestName");

            interactor.callWebServiceToUploadPicture(finish_listener, body, context, request, userEmail, authToken, clientIdInfo, deviceId, deviceType, coachId, picName, dateText, captionText, typeText, otherTypeText);
        } else {
            // Offline, nothing is sent and the selected file stays for a later try.
            Utils.showSnackbar(context, "" + context.getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Assigns the interactor that upload_picture uses. Error and invalid results call
     * can_be_added(false, message), so the view keeps Upload off and receives the message.
     */
    @Override
    public void checkIfPicCanBeAdded() {
        if (Utils.DETECT_INTERNET_CONNECTION(context)) {
            picView.show_dialog();
            // A new interactor replaces any earlier one each time the check runs.
            interactor = new NewPictureUploadInteractor();

            interactor.callWebServiceIfProgressPicCanAdded(
                    new IOnWebCallFinisListener() {
                        @Override
                        public void onSuccess(String message) {
                            picView.hide_dialog();
                            // Only here does the view get permission to upload, with an empty
                            // message.
                            picView.can_be_added(true, "");
                        }

                        @Override
                        public void onError(String message) {
                            picView.hide_dialog();
                            Utils.showSnackbar(context, "" + message);
                            picView.can_be_added(false, message);
                        }

                        @Override
                        public void onInvalid(String message) {
                            picView.hide_dialog();
                            Utils.showSnackbar(context, "" + message);
                            picView.can_be_added(false, message);
                        }
                    },
                    context,
                    "checkIfOkToAddPic",
                    user.getDataNoArray().getEmail(),
                    user.getDataNoArray().getAccessToken(),
                    clientId,
                    "1"
            );
        } else {
            // When offline, can_be_added is not called, so the view keeps whatever upload state it
            // had.
            Utils.showSnackbar(context, "" + context.getResources().getString(R.string.no_internet_connection));
        }
    }
}

/*
 * Handles one stored picture's detail screen: deleting it, editing its date and caption, and
 * saving its image to the device. hostScreen is compared with "progressPicture" and
 * "comparisonPic" to pick the server action for deletion and the key handed to the view after an
 * update or delete. Each request shows progress first; each listener callback hides it before
 * reporting success, a generic error, or the server's invalid message under REQUEST_UPDATE_PICTURE
 * or REQUEST_DELETE_PICTURE.
 */
package com.evberio.fitsw.presenters;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.evberio.fitsw.R;
import com.evberio.fitsw.interactors.IPictureDetailInteractor;
import com.evberio.fitsw.interactors.PictureDetailInteractor;
import com.evberio.fitsw.listeners.IOnWebCallFinisListener;
import com.evberio.fitsw.listeners.IPictureDetailFinishListener;
import com.evberio.fitsw.model.ListClientPicture;
import com.evberio.fitsw.model.User;
import com.evberio.fitsw.utils.Constants;
import com.evberio.fitsw.utils.Utils;
import com.evberio.fitsw.view.IPictureDetailView;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PictureDetailPresenter implements IPictureDetailPresenter {

    /**
     * These tags let the view tell which request an error or invalid response belongs to.
     */
    private static final String REQUEST_UPDATE_PICTURE = "PictureUpdate";
    private static final String REQUEST_DELETE_PICTURE = "DeletePicture";

    private IPictureDetailView view;
    private IPictureDetailInteractor interactor;
    private ListClientPicture.ClientPicture picture;
    private String clientId;
    private User user;
    private Context context;
    private String hostScreen;

    public PictureDetailPresenter(IPictureDetailView view, Context context, User user, ListClientPicture.ClientPicture picture, String clientId, String hostScreen) {
        this.view = view;
        this.interactor = new PictureDetailInteractor();
        this.picture = picture;
        this.clientId = clientId;
        this.user = user;
        this.context = context;
        this.hostScreen = hostScreen;
    }

    @Override
    public void onDeleteClicked() {
        if (view != null) {
            // No request is made here; deletion happens only in delete().
            view.showDeleteConfirmation();
        }
    }

    private IOnWebCallFinisListener pic_update_listener = new IOnWebCallFinisListener() {
        @Override
        public void onSuccess(String message) {
            view.hideProgress();
            String notif_key;
            // Any hostScreen other than comparisonPic gets the progress key here.
            if (hostScreen.equals("comparisonPic")) {
                notif_key = "com.fitsw.comparison";
            } else {
                notif_key = "com.fitsw.progress";
            }
            view.onPictureUpdated(notif_key);
        }

        @Override
        public void onError(String message) {
            view.hideProgress();
            // The server's message is dropped in favour of a generic localized text; the invalid
            // case below passes the server's message through.
            view.onError(REQUEST_UPDATE_PICTURE, context.getResources().getString(R.string.something_went_wrong));
        }

        @Override
        public void onInvalid(String message) {
            view.hideProgress();
            view.onInvalidResponse(REQUEST_UPDATE_PICTURE, message);
        }
    };

    private IPictureDetailFinishListener deleteListener = new IPictureDetailFinishListener() {

        @Override
        public void onSuccess(String message) {
            if (view != null) {
                view.hideProgress();
                // Unlike the update listener, only the two known hosts get onDeleted; any other
                // value just hides progress.
                if (hostScreen.equals("comparisonPic")) {
                    view.onDeleted("com.fitsw.comparison");
                } else {
                    if (hostScreen.equals("progressPicture")) {
                        view.onDeleted("com.fitsw.progress");
                    }
                }
            }
        }

        @Override
        public void onError(String message) {
            view.hideProgress();
            view.onError(REQUEST_DELETE_PICTURE, context.getResources().getString(R.string.something_went_wrong));
        }

        @Override
        public void onInvalid(String message) {
            view.hideProgress();
            view.onInvalidResponse(REQUEST_DELETE_PICTURE, message);
        }
    };

    @Override
    public void delete() {
        User.UserData userInfo = user.getDataNoArray();
        if (Utils.DETECT_INTERNET_CONNECTION(context)) {
            view.showProgress();
            if (hostScreen.equals("progressPicture")) {
                // Both hosts send the same arguments except the action name; the last one is the
                // file's full address built from the stored picture name.
                interactor.callWebServiceDeleteImage(deleteListener, context, "deleteImage", userInfo.getEmail(), userInfo.getAccessToken(), clientId, "1", picture.getPictureID(), "https://www.app-host.example/upload/" + picture.getPictureName());
            } else if (hostScreen.equals("comparisonPic")) {
                interactor.callWebServiceDeleteImage(deleteListener, context, "deleteCompare", userInfo.getEmail(), userInfo.getAccessToken(), clientId, "1", picture.getPictureID(), "https://www.app-host.example/upload/" + picture.getPictureName());
            }
        } else {
            // Offline, progress is never shown and the message is fixed English text rather than a
            // resource.
            Toast.makeText(context, "No Internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void updateProgressImage(String date, String caption) {
        // An edit is sent only when the date or the caption differs from the stored value. If the
        // stored date is null, the caption alone decides; a null stored caption counts as empty,
        // as the screen shows it. When nothing changed, the screen closes with no request.
        if (date != null && picture != null && picture.getShortDate() != null && !date.equals(picture.getShortDate())) {
            updateImageData(date, caption);
        } else if (caption != null && picture != null && !caption.equals(picture.getCaption() != null ? picture.getCaption() : "")) {
            updateImageData(date, caption);
        } else {
            view.close();
        }
    }

    @Override
    public void save_image_to_disk() {
        // With a view, saving waits for the permission result that calls permission_granted;
        // without one it saves at once.
        if (view != null) {
            view.ask_storage_permission();
        } else {
            save_image(picture);
        }
    }

    @Override
    public void permission_granted() {
        save_image(picture);
    }

    private void save_image(ListClientPicture.ClientPicture picture) {
        // If the folder in Constants.PICTURE_PATH doesn't exist, nothing is saved and
        // on_picture_saved is not called.
        if (Constants.PICTURE_PATH.exists()) {
            // Picasso loads the URL in the background and passes the image to the target from
            // Utils.picassoImageTarget, along with the folder and picture name; this method
            // doesn't wait for that.
            Picasso.get()
                    .load(picture.getUrl())
                    .into(Utils.picassoImageTarget(context, Constants.PICTURE_PATH, "" + picture.getPictureName()));

            // This File only serves the log line below; the target gets the same folder and name.
            File file = new File(Constants.PICTURE_PATH.getPath() + "/" + picture.getPictureName());

            Log.i("Test321", "File path = " + file.getPath());

            if (view != null) {
                view.on_picture_saved();
            }
        }
    }

    private void updateImageData(String date, String caption) {
        User.UserData userInfo = user.getDataNoArray();
        if (Utils.DETECT_INTERNET_CONNECTION(context)) {
            view.showProgress();
            // Both values are sent whichever one changed, together with the picture's id and name.
            interactor.callWebServiceUpdateImage(pic_update_listener, context, "edit", userInfo.getEmail(), userInfo.getAccessToken(), clientId, "1", picture.getPictureID(), picture.getPictureName(), date, caption);

        } else {
            // Offline, the screen stays open with the edits unsent.
            Toast.makeText(context, "No Internet connection", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Stand-in for EasyImage 1.x (pl.aprilapps.easyphotopicker), which the registry does not serve:
 * starts the gallery or the camera, and turns the result into a local image file for the callback.
 * A gallery pick is copied into the cache (named by its MIME type); a camera photo is written by
 * the camera app into a cache file shared through the app's FileProvider (authority
 * "<package>.easyphotopicker.fileprovider", declared in the app's manifest).
 */
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public final class EasyImage {

    public enum ImageSource { GALLERY, CAMERA }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagePicked(File imageFile, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    private static final int REQ_GALLERY = 0x1A58;
    private static final int REQ_CAMERA = 0x1A59;

    private EasyImage() {
    }

    public static void openGallery(Fragment fragment, int type) {
        remember(fragment.requireContext(), type, null);
        fragment.startActivityForResult(galleryIntent(), REQ_GALLERY);
    }

    public static void openGallery(Activity activity, int type) {
        remember(activity, type, null);
        activity.startActivityForResult(galleryIntent(), REQ_GALLERY);
    }

    public static void openCamera(Fragment fragment, int type) {
        fragment.startActivityForResult(cameraIntent(fragment.requireContext(), type), REQ_CAMERA);
    }

    public static void openCamera(Activity activity, int type) {
        activity.startActivityForResult(cameraIntent(activity, type), REQ_CAMERA);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != REQ_GALLERY && requestCode != REQ_CAMERA) return;
        ImageSource source = requestCode == REQ_GALLERY ? ImageSource.GALLERY : ImageSource.CAMERA;
        int type = prefs(activity).getInt("type", 0);
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(source, type);
            return;
        }
        try {
            File file = source == ImageSource.CAMERA ? lastlyTakenButCanceledPhoto(activity) : copyToCache(activity, data == null ? null : data.getData());
            if (file == null || file.length() == 0) throw new IOException("No image was returned");
            prefs(activity).edit().remove("photo").apply();
            callbacks.onImagePicked(file, source, type);
        } catch (IOException e) {
            callbacks.onImagePickerError(e, source, type);
        }
    }

    /** The file the camera was last asked to write, if it is there. */
    public static File lastlyTakenButCanceledPhoto(Context context) {
        String path = prefs(context).getString("photo", null);
        return path != null && new File(path).exists() ? new File(path) : null;
    }

    private static Intent galleryIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    private static Intent cameraIntent(Context context, int type) {
        File photo = new File(context.getExternalCacheDir(), "EasyImage-" + UUID.randomUUID() + ".jpg");
        remember(context, type, photo.getPath());
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".easyphotopicker.fileprovider", photo);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    private static File copyToCache(Context context, Uri uri) throws IOException {
        if (uri == null) throw new IOException("No image was picked");
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File file = new File(context.getCacheDir(), "EasyImage-" + UUID.randomUUID() + "." + (ext == null ? "jpg" : ext));
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("Cannot read " + uri);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return file;
    }

    private static void remember(Context context, int type, String photo) {
        prefs(context).edit().putInt("type", type).putString("photo", photo).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("easyimage", Context.MODE_PRIVATE);
    }
}

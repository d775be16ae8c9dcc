package com.alnenor.pilotsassociation.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A picture from the camera (request 2) or the gallery (request 3), started from the activity,
 * handed back as a file:// Uri of a local copy in the cache folder. Request 4 hands back the same
 * copy.
 */
public class PhotoUtils {

    public interface OnPhotoResultListener {
        void onPhotoResult(Uri uri);

        void onPhotoCancel();
    }

    private final OnPhotoResultListener listener;
    private File file;

    /** What the second argument means is unknown; the one caller passes "n". */
    public PhotoUtils(OnPhotoResultListener listener, String n) {
        this.listener = listener;
    }

    public void takePicture(Activity activity) {
        Uri output = FileProvider.getUriForFile(activity, "com.alnenor.pilotsassociation.fileprovider", newFile(activity));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 2);
    }

    public void selectPicture(Activity activity) {
        newFile(activity);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 3);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && file != null) {
            if (requestCode == 3 && data != null && data.getData() != null) {
                copy(activity, data.getData(), file);
            }
            if ((requestCode == 2 || requestCode == 3 || requestCode == 4) && file.length() > 0) {
                listener.onPhotoResult(Uri.fromFile(file));
                return;
            }
        }
        listener.onPhotoCancel();
    }

    private File newFile(Activity activity) {
        file = new File(activity.getCacheDir(), "photo.jpg");
        file.delete();
        return file;
    }

    /** Copies picked content into a local file; false (and no file) when it can't be read. */
    public static boolean copy(Context context, Uri picked, File file) {
        try (InputStream in = context.getContentResolver().openInputStream(picked);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            file.delete();
            return false;
        }
    }
}

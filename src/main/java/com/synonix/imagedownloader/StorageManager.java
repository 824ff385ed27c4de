package com.synonix.imagedownloader;

import android.app.Activity;
import android.content.Context;

import java.io.File;

/**
 * The disk folders of the image caches, under the app's files directory.
 */
public class StorageManager {

    public static File getImageFile(Context context, String folderName, String identifier) {
        // An identifier may be a URL, so characters that are not safe in a file name are replaced.
        return new File(new File(context.getFilesDir(), folderName), identifier.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    public static void deleteDirectory(Activity activity, String folderName) {
        delete(new File(activity.getFilesDir(), folderName));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}

/*
 * Static helpers delete a single file or a directory tree, logging or printing exceptions instead
 * of throwing them.
 */
package app.device;

import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;

import java.io.File;

public abstract class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Returns false for a null or absent file or after a logged exception; the reason is logged
     * only when non-empty.
     */
    public static boolean deleteFile(File file, String reason) {
        try {
            if (file != null && file.exists()) {
                if (!TextUtils.isEmpty(reason)) MyBugfender.Log.d(TAG, reason + "", 3);
                return file.delete();
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return false;
    }

    /**
     * Deletes children depth-first, then the directory; a non-directory, or a directory whose
     * list() returns null, is left in place.
     */
    public static void deleteRecursively(File file) {
        try{if (file.isDirectory()) {
            String[] children = file.list();
            if (children != null) {
                for (String child : children) {
                    File f = new File(file, child);
                    if(f.isDirectory())deleteRecursively(f);
                    f.delete();
                }
                file.delete();
            }
        }} catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Turns a path into a File, first creating that directory and any missing parents.
 */
package nectarine.data.chitchat.utils;

import java.io.File;

public class FileUtils {
    public static File getOrCreateDir(String path) {
        File dir = new File(path);
        dir.mkdirs();
        return dir;
    }
}

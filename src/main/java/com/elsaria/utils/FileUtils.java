package com.elsaria.utils;

import java.io.File;

public class FileUtils {

    /** Deletes the file or the directory with all it holds; true if nothing is left. */
    public static boolean deleteFile(String path) {
        if (path == null) return false;
        return delete(new File(path));
    }

    private static boolean delete(File f) {
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            if (children != null) {
                for (File c : children) delete(c);
            }
        }
        return f.delete() || !f.exists();
    }
}

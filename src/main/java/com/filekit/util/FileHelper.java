/*
 * A static wrapper over File.delete; a failure shows only as false, never as an exception.
 */
package com.filekit.util;

import java.io.File;

/**
 * File operations of the app.
 */
public final class FileHelper {

    private FileHelper() {
    }

    /**
     * Deletes the file.
     *
     * @return true if it was deleted
     */
    public static boolean delete(File file) {
        return file.delete();
    }
}

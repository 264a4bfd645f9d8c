/*
 * Adds an extension to a chosen file when its name does not already end with it.
 */
package zalmevel.converter.io;

import java.io.File;

/**
 * File name helpers for the exports.
 */
public class FileUtils {

    /**
     * @return the file, with the extension appended when its name lacks it
     */
    public static File purifyFilename(File file, String ext) {
        // The test ignores case, so "grid.XLS" with ".xls" stays as it is, while "grid" becomes
        // "grid.xls".
        if (file.getName().toLowerCase().endsWith(ext.toLowerCase())) {
            return file;
        }
        return new File(file.getPath() + ext);
    }
}

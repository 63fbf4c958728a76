/*
 * Zips a folder's regular files, recursively, with entry names relative to that folder; empty
 * subdirectories get no entry.
 */
package org.jenkinsci.plugins.warriorplugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;

public final class FolderZipUtils {

    public static void zipFolder(File folder, File zip) throws IOException {
        zipFolder(folder, new FileOutputStream(zip));
    }

    /**
     * Closing zipOutput also closes os.
     */
    public static void zipFolder(File folder, OutputStream os) throws IOException {
        try(ZipOutputStream zipOutput = new ZipOutputStream(os)) {
            // Plus one drops the separator: folder "out" gives prefix 4, so "out/a/b.txt" becomes
            // entry "a/b.txt".
            processFolder(folder, zipOutput, folder.getPath().length() + 1);
        }
    }

    private static void processFolder(File folder, ZipOutputStream zipOutput, int prefixLength) throws IOException {
        // listFiles returns null for a non-directory or I/O error; then nothing is added.
        File[] files = folder.listFiles();
        if(files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    // The entry name keeps the platform separator from getPath.
                    ZipEntry entry = new ZipEntry(file.getPath().substring(prefixLength));
                    zipOutput.putNextEntry(entry);
                    try(FileInputStream fis = new FileInputStream(file)) {
                        IOUtils.copy(fis, zipOutput);
                    }
                    zipOutput.closeEntry();
                } else if (file.isDirectory()) {
                    // Passing the same prefix down keeps nested names relative to the top folder.
                    processFolder(file, zipOutput, prefixLength);
                }
            }
        }
    }
}

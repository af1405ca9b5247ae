/*
 * Replacement for the Play expansion-file library's ZipResourceFile, which no registry serves:
 * the expansion files opened as zips, a later (patch) file taking precedence over the main one.
 */
package com.android.vending.expansion.zipfile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {

    private final List<ZipFile> zipFiles = new ArrayList<>();

    void addPatchFile(File file) throws IOException {
        if (file.exists()) {
            zipFiles.add(0, new ZipFile(file));
        }
    }

    /**
     * Returns the entry's stream, or null when no expansion file holds it.
     */
    public InputStream getInputStream(String assetPath) throws IOException {
        for (ZipFile zipFile : zipFiles) {
            ZipEntry entry = zipFile.getEntry(assetPath);
            if (entry != null) {
                return zipFile.getInputStream(entry);
            }
        }
        return null;
    }
}

/*
 * Replacement for the Play expansion-file library's APKExpansionSupport, which no registry
 * serves: it opens the app's main (and, when asked, patch) expansion file as a zip.
 */
package com.android.vending.expansion.zipfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class APKExpansionSupport {

    /**
     * Files live at <external storage>/Android/obb/<package>/main.<version>.<package>.obb (and
     * patch.<version>...). A missing file is skipped, so its entries are simply not found.
     */
    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion) throws IOException {
        String packageName = ctx.getPackageName();
        File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
        ZipResourceFile zipFile = new ZipResourceFile();
        zipFile.addPatchFile(new File(obbDir, "main." + mainVersion + "." + packageName + ".obb"));
        if (patchVersion > 0) {
            zipFile.addPatchFile(new File(obbDir, "patch." + patchVersion + "." + packageName + ".obb"));
        }
        return zipFile;
    }
}

package com.android.callandroid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileProviderUtils {

    /**
     * android N File Provider support
     */
    public static Uri getUriForFile(Context context, File file) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getUriForFile24(context, file);

        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * It always uses FileProvider, whatever the SDK level; the file must lie under a root
     * configured for that provider, or getUriForFile throws IllegalArgumentException.
     */
    public static Uri getUriForFile24(Context context, File file) {


        return FileProvider.getUriForFile(context,
                CallMethod.unityActivity.getApplicationContext().getPackageName() + ".fileProvider",
                file);
    }


    public static void setIntentDataAndType(Context context,
                                            Intent intent,
                                            String type,
                                            File  file,
                                            boolean writeAble) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The version check inside getUriForFile is always true on this branch, so the data is
            // always the content URI.
            intent.setDataAndType(getUriForFile(context, file), type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file),type);
        }
    }
}

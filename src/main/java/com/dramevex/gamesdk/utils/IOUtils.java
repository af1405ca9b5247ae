package com.dramevex.gamesdk.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {

    private static final String ASSETS_PREFIX = "assets/";

    /**
     * Reads an asset as UTF-8 text. Callers give the path with an "assets/" prefix, which
     * AssetManager does not take, so it is stripped here.
     */
    public static String readAssetsText(Context context, String path) throws IOException {
        if (path.startsWith(ASSETS_PREFIX)) {
            path = path.substring(ASSETS_PREFIX.length());
        }
        InputStream in = context.getAssets().open(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static JSONObject readAssetsJson(Context context, String path) throws IOException, JSONException {
        return new JSONObject(readAssetsText(context, path));
    }
}

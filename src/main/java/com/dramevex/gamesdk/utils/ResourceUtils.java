/*
 * Resolves resource names to ids at run time through Resources.getIdentifier, with each typed
 * getter fixing the resource type; getResDrawable then loads a drawable only for a nonzero id.
 */
package com.dramevex.gamesdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Resource ids looked up by name in the app's package; 0 when no such resource exists.
 */
public class ResourceUtils {

    private static int getId(Context context, String name, String type) {
        // The package passed is the Context's own, so only names defined in the calling app's
        // package resolve.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutRes(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getWidgetRes(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getStyleRes(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getResAnimId(Context context, String name) {
        return getId(context, name, "anim");
    }

    public static int getResDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    /**
     * null when the drawable does not exist
     */
    public static Drawable getResDrawable(Context context, String name) {
        int id = getResDrawableId(context, name);
        // Checking for 0 first keeps getDrawable from being handed an invalid id, which would
        // throw Resources.NotFoundException.
        return id == 0 ? null : context.getDrawable(id);
    }
}

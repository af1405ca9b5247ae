/*
 * Extends the Unity player activity with a borderless window, a list of activity-result listeners
 * and a clipboard text reader. The base class handles each result first, then every registered
 * listener gets it in turn. Callers manage the list through add and remove, and subclasses such as
 * GameCSReceiver call this onActivityResult through super.
 */
package com.pelmerel.t4.p5.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;

import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class P5UnityPlayerActivity extends UnityPlayerActivity {

    /**
     * Plain list with no duplicate check, walked directly during dispatch.
     */
    private List<IActivityListener> listeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        // Window features must be requested before a content view is set, so this comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        // RGBX_8888 asks for a 32-bit surface with no alpha channel.
        getWindow().setFormat(PixelFormat.RGBX_8888);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Listeners are called in the order they were added.
        for (IActivityListener l :
                listeners) {
            l.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The same listener added twice is called twice for each result.
     */
    public void addActivityListener(IActivityListener listener) {
        listeners.add(listener);
    }

    /**
     * List.remove drops only the first matching entry, so a listener added twice stays registered
     * once.
     */
    public void removeActivityListener(IActivityListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns the text of the first item of the primary clip, or "" when the clipboard is empty or
     * that item holds no text.
     */
    public String systemCopyBuffer() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboardManager.getPrimaryClip();
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
        return text == null ? "" : text.toString();
    }
}

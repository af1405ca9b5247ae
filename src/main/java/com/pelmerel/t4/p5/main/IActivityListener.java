/*
 * Callback for activity results that P5UnityPlayerActivity passes on to each listener registered
 * with it.
 */
package com.pelmerel.t4.p5.main;

import android.content.Intent;

public interface IActivityListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}

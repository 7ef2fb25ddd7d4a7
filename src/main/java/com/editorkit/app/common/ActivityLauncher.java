/*
 * Lets code that holds only a view start an activity, with one static call and no instance.
 */
package com.editorkit.app.common;

import android.content.Intent;
import android.view.View;

/**
 * Starts activities from a view, through the context that the view belongs to.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void launch(View view, Intent intent) {
        view.getContext().startActivity(intent);
    }
}

/*
 * Turns the notification's two button broadcasts into changes of a shared streaming flag, then
 * posts the controls again or removes them to match.
 */
package com.tt.inovanex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tt.inovanex.utils.NotificationUtils;

/**
 * Receives the notification's play/pause and quit buttons and holds the streaming state.
 */
public class MyBroadcast extends BroadcastReceiver {

    public static final String ACTION_PLAY = "com.tt.inovanex.ACTION_PLAY";
    public static final String ACTION_QUIT = "com.tt.inovanex.ACTION_QUIT";

    /**
     * Static, so every receiver instance and HomeActivity share it for the life of the process; it
     * starts false.
     */
    static boolean isStreaming = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored, leaving the flag and notification unchanged.
        if (ACTION_PLAY.equals(intent.getAction())) {
            isStreaming = !isStreaming;
            HomeActivity.showControls(context);
        } else if (ACTION_QUIT.equals(intent.getAction())) {
            // Quit resets the flag, so the next launch shows not streaming even if it was playing.
            isStreaming = false;
            NotificationUtils.cancelControlNotification(context);
        }
    }
}

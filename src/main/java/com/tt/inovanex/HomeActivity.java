/*
 * Shows the app's controls notification whenever the activity is created. The status line and play
 * state come from the static streaming flag that MyBroadcast keeps.
 */
package com.tt.inovanex;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.tt.inovanex.utils.NotificationUtils;

public class HomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posting here means each launch, including one made by tapping the notification, posts
        // again with the current state; the activity sets no layout.
        showControls(this);
    }

    /**
     * Posts the controls notification with the streaming state that MyBroadcast holds; the launch
     * and MyBroadcast's play action both call it.
     */
    static void showControls(final Context context) {
        // Read once, so the status text and the play state handed on come from the same value.
        final boolean isStreaming = MyBroadcast.isStreaming;
        NotificationUtils.showControlsNotification(
                context,
                BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo),
                context.getString(R.string.app_name),
                context.getString(isStreaming ? R.string.streaming : R.string.not_streaming),
                isStreaming,
                MyBroadcast.ACTION_PLAY,
                MyBroadcast.ACTION_QUIT);
    }
}

/*
 * Robolectric tests drive the app through its notification. Each launch creates HomeActivity,
 * which posts notification 1. The helpers inflate its compact or expanded RemoteViews, click a
 * button, and run the main looper so MyBroadcast handles the broadcast before the checks.
 * MyBroadcast.isStreaming is static, so its value carries across launches within a test.
 */
package com.tt.inovanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Launches the app and presses its notification as a person would. */
@RunWith(RobolectricTestRunner.class)
public class NotificationControlsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = context.getSystemService(NotificationManager.class);

    private void launch() {
        // setup() runs create, start and resume, so onCreate posts the notification.
        Robolectric.buildActivity(HomeActivity.class).setup();
    }

    private View view(boolean expanded) {
        Notification notification = shadowOf(manager).getNotification(1);
        // apply inflates fresh views each call, so they match the notification as posted now,
        // while views taken earlier keep their old content.
        return (expanded ? notification.bigContentView : notification.contentView)
                .apply(context, new FrameLayout(context));
    }

    private void press(View view, int id) {
        view.findViewById(id).performClick();
        // The click fires the button's PendingIntent; idling the looper delivers it to MyBroadcast
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertShows(View view, int playId, int line, int picture) {
        assertEquals(context.getString(R.string.app_name),
                ((TextView) view.findViewById(R.id.notification_line_one)).getText().toString());
        assertEquals(context.getString(line),
                ((TextView) view.findViewById(R.id.notification_line_two)).getText().toString());
        assertNotNull(((ImageView) view.findViewById(R.id.notification_image)).getDrawable());
        // Two loaded Drawables are distinct objects, so comparing constant states checks which
        // resource the button shows.
        assertEquals(context.getDrawable(picture).getConstantState(),
                ((ImageView) view.findViewById(playId)).getDrawable().getConstantState());
    }

    private void assertControls(boolean streaming) {
        // Exactly one notification: posting again must replace it, not add one.
        assertEquals(1, shadowOf(manager).size());
        int line = streaming ? R.string.streaming : R.string.not_streaming;
        int picture = streaming ? R.drawable.iconopausa : R.drawable.botonplay;
        assertShows(view(false), R.id.notification_play, line, picture);
        assertShows(view(true), R.id.notification_expanded_play, line, picture);
    }

    @Test
    public void launchPostsOneNotificationAndRemovesOldChannels() {
        // Channels under older ids exist first, so the launch must delete them.
        for (String old : new String[] {"channel-an24.radio", "channel-an24.radio-new", "channel-an24.radio-final"}) {
            manager.createNotificationChannel(new NotificationChannel(old, old, NotificationManager.IMPORTANCE_LOW));
        }
        launch();
        // A second launch checks that posting again adds no notification or channel.
        launch();

        assertEquals("channel-an24.radio-ok", shadowOf(manager).getNotification(1).getChannelId());
        assertEquals(1, manager.getNotificationChannels().size());
        assertEquals(NotificationManager.IMPORTANCE_LOW,
                manager.getNotificationChannel("channel-an24.radio-ok").getImportance());
        assertControls(false);
    }

    @Test
    public void tappingTheNotificationOpensHomeActivity() throws Exception {
        launch();
        // Sending the content intent and reading the next started activity shows that a tap opens
        // HomeActivity.
        shadowOf(manager).getNotification(1).contentIntent.send();

        assertEquals(HomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playSwitchesBetweenPauseAndPlay() {
        launch();
        press(view(false), R.id.notification_play);
        assertControls(true);

        // Pressing the compact button and then the expanded one checks that both send the same
        // toggle, true then back to false.
        press(view(true), R.id.notification_expanded_play);
        assertControls(false);
    }

    @Test
    public void quitRemovesTheNotificationAndStopsStreaming() {
        launch();
        press(view(false), R.id.notification_play);
        press(view(true), R.id.notification_expanded_close);
        assertEquals(0, shadowOf(manager).size());

        // Quit reset the static flag, so this launch must show not streaming.
        launch();
        assertControls(false);
        View compact = view(false);
        // The expanded close id is looked up in the compact view, so this passes only if the
        // compact layout has that id too.
        press(compact, R.id.notification_expanded_close);
        assertEquals(0, shadowOf(manager).size());

        // Nothing is showing now: quitting again does nothing.
        press(compact, R.id.notification_expanded_close);
        // The old compact view still holds the quit intent, and cancelling an absent notification
        // leaves the count at zero.
        assertEquals(0, shadowOf(manager).size());
    }
}

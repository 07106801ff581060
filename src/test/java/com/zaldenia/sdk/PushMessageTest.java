/*
 * Follows a single push message from GameFirebaseMessagingService through to the screens. The
 * notification it posts must open UserActivity when openType is "user", and MessageHistory must
 * list the message's title. The SDK server is started before each test and stopped after it. The
 * game activity is set up and the looper idled first, so the SDK is initialised before the service
 * handles the message.
 */
package com.zaldenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrodex.unityplayer.DodUnityPlayerActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.zaldenia.sdk.model.user.MessageHistory;
import com.zaldenia.sdk.model.user.UserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import sdkserver.SdkServer;

/** A push arrives: it is stored, shown as a notification that opens its openType screen, and listed in the message history. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Before
    public void startServer() throws Exception {
        SdkServer.start();
    }

    @After
    public void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void pushIsStoredNotifiedAndListed() {
        Robolectric.buildActivity(DodUnityPlayerActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        GameFirebaseMessagingService service = Robolectric.setupService(GameFirebaseMessagingService.class);
        // The data map carries openType. The notification part supplies the title that is looked
        // up later in the history list.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("openType", "user"),
                new RemoteMessage.Notification("Weekend gift", "Log in for 100 gems", null)));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification the service posted under id 1000; getNotification gives null for
        // an id nothing was posted under.
        Notification notification = shadowOf(manager).getNotification(1000);
        // The saved intent inside the content PendingIntent is the one a tap on the notification
        // would send.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UserActivity.class.getName(), tap.getComponent().getClassName());

        // A newly built MessageHistory can only show the title if the message was stored, not
        // merely shown as a notification.
        MessageHistory history = Robolectric.buildActivity(MessageHistory.class).setup().get();
        assertTrue(showsText(history.findViewById(R.id.message_list), "Weekend gift"));
    }

    /**
     * Depth-first search that is true once any TextView at or under view shows exactly text.
     * contentEquals compares character content, so a styled CharSequence still matches.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

/*
 * Robolectric test that a category push opened through NotificationHandler brings the user to that
 * category's cards. The handler's started intent must name SplashActivity; the test builds the
 * splash from it, then MainActivity from what the splash starts, so the push data passes through
 * both before main shows a CardsFragment whose "item" argument names the category.
 */
package com.drabelix.card.maker.free.greetings.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import com.drabelix.card.maker.free.greetings.R;
import com.drabelix.card.maker.free.greetings.TestServer;
import com.drabelix.card.maker.free.greetings.fragments.CardsFragment;
import com.drabelix.card.maker.free.greetings.main.MainActivity;
import com.drabelix.card.maker.free.greetings.main.SplashActivity;
import com.drabelix.card.maker.free.greetings.model.DataBean;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenedResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.NotificationHandler;

@RunWith(RobolectricTestRunner.class)
public class NotificationHandlerTest {

    /** A push as OneSignal hands it over, with the app's additional data. */
    private static OSNotificationOpenedResult opened(JSONObject data) {
        // Anonymous subclass overriding only getAdditionalData, so the handler sees the given JSON
        // as the push's extra data.
        OSNotification notification = new OSNotification() {
            @Override
            public JSONObject getAdditionalData() {
                return data;
            }
        };
        // Opened action with a null action id, as for a tap on the notification body.
        return new OSNotificationOpenedResult(notification, new OSNotificationAction(OSNotificationAction.ActionType.Opened, null));
    }

    @Test
    public void aCategoryPushOpensTheAppOnThatCategorysCards() throws Exception {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The push carries type "category" and category_id "2"; the test expects that id to
        // resolve to the category named "Love".
        new NotificationHandler().notificationOpened(opened(new JSONObject().put("type", "category").put("category_id", "2")));
        // The handler starts its activity on the application, so the started intent is read from
        // the application's shadow.
        TestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 15000);
        Intent splashIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        TestServer.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 15000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Polls for up to 5000 ms until a fragment is placed in frameMain.
        TestServer.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.frameMain) != null, 5000);

        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frameMain);
        assertEquals(CardsFragment.class, shown.getClass());
        assertEquals("Love", ((DataBean) shown.requireArguments().getSerializable("item")).getName());
    }
}

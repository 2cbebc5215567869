package com.drabelix.card.maker.free.greetings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import androidx.recyclerview.widget.RecyclerView;
import com.drabelix.card.maker.free.greetings.main.MainActivity;
import com.drabelix.card.maker.free.greetings.main.SaveCardActivity;
import com.google.android.material.tabs.TabLayout;
import java.io.File;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import unnamed.FileCardAdapter;
import unnamed.ImageSaver;

@RunWith(RobolectricTestRunner.class)
public class SavedCardsTest {
    /** Saves a card as the editor does and opens the save screen, which tells My cards. */
    private static File saveCard(int color) throws Exception {
        Bitmap card = Bitmap.createBitmap(150, 210, Bitmap.Config.ARGB_8888);
        card.eraseColor(color);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "GreetingCardMaker");
        File file = ImageSaver.saveBitmap(RuntimeEnvironment.getApplication(), card,
                "GreetingCardMaker_" + System.currentTimeMillis() + ".jpg", dir);
        Robolectric.buildActivity(SaveCardActivity.class, new Intent(RuntimeEnvironment.getApplication(), SaveCardActivity.class)
                .putExtra("image", file.getAbsolutePath()).putExtra("type", "P")).setup().visible();
        return file;
    }

    @Test
    public void twoSavedCardsAreListedAndDeletingOneLeavesTheOther() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestMediaStore media = TestMediaStore.register();
        TestServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        TabLayout tabs = main.findViewById(R.id.tabLayoutBottomNavigation);
        TestServer.waitFor(() -> tabs.getTabCount() == 3, 5000);
        tabs.getTabAt(2).select();
        TestServer.waitFor(() -> main.findViewById(R.id.recyclerViewStorySaved) != null, 5000);
        RecyclerView list = main.findViewById(R.id.recyclerViewStorySaved);

        File first = saveCard(Color.RED);
        Thread.sleep(1100); // MediaStore's DATE_ADDED counts seconds
        File second = saveCard(Color.BLUE);
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2, 5000);
        assertEquals(Arrays.asList(second, first), ((FileCardAdapter) list.getAdapter()).getFileList());

        // select the newest card and delete it; the system asks, the user allows
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        main.getWindow().getDecorView().findViewById(R.id.action_delete).performClick();
        ShadowActivity.IntentSenderRequest confirm = shadowOf(main).getLastIntentSenderRequest();
        media.confirmDeleteRequest();
        shadowOf(main).callOnActivityResult(confirm.requestCode, Activity.RESULT_OK, null);

        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1, 5000);
        assertEquals(Arrays.asList(first), ((FileCardAdapter) list.getAdapter()).getFileList());
    }
}

/*
 * Shares the app from the settings screen. An accepted click builds an ACTION_SEND intent whose
 * subject and text come from the app's share DataBean, plus AppConstants.SHARE_LINK. It attaches
 * an image when one is saved in a private images folder, then opens a chooser. A finally block
 * then logs a ShareApp analytics event tagged with the stored device token. The same 600 ms
 * debounce stamp is used as in the other listeners.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.drabelix.card.maker.free.greetings.R;
import com.drabelix.card.maker.free.greetings.base.MyApplication;
import com.drabelix.card.maker.free.greetings.main.SettingsActivity;
import com.drabelix.card.maker.free.greetings.model.DataBean;

import java.io.File;
import java.io.FileWriter;

public final class ShareAppClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public ShareAppClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity activity = this.activity;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Ignore clicks that follow the previous one within 600 ms
        boolean allowed;
        // This check reads and updates the debounce stamp shared by all the click listeners, so a
        // click on any of them within 600 ms blocks this one.
        if (elapsedRealtime - AppConstants.lastClickTime >= 600L) {
            AppConstants.lastClickTime = SystemClock.elapsedRealtime();
            allowed = true;
        } else {
            allowed = false;
        }
        if (allowed) {
            Context context = activity.getActivity();
            try {
                DataBean bean = MyApplication.getInstance().getAppShare();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, bean.getName());
                BitmapFactory.Options options = new BitmapFactory.Options();
                // getDir creates the directory if it does not exist; its name comes from the name
                // of the files directory.
                File dir = new ContextWrapper(context).getDir(context.getFilesDir().getName(), Context.MODE_PRIVATE);
                File file = new File(dir.getAbsolutePath(), "images");
                file.setReadable(true);
                file.setWritable(true, false);
                // When the images folder is missing, it is created with an empty .nomedia file. In
                // that case the shared image cannot exist yet, so this share falls back to text
                // only.
                if (!file.exists()) {
                    file.mkdirs();
                    file.mkdir();
                    File noMedia = new File(file, ".nomedia");
                    FileWriter writer = new FileWriter(noMedia);
                    writer.flush();
                    writer.close();
                }
                // decodeFile returns null when the file is absent or cannot be decoded, and that
                // null decides the intent type below.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath() + '/' + AppConstants.shareImageName, options);
                if (bitmap != null) {
                    intent.setType("*/*");
                    // insertImage copies the bitmap into MediaStore and returns a content URI
                    // string, which becomes the stream. Any exception thrown here skips the
                    // chooser, but the finally block still logs the event.
                    intent.putExtra(Intent.EXTRA_STREAM,
                            Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                    bitmap, "", "")));
                } else {
                    intent.setType("text/plain");
                }
                intent.putExtra(Intent.EXTRA_TEXT,
                        bean.getText() + " \n" + " \n\n" + AppConstants.SHARE_LINK);
                // The receiving app may read the stream URI.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The chooser is started from the activity's context, with the localized
                // share_title as its heading.
                context.startActivity(Intent.createChooser(intent,
                        context.getString(R.string.share_title)));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The share attempt is reported whether or not it succeeded
                String packageName = context.getPackageName();
                // The preferences file name is the package name with dots replaced by underscores,
                // in lower case; for example org.sample.App gives org_sample_app.
                String prefsName = packageName.replaceAll("\\.", "_").toLowerCase();
                String key = AppConstants.deviceTokenKey;
                SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                // When no token has been stored under the key, an empty string is sent.
                String deviceToken = sharedPreferences.getString(key, "");
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("android_device_token", deviceToken);
                    FirebaseAnalytics analytics = MyApplication.getInstance().getAnalytics();
                    // When no analytics instance is available, the event is skipped without an
                    // error.
                    if (analytics != null) {
                        analytics.logEvent("ShareApp", bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

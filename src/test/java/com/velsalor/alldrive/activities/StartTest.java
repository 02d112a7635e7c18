/*
 * Seeds two files in the WhatsApp status folder and launches BaseActivity. It then checks that the
 * drawer's status counter reads 2, that the expiry preference was set to today's date and that the
 * launch count is 1.
 */
package com.velsalor.alldrive.activities;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.velsalor.alldrive.Host;
import com.velsalor.alldrive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.files.util.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void launcherOpensBaseActivityWithStatusCountTrialAndLaunchCount() throws Exception {
        Host.file("WhatsApp/Media/.Statuses/a.jpg", 10);
        Host.file("WhatsApp/Media/.Statuses/b.mp4", 20);

        BaseActivity activity = Host.launch().get();

        NavigationView nav = activity.findViewById(R.id.nav_view);
        TextView counter = nav.getMenu().findItem(R.id.nav_status).getActionView().findViewById(R.id.menuCounter);
        assertEquals("2", counter.getText().toString());
        SharedPreferences prefs = activity.getSharedPreferences("com.velsalor.alldrive.GENERAL_PREFERENCE_FILE", Context.MODE_PRIVATE);
        // On a clean start the expiry date is set to today, in the same format
        // FileUtils.getCurrentDate gives.
        assertEquals(FileUtils.getCurrentDate(), prefs.getString("APP_PURCHASE_EXPIRY_DATE", ""));
        // The count is 1 because the preferences were reset before the test and there was only
        // this one launch.
        assertEquals(1, prefs.getLong("shared_pref_total_app_launches", 0));
    }
}

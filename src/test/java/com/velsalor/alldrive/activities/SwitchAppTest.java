/*
 * Puts one status file under WhatsApp and two under WhatsApp Business, then launches BaseActivity,
 * which lists both apps in the drawer spinner and counts 1. Picking the second entry stores the
 * choice, finishes the activity and starts SplashActivity. A new launch then counts 2 and shows
 * WhatsApp Business selected, which shows the choice carried across the restart.
 */
package com.velsalor.alldrive.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.velsalor.alldrive.Host;
import com.velsalor.alldrive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.files.util.AppCache;

@RunWith(RobolectricTestRunner.class)
public class SwitchAppTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void pickingBusinessRestartsThroughSplashWithBusinessFolders() throws Exception {
        Host.file("WhatsApp/Media/.Statuses/a.jpg", 10);
        Host.file("WhatsApp Business/Media/.Statuses/b.jpg", 10);
        Host.file("WhatsApp Business/Media/.Statuses/c.mp4", 10);

        BaseActivity activity = Host.launch().get();
        Spinner spinner = spinner(activity);
        // Both folders exist, so the spinner offers two apps.
        assertEquals(2, spinner.getCount());
        // The counter starts from the first app's folder, which holds one file.
        assertEquals("1", statusCount(activity));

        spinner.setSelection(1);
        Host.idle();

        // The choice is stored under SPINNER_SELECTED_APP before the activity finishes.
        assertEquals("WhatsApp Business", AppCache.Instance.get("SPINNER_SELECTED_APP"));
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());

        // This launch counts the Business folder, so the counter reads 2.
        BaseActivity business = Host.launch().get();
        assertEquals("2", statusCount(business));
        assertEquals("WhatsApp Business", spinner(business).getSelectedItem());
        assertTrue(!business.isFinishing());
    }

    private static Spinner spinner(BaseActivity activity) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The spinner sits in the first header view of the navigation drawer.
        return nav.getHeaderView(0).findViewById(R.id.navHeaderSpinner);
    }

    private static String statusCount(BaseActivity activity) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The count is shown in the status item's action view, not in its title.
        TextView counter = nav.getMenu().findItem(R.id.nav_status).getActionView().findViewById(R.id.menuCounter);
        return counter.getText().toString();
    }
}

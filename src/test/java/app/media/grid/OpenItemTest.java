/*
 * Robolectric test for tapping a grid cell. In the images grid, a tap opens a DetailFragment pager
 * over that folder's images at the tapped file, and a second tap does not add another. In the
 * videos grid, a tap sends an ACTION_VIEW intent with a content URI and a read grant. pick and tap
 * are package-visible helpers that open a drawer entry and tap the cell for a file.
 */
package app.media.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.velsalor.alldrive.Host;
import com.velsalor.alldrive.R;
import com.velsalor.alldrive.activities.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.detail.DetailFragment;

@RunWith(RobolectricTestRunner.class)
public class OpenItemTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    /** Opens the drawer, picks a folder, and returns its grid. */
    static MediaGridFragment pick(BaseActivity activity, int navId) {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        // The drawer opens only as frames are drawn, so it is settled before the entry is picked.
        Host.settle(activity);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(navId, 0);
        Host.settle(activity);
        return (MediaGridFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static void tap(MediaGridFragment grid, File file) {
        // Uses the file's position in mediaFiles, since sorting can move it away from creation
        // order.
        grid.recyclerView.findViewHolderForAdapterPosition(grid.mediaFiles.indexOf(file)).itemView.performClick();
        Host.idle();
    }

    @Test
    public void tapOpensImageFullScreenAndVideoInViewer() throws Exception {
        Host.file("WhatsApp/Media/WhatsApp Images/a.jpg", 10);
        File b = Host.file("WhatsApp/Media/WhatsApp Images/b.jpg", 20);
        File v = Host.file("WhatsApp/Media/WhatsApp Video/v.mp4", 30);
        BaseActivity activity = Host.launch().get();

        MediaGridFragment images = pick(activity, R.id.nav_images);
        tap(images, b);
        DetailFragment detail = (DetailFragment) activity.getSupportFragmentManager().findFragmentByTag("FULL_SCREEN_IMAGE");
        ViewPager pager = detail.getView().findViewById(R.id.detail_pager);
        // The pager holds the folder's two images; v.mp4 lives in another folder.
        assertEquals(2, pager.getAdapter().getCount());
        // The pager opens on the tapped file's own position.
        assertEquals(images.mediaFiles.indexOf(b), pager.getCurrentItem());
        tap(images, b);
        // Tapping while the detail view is up must not stack a second one.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DetailFragment).count());
        detail.dismiss();
        Host.idle();

        MediaGridFragment videos = pick(activity, R.id.nav_videos);
        tap(videos, v);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("video/*", sent.getType());
        // The video is handed out as a content URI, not a file path, and the read-permission flag
        // must be set.
        assertTrue(sent.getDataString().startsWith("content://") && sent.getDataString().endsWith("v.mp4"));
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}

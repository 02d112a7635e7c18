/*
 * Robolectric tests for the drawer and the media grid. Picking a folder in the drawer fills the
 * grid with that folder's files plus its Private subfolder, and sets the toolbar title and a
 * total-size subtitle. A picked sort order reorders the cells and survives a refresh. Each load
 * sums the sizes of its own files exactly once, even when the grid has been paused and resumed.
 * The helpers open a drawer entry and then draw frames so the new fragment comes up, read a drawer
 * counter, and collect the names shown in the grid's cells.
 */
package app.media.grid;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.velsalor.alldrive.Host;
import com.velsalor.alldrive.R;
import com.velsalor.alldrive.activities.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import app.files.util.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class BrowseAndSortTest {

    /**
     * Relative to Host.STORAGE; the tests build every image path from it.
     */
    private static final String IMAGES = "WhatsApp/Media/WhatsApp Images/";

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void drawerPickShowsFolderAndPrivateFilesWithTotalSize() throws Exception {
        Host.file(IMAGES + "a.jpg", 100);
        Host.file(IMAGES + "b.jpg", 200);
        Host.file(IMAGES + "c.jpg", 300);
        // A .nomedia marker and a file in a plain subfolder are made to check that neither shows
        // or counts.
        Host.file(IMAGES + ".nomedia", 0);
        Host.file(IMAGES + "Sub/d.jpg", 50);
        Host.file(IMAGES + "Private/e.jpg", 1000);
        Host.file("WhatsApp/Media/WhatsApp Voice Notes/202401/n1.opus", 10);
        Host.file("WhatsApp/Media/WhatsApp Voice Notes/202402/n2.opus", 10);
        BaseActivity activity = Host.launch().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Four images: a, b and c, plus e from Private. The .nomedia file and Sub/d.jpg are left
        // out.
        assertEquals("4", counter(nav, R.id.nav_images));
        // Voice notes sit in month subfolders, yet both are counted.
        assertEquals("2", counter(nav, R.id.nav_voiceNotes));

        open(activity, R.id.nav_images);

        assertEquals(new TreeSet<>(asList("a.jpg", "b.jpg", "c.jpg", "e.jpg")), new TreeSet<>(cells(activity)));
        Toolbar toolbar = activity.findViewById(R.id.baseToolbar);
        assertEquals("Images", toolbar.getTitle().toString());
        // 100 + 200 + 300 + 1000 = 1600 bytes. The Private file counts toward the total and
        // Sub/d.jpg does not.
        assertEquals(FileUtils.formatFileSize(1600), toolbar.getSubtitle().toString());
        // A hidden progress bar shows the size sum has finished.
        assertEquals(View.GONE, activity.findViewById(R.id.toolbarProgress).getVisibility());
    }

    @Test
    public void pickedSortOrdersCellsAndRefreshKeepsIt() throws Exception {
        long now = System.currentTimeMillis();
        // a is the oldest (30 s ago), c is 20 s ago and b is the newest (10 s ago), so
        // latest-first gives b, c, a.
        Host.file(IMAGES + "a.jpg", 200).setLastModified(now - 30_000);
        Host.file(IMAGES + "b.jpg", 100).setLastModified(now - 10_000);
        Host.file(IMAGES + "c.jpg", 300).setLastModified(now - 20_000);
        BaseActivity activity = Host.launch().get();
        Toolbar toolbar = activity.findViewById(R.id.baseToolbar);
        // No Private folder: its listing fails, the folder's files still come sorted
        open(activity, R.id.nav_images);
        assertEquals(asList("b.jpg", "c.jpg", "a.jpg"), cells(activity));
        assertTrue(toolbar.getMenu().findItem(R.id.sortLatestFirst).isChecked());

        // Reverse alphabetical order turns b, c, a into c, b, a.
        toolbar.getMenu().performIdentifierAction(R.id.sortUnAlphabetically, 0);
        Host.settle(activity);
        assertEquals(asList("c.jpg", "b.jpg", "a.jpg"), cells(activity));
        assertTrue(toolbar.getMenu().findItem(R.id.sortUnAlphabetically).isChecked());

        // d.jpg is written now, so it is the newest file. Reverse alphabetical order still puts it
        // first, and d, c, b, a shows the refresh kept the picked sort.
        Host.file(IMAGES + "d.jpg", 50);
        toolbar.getMenu().performIdentifierAction(R.id.refreshMenu, 0);
        Host.settle(activity);
        assertEquals(asList("d.jpg", "c.jpg", "b.jpg", "a.jpg"), cells(activity));
    }

    @Test
    public void eachLoadSumsItsOwnFilesOnceHoweverOftenTheGridResumes() throws Exception {
        Host.file(IMAGES + "a.jpg", 100);
        ActivityController<BaseActivity> controller = Host.launch();
        BaseActivity activity = controller.get();
        open(activity, R.id.nav_images);
        // Two pause/resume rounds must not leave extra sums behind. After the refresh below,
        // exactly one sum is queued.
        controller.pause().resume();
        controller.pause().resume();
        Host.idle();
        // Background work waits in a queue, so a second load can come in while a sum is pending
        List<Runnable> queued = new ArrayList<>();
        // From here on, background tasks collect in the list instead of running at once, so the
        // test picks their order.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        Toolbar toolbar = activity.findViewById(R.id.baseToolbar);
        Host.file(IMAGES + "b.jpg", 200);
        toolbar.getMenu().performIdentifierAction(R.id.refreshMenu, 0);
        // Runs the refresh's listing task. Its result, delivered by idle, queues one size-sum
        // task.
        queued.remove(0).run();
        Host.idle();
        assertEquals(1, queued.size());
        Runnable firstSum = queued.remove(0);

        Host.file(IMAGES + "c.jpg", 400);
        toolbar.getMenu().performIdentifierAction(R.id.refreshMenu, 0);
        queued.remove(0).run();
        Host.idle();
        // The first load's sum runs late, after the second listing. It must still report only its
        // own files.
        firstSum.run();
        Host.idle();
        // 100 (a) + 200 (b) = 300 bytes: the stale sum does not count c.jpg.
        assertEquals(FileUtils.formatFileSize(300), toolbar.getSubtitle().toString());
        queued.remove(0).run();
        Host.idle();
        // The second load's sum: 100 + 200 + 400 = 700 bytes.
        assertEquals(FileUtils.formatFileSize(700), toolbar.getSubtitle().toString());
    }

    private static void open(BaseActivity activity, int navId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(navId, 0);
        // Drawing frames lets the drawer slide shut and the picked fragment come up.
        Host.settle(activity);
    }

    private static String counter(NavigationView nav, int id) {
        // The counter is a TextView inside the menu item's action view.
        TextView view = nav.getMenu().findItem(id).getActionView().findViewById(R.id.menuCounter);
        return view.getText().toString();
    }

    // The names in the grid's cells, in order
    private static List<String> cells(BaseActivity activity) {
        MediaGridFragment grid = (MediaGridFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        RecyclerView list = grid.recyclerView;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Needs a bound view holder at every adapter position, so all cells must be laid out.
            TextView name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.grid_item_name);
            names.add(name.getText().toString());
        }
        return names;
    }

    // Robolectric draws no frames by itself, and the drawer slides shut only as frames are drawn
}

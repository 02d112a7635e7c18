/*
 * Robolectric tests for saving selected statuses into the saved-statuses folder under shared
 * storage. selectAndSave long-presses the first cell, taps the next ones and triggers the save
 * action, and the tests then check the copied sizes, the toast, the analytics log and the
 * saved-statuses drawer counter. An expiry date in the past makes the save go through an ad first,
 * and saving with nothing selected fails. A refresh that adds a newer file ahead of a selected one
 * keeps the selection on that same file rather than on its old position.
 */
package app.media.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Save selected statuses to the saved-statuses folder. */
@RunWith(RobolectricTestRunner.class)
public class SaveStatusTest {

    /**
     * Where saved statuses are copied; the checks read it after each save.
     */
    private static final File SAVED = new File(Host.STORAGE, "AllDrive/.Saved_Statuses");

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void savingTwoSelectedStatusesCopiesAndCountsThem() throws Exception {
        Host.file("WhatsApp/Media/.Statuses/a.jpg", 10);
        Host.file("WhatsApp/Media/.Statuses/b.mp4", 20);
        BaseActivity activity = Host.launch().get();
        MediaGridFragment grid = selectAndSave(activity, 2);

        // The copies keep the sources' sizes, 10 and 20 bytes.
        assertEquals(10, new File(SAVED, "a.jpg").length());
        assertEquals(20, new File(SAVED, "b.mp4").length());
        assertEquals(activity.getString(R.string.save_successful), ShadowToast.getTextOfLatestToast());
        assertFalse(grid.selectionMode);
        // Analytics events show up as log lines under the FirebaseAnalytics tag.
        assertTrue(analytics().contains("STATUS_SAVED Bundle[{AD_DISPLAYED=false}]"));
        NavigationView nav = activity.findViewById(R.id.nav_view);
        TextView counter = nav.getMenu().findItem(R.id.nav_saved_status).getActionView().findViewById(R.id.menuCounter);
        // The drawer's saved-status counter shows both new copies.
        assertEquals("2", counter.getText().toString());
    }

    @Test
    public void unpaidSaveShowsTheAdFirstAndAnEmptySaveFails() throws Exception {
        Host.file("WhatsApp/Media/.Statuses/a.jpg", 10);
        // An expiry date in the past marks the user as unpaid, so saves show an ad first.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.velsalor.alldrive.GENERAL_PREFERENCE_FILE",
                Context.MODE_PRIVATE).edit().putString("APP_PURCHASE_EXPIRY_DATE", "01/01/2000").commit();
        BaseActivity activity = Host.launch().get();
        MediaGridFragment grid = selectAndSave(activity, 1);

        assertEquals(10, new File(SAVED, "a.jpg").length());
        // The logged event records that the ad was shown.
        assertTrue(analytics().contains("STATUS_SAVED Bundle[{AD_DISPLAYED=true}]"));
        // Nothing selected now: the next ad shows, then the save fails.
        grid.onSaveClicked();
        Host.idle();
        // The selection was cleared by the first save, so this save fails.
        assertEquals(activity.getString(R.string.save_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectionStaysOnItsFileWhenARefreshAddsOneAheadOfIt() throws Exception {
        long now = System.currentTimeMillis();
        // Newest first, the grid starts as c, b, a, which puts b at position 1.
        Host.file("WhatsApp/Media/.Statuses/a.jpg", 10).setLastModified(now - 30_000);
        File b = Host.file("WhatsApp/Media/.Statuses/b.mp4", 20);
        b.setLastModified(now - 20_000);
        Host.file("WhatsApp/Media/.Statuses/c.png", 30).setLastModified(now - 10_000);
        BaseActivity activity = Host.launch().get();
        MediaGridFragment grid = (MediaGridFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The clock is moved one second on before the cells are pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        grid.recyclerView.findViewHolderForAdapterPosition(grid.mediaFiles.indexOf(b)).itemView.performLongClick();
        Host.file("WhatsApp/Media/.Statuses/n.jpg", 40);
        // n.jpg is the newest file, so after the refresh b moves from position 1 to position 2.
        grid.refreshMedia();
        Host.settle(activity);

        // Latest first: n.jpg, c.png, b.mp4, a.jpg; only b.mp4's cell is marked
        for (int i = 0; i < grid.mediaFiles.size(); i++) {
            View mark = grid.recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.grid_item_selected);
            // A mark must show exactly where the file is b, so c.png, now at b's old position,
            // stays unmarked.
            assertEquals(grid.mediaFiles.get(i).equals(b), mark.getVisibility() == View.VISIBLE);
        }
        grid.contextToolbar.getMenu().performIdentifierAction(R.id.context_item_save, 0);
        Host.idle();
        // The save follows the selected file, b, not its old position.
        assertTrue(new File(SAVED, "b.mp4").exists());
        assertFalse(new File(SAVED, "c.png").exists());
    }

    /** Long-press the first status, tap the next ones, then the save action. */
    private static MediaGridFragment selectAndSave(BaseActivity activity, int count) {
        MediaGridFragment grid = (MediaGridFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        RecyclerView list = grid.recyclerView;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The long press on position 0 starts the selection with the first cell.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        for (int i = 1; i < count; i++)
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
        Host.idle();
        // The context toolbar, shown in selection mode, holds the save action.
        Toolbar context = activity.findViewById(R.id.contextToolBar);
        context.getMenu().performIdentifierAction(R.id.context_item_save, 0);
        Host.idle();
        return grid;
    }

    private static String analytics() {
        StringBuilder sb = new StringBuilder();
        // Joins every message under this tag, one per line, so a test can check for an event with
        // contains.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics"))
            sb.append(item.msg).append('\n');
        return sb.toString();
    }
}

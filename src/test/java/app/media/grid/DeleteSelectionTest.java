/*
 * Robolectric tests for selecting and deleting in the media grid, launched on the STATUS grid. A
 * long press enters selection mode, which swaps the base toolbar for a context toolbar with a
 * selection counter; taps add cells, and back leaves the mode. Deleting confirms with a dialog,
 * removes the files and cells, updates the drawer counter and toasts the result. After a delete
 * run, a rating prompt appears once the stored launch count reaches the threshold, and each of its
 * answers writes to shared preferences. launchWith records the created files in order in the files
 * field, and the other helpers find cells through mediaFiles.
 */
package app.media.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.velsalor.alldrive.Host;
import com.velsalor.alldrive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeleteSelectionTest {

    /**
     * Filled by launchWith in the order of the names given; tests pick files out of it by index.
     */
    private final List<File> files = new ArrayList<>();

    @Before
    public void setUp() {
        Host.reset();
    }

    /** Statuses with the given names, then a launch; returns the STATUS grid. */
    private MediaGridFragment launchWith(String... names) throws Exception {
        for (String n : names)
            files.add(Host.file("WhatsApp/Media/.Statuses/" + n, 10));
        // The launch opens straight on the STATUS grid, so the fragment in content_frame is the
        // grid for .Statuses.
        return (MediaGridFragment) Host.launch().get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static View cell(MediaGridFragment grid, File file) {
        // The cell is found from the file's position in mediaFiles, which follows the grid's sort,
        // not creation order.
        return grid.recyclerView.findViewHolderForAdapterPosition(grid.mediaFiles.indexOf(file)).itemView;
    }

    private static AlertDialog delete(MediaGridFragment grid) {
        grid.contextToolbar.getMenu().performIdentifierAction(R.id.context_item_delete, 0);
        Host.idle();
        // The delete action shows a confirmation dialog, returned here as the latest dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static SharedPreferences prefs(MediaGridFragment grid) {
        return grid.getActivity().getSharedPreferences("com.velsalor.alldrive.GENERAL_PREFERENCE_FILE", Context.MODE_PRIVATE);
    }

    /** The user's tap on the rating stars, at a fraction of their width. */
    private static void tapStars(MediaGridFragment grid, float fraction) {
        View stars = grid.ratingDialog.findViewById(R.id.ratingStars);
        // Maps a fraction onto the stars' inner width. For example, with width 200 and padding 10
        // on each side, 0.5 gives x = 10 + 180 × 0.5 = 100.
        float x = stars.getPaddingLeft() + (stars.getWidth() - stars.getPaddingLeft() - stars.getPaddingRight()) * fraction;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap; y = 1 lies inside the view.
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1, 0));
        Host.idle();
    }

    @Test
    public void longPressTapDeleteRemovesFilesCellsAndCount() throws Exception {
        MediaGridFragment grid = launchWith("a.jpg", "b.jpg", "c.jpg");
        File a = files.get(0), b = files.get(1), c = files.get(2);

        // A long press both enters selection mode and selects the pressed cell.
        cell(grid, a).performLongClick();
        Host.idle();
        assertEquals(View.VISIBLE, grid.contextToolbar.getVisibility());
        assertEquals(View.GONE, grid.baseToolbar.getVisibility());
        assertEquals("1 item selected", grid.counterText.getText().toString());
        assertEquals(View.VISIBLE, cell(grid, a).findViewById(R.id.grid_item_selected).getVisibility());
        // In selection mode a plain tap adds a cell rather than opening it.
        cell(grid, b).performClick();
        assertEquals("2 items selected", grid.counterText.getText().toString());
        delete(grid).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();

        // Only the two selected files go; c stays on disk, in the adapter and in mediaFiles.
        assertFalse(a.exists() || b.exists());
        assertTrue(c.exists());
        assertEquals(1, grid.adapter.getItemCount());
        assertEquals(c, grid.mediaFiles.get(0));
        NavigationView nav = grid.getActivity().findViewById(R.id.nav_view);
        TextView counter = nav.getMenu().findItem(R.id.nav_status).getActionView().findViewById(R.id.menuCounter);
        // The drawer's status counter drops from 3 to 1.
        assertEquals("1", counter.getText().toString());
        assertEquals("2 items deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(grid.selectionMode);
    }

    @Test
    public void infoOnlyForOneSelectAllAsksDeleteAllBackLeaves() throws Exception {
        MediaGridFragment grid = launchWith("a.jpg", "b.jpg");
        File a = files.get(0), b = files.get(1);
        Menu menu = grid.contextToolbar.getMenu();

        cell(grid, a).performLongClick();
        // Info is offered only while exactly one cell is selected.
        assertTrue(menu.findItem(R.id.context_item_info).isVisible());
        cell(grid, b).performClick();
        assertFalse(menu.findItem(R.id.context_item_info).isVisible());

        menu.performIdentifierAction(R.id.context_select_all, 0);
        Host.idle();
        // Select-all hides both info and share.
        assertFalse(menu.findItem(R.id.context_item_info).isVisible() || menu.findItem(R.id.context_item_share).isVisible());
        assertEquals("2 items selected", grid.counterText.getText().toString());
        AlertDialog confirm = delete(grid);
        // With every item selected, the dialog asks about the whole folder.
        assertEquals("Delete all items in this folder?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // The negative button cancels, so no file is deleted.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(a.exists());

        // Back leaves selection mode and clears every cell's mark.
        grid.getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.idle();
        assertFalse(grid.selectionMode);
        assertEquals(View.GONE, grid.contextToolbar.getVisibility());
        assertEquals(View.GONE, cell(grid, a).findViewById(R.id.grid_item_selected).getVisibility());
    }

    @Test
    public void removeFilesDropsSeveralPositionsOrEmptiesTheList() throws Exception {
        MediaGridFragment grid = launchWith("0.jpg", "1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg");
        List<File> shown = new ArrayList<>(grid.mediaFiles);

        // Positions 4, 1 and 5 come unsorted, along with a file the grid never had. The unknown
        // file is skipped, and 0, 2, 3 remain in order.
        grid.removeFiles(Arrays.asList(shown.get(4), new File("elsewhere.jpg"), shown.get(1), shown.get(5)));
        Host.idle();
        assertEquals(Arrays.asList(shown.get(0), shown.get(2), shown.get(3)), grid.mediaFiles);
        // The LiveData list must match the field, so observers see the same three files.
        assertEquals(grid.mediaFiles, grid.getMediaList().getValue());
        assertEquals(3, grid.adapter.getItemCount());
        assertTrue(grid.filesRemoved);

        // A copy is passed, since the method removes from mediaFiles itself. Removing every file
        // empties the adapter and the LiveData list.
        grid.removeFiles(new ArrayList<>(grid.mediaFiles));
        Host.idle();
        assertEquals(0, grid.adapter.getItemCount());
        assertTrue(grid.getMediaList().getValue().isEmpty());
    }

    @Test
    public void deleteToastCountsFilesNotDeletedThenPromptsWhenDue() throws Exception {
        MediaGridFragment grid = launchWith("a.jpg", "b.jpg", "c.jpg");
        // Two files vanish before the task runs, so their deletes fail.
        files.get(1).delete();
        files.get(2).delete();
        // Fifteen launches is the point where the rating prompt becomes due.
        prefs(grid).edit().putLong("shared_pref_total_app_launches", 15).commit();

        // DeleteFilesTask is an inner class, so it is built through the grid instance.
        grid.new DeleteFilesTask(grid.getActivity(), files).execute();
        Host.idle();
        assertFalse(files.get(0).exists());
        // Both missing files count as not deleted.
        assertEquals("2 items could not be deleted", ShadowToast.getTextOfLatestToast());
        // The progress count reaches 3/3, so it counts every attempt, failed ones included.
        assertEquals("3/3", ((TextView) grid.getActivity().findViewById(R.id.delete_progress_count)).getText().toString());
        assertTrue(grid.ratingDialog.isShowing());
    }

    @Test
    public void ratingPromptShowsPastThresholdAndStoresTheAnswer() throws Exception {
        MediaGridFragment grid = launchWith("a.jpg");
        SharedPreferences prefs = prefs(grid);

        // Fourteen launches is below the threshold, so no prompt shows.
        prefs.edit().putLong("shared_pref_total_app_launches", 14).commit();
        grid.showRatingPromptIfDue(prefs);
        assertFalse(grid.ratingDialog.isShowing());
        prefs.edit().putLong("shared_pref_total_app_launches", 15).commit();
        grid.showRatingPromptIfDue(prefs);
        grid.ratingDialog.findViewById(R.id.ratingBtnLater).performClick();
        assertFalse(grid.ratingDialog.isShowing());
        // "Later" moves the next prompt to 20 launches and leaves rating marked as not done.
        assertEquals(20, prefs.getLong("shared_pref_launches_till_rate_us_prompt", 0));
        assertFalse(prefs.getBoolean("shared_pref_app_rating_done", true));
        // At 15 launches, with the next prompt set to 20, nothing shows.
        grid.showRatingPromptIfDue(prefs);
        assertFalse(grid.ratingDialog.isShowing());

        prefs.edit().putLong("shared_pref_total_app_launches", 20).commit();
        grid.showRatingPromptIfDue(prefs);
        // "Never" marks rating as done and thanks the user.
        grid.ratingDialog.findViewById(R.id.ratingBtnNever).performClick();
        assertTrue(prefs.getBoolean("shared_pref_app_rating_done", false));
        assertEquals("Thank you for rating!", ShadowToast.getTextOfLatestToast());

        prefs.edit().putBoolean("shared_pref_app_rating_done", false).commit();
        grid.showRatingPromptIfDue(prefs);
        // The clock is moved two seconds on before the stars are tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A tap at 0.99 of the width hits the top star, which opens the store page and closes the
        // prompt.
        tapStars(grid, 0.99f);
        Intent store = shadowOf(grid.getActivity()).getNextStartedActivity();
        assertEquals("market://details?id=com.velsalor.alldrive", store.getDataString());
        assertTrue(prefs.getBoolean("shared_pref_app_rating_done", false));
        assertFalse(grid.ratingDialog.isShowing());

        // Clears earlier toasts, so the toast checked below must come from this tap.
        ShadowToast.reset();
        grid.showRatingPromptIfDue(prefs);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A middle rating starts no store page and only shows the thanks.
        tapStars(grid, 0.5f);
        assertNull(shadowOf(grid.getActivity()).getNextStartedActivity());
        assertEquals("Thank you for rating!", ShadowToast.getTextOfLatestToast());
    }
}

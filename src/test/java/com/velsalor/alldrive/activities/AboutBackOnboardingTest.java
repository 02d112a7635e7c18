/*
 * These tests drive BaseActivity under Robolectric through the About screen, the back button and
 * the first-run prompts, each starting after Host.reset. The About test opens the page from the
 * drawer menu, checks the version label and the hidden toolbar items, and follows the feedback
 * link to the mail intent it starts. The back test walks the two-second double-press rule,
 * covering both answers to the exit dialog. The onboarding test dismisses each showcase prompt in
 * turn, then the drawer hint, and launches again to see that neither comes back.
 */
package com.velsalor.alldrive.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.velsalor.alldrive.Host;
import com.velsalor.alldrive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.media.grid.AboutFragment;

@RunWith(RobolectricTestRunner.class)
public class AboutBackOnboardingTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void aboutShowsVersionAndMailsFeedback() {
        BaseActivity activity = Host.launch().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // performIdentifierAction runs the item's action as a tap would, so the drawer's
        // navigation listener swaps in the About page.
        nav.getMenu().performIdentifierAction(R.id.nav_about, 0);
        Host.settle(activity);

        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(fragment instanceof AboutFragment);
        View about = fragment.getView();
        // Only the end is matched, so any label text before the version number passes.
        assertTrue(((TextView) about.findViewById(R.id.versionNumber)).getText().toString().endsWith(" 4.0.6"));
        Menu menu = activity.toolbar.getMenu();
        // All four toolbar actions must be hidden while About is on screen.
        for (int id : new int[]{R.id.sortMenu, R.id.statsMenu, R.id.refreshMenu, R.id.statusInfo})
            assertFalse(menu.findItem(id).isVisible());

        about.findViewById(R.id.about_dev_email).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // String.valueOf turns a missing data Uri into "null", so the check fails instead of
        // throwing.
        assertEquals("mailto:developer@mail.example", String.valueOf(mail.getData()));
        assertArrayEquals(new String[]{"developer@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback for AllDrive App", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void backTogglesDrawerAndAQuickSecondPressAsksToExit() {
        BaseActivity activity = Host.launch().get();
        DrawerLayout drawer = activity.drawerLayout;
        // A fresh launch shows the drawer open, so the first back press has something to close.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        activity.onBackPressed();
        Host.settle(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // the rule reads the wall clock: a press more than two seconds on toggles, with no dialog
        activity.lastBackPressTime -= 2500;
        // The latest dialog is kept so that seeing the same object after the press proves no new
        // dialog appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.onBackPressed();
        assertSame(before, ShadowDialog.getLatestDialog());
        // This press comes straight after the previous one, inside two seconds, so it raises the
        // exit dialog instead of toggling.
        activity.onBackPressed();
        Host.idle();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.confirm_exit), ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        // Declining leaves the activity running, and the drawer stays open from the earlier
        // toggle.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        // Two presses in a row bring the dialog back, and accepting it finishes the activity.
        activity.onBackPressed();
        activity.onBackPressed();
        Host.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onboardingShowsOnceInOrderAndDrawerHintStaysDismissed() {
        BaseActivity first = Host.launch().get();
        List<String> texts = new ArrayList<>();
        // Each click dismisses the current overlay so the next one can appear, and the loop ends
        // when the top view is no longer a prompt.
        for (FrameLayout prompt = prompt(first); prompt != null; prompt = prompt(first)) {
            texts.add(((TextView) prompt.getChildAt(0)).getText().toString());
            ((Button) prompt.getChildAt(1)).performClick();
            Host.idle();
        }
        // The prompts must appear in exactly this order, four in all.
        assertEquals(Arrays.asList(first.getString(R.string.spinner_onboarding_text),
                first.getString(R.string.status_onboarding_text),
                first.getString(R.string.saved_status_onboarding_text),
                first.getString(R.string.my_files_onboarding_text)), texts);

        // Closing the drawer is what brings up the long-click hint snackbar.
        first.drawerLayout.closeDrawer(GravityCompat.START);
        Host.settle(first);
        TextView hint = first.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(first.getString(R.string.onboarding_item_long_click_prompt_text), hint.getText().toString());
        first.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Host.settle(first);
        // Once its action is tapped, no snackbar text view remains in the hierarchy.
        assertNull(first.findViewById(com.google.android.material.R.id.snackbar_text));

        // Host.reset runs only before each test, so this second launch sees what the first one
        // recorded and shows neither prompts nor the hint.
        BaseActivity later = Host.launch().get();
        Host.settle(later);
        assertNull(prompt(later));
        later.drawerLayout.closeDrawer(GravityCompat.START);
        Host.settle(later);
        assertNull(later.findViewById(com.google.android.material.R.id.snackbar_text));
    }

    // The showcase overlay on top of the content, if one shows
    private static FrameLayout prompt(BaseActivity activity) {
        // The newest child of the content frame is the one drawn on top, so an overlay would be
        // there.
        ViewGroup content = activity.findViewById(android.R.id.content);
        View top = content.getChildAt(content.getChildCount() - 1);
        // An overlay counts as a prompt only if it is a FrameLayout whose second child is a
        // Button; anything else gives null, which ends the caller's loop.
        return top instanceof FrameLayout && ((FrameLayout) top).getChildAt(1) instanceof Button ? (FrameLayout) top : null;
    }

    // Robolectric draws no frames, and the drawer moves only when drawn
}

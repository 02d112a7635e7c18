/*
 * These tests exercise subscriptions against the stub billing client, which knows only the
 * purchases added to its static list. Its plans come from the stub catalogue, and a buy with no
 * matching purchase answers code 3. One test opens the plan list from the toolbar and tries to
 * buy. The others start from a past expiry date and check when the ad banner shows and how the
 * expiry date moves.
 */
package com.velsalor.alldrive.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.velsalor.alldrive.Host;
import com.velsalor.alldrive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.files.util.FileUtils;
import app.media.grid.PurchaseFragment;
import h.b.a.a.b;
import h.b.a.a.f_2;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    private static final String EXPIRY = "APP_PURCHASE_EXPIRY_DATE";

    @Before
    public void setUp() {
        Host.reset();
        // The stub's purchase list is static and would otherwise carry over between tests in the
        // same JVM.
        b.clearPurchases();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.velsalor.alldrive.GENERAL_PREFERENCE_FILE", Context.MODE_PRIVATE);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void subscribeButtonOpensPlansAndBuyingUnpaidShowsBillingUnavailable() {
        BaseActivity activity = Host.launch().get();
        Toolbar toolbar = activity.findViewById(R.id.baseToolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.subscribeButtonEnable).isVisible());

        toolbar.getMenu().performIdentifierAction(R.id.subscribeButtonEnable, 0);
        Host.idle();

        // The plan dialog is found by its fragment tag, not by a container id.
        PurchaseFragment plans = (PurchaseFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        RecyclerView list = plans.recyclerView;
        // A hidden wait view means the plan query has already answered, which the stub does at
        // once.
        assertEquals(View.GONE, plans.waitView.getVisibility());
        // Two rows means two of the requested SKUs have a title in the catalogue, since the stub
        // skips any SKU that lacks one.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ad-free, one year", text(row, R.id.title));
        assertEquals("$9.99", text(row, R.id.price));
        assertEquals("No ads for a whole year", text(row, R.id.description));

        // No purchase was added, so the stub's purchase flow reports code 3 and the activity shows
        // the billing-unavailable toast.
        row.findViewById(R.id.state_button).performClick();
        Host.idle();
        assertEquals(activity.getString(R.string.purchase_fail_billing_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pastExpiryWithoutPurchasesLoadsBannerAndAPurchaseSetsExpiryAndHidesIt() {
        // commit writes synchronously, so the past date is in place before the launch reads it.
        prefs().edit().putString(EXPIRY, "01/01/2020").commit();
        BaseActivity activity = Host.launch().get();
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        // With no purchases and no free days, launch leaves the past date as it is and shows the
        // banner.
        assertEquals("01/01/2020", prefs().getString(EXPIRY, ""));

        long start = FileUtils.parseDate("01/03/2024", "dd/MM/yyyy").getTime();
        // handlePurchases is called directly, and f_2 reads productId and purchaseTime from this
        // JSON.
        activity.handlePurchases(Collections.singletonList(new f_2(
                "{\"productId\":\"ad_free_monthly_subscription\",\"purchaseTime\":" + start + "}", "sig")));
        // A monthly purchase made on 01/03/2024 moves the expiry 30 days on, to 31/03/2024.
        assertEquals("31/03/2024", prefs().getString(EXPIRY, ""));
        assertEquals(View.GONE, activity.adView.getVisibility());
    }

    @Test
    public void pastExpiryWithFreeDaysSpendsOneAndHidesBanner() {
        // Two accrued free days against an expired date.
        prefs().edit().putString(EXPIRY, "01/01/2020").putInt("ADDITIONAL_FREE_DAYS_ACCRUED", 2).commit();
        BaseActivity activity = Host.launch().get();
        // One free day is spent: the expiry becomes today, 2 drops to 1, and the banner stays
        // hidden.
        assertEquals(FileUtils.getCurrentDate(), prefs().getString(EXPIRY, ""));
        assertEquals(1, FileUtils.getAdditionalFreeDays(activity));
        assertEquals(View.GONE, activity.adView.getVisibility());
    }
}

/*
 * Checks what BillingManager shows for each purchase result code and what it does with a purchase
 * carrying a signature it does not accept, judged by the latest toast text and the stored expiry
 * date. Each test starts from Host.reset and a freshly set-up activity with its own manager. The
 * assertToast helper calls a with a code and no purchase list, then compares the newest toast with
 * the expected string resource.
 */
package app.billing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.velsalor.alldrive.Host;
import com.velsalor.alldrive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import h.b.a.a.f_2;
import h.d.b.b.a.h_2;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    private Activity activity;
    private BillingManager manager;

    @Before
    public void setUp() {
        Host.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new BillingManager(activity, new h_2(activity));
    }

    private void assertToast(int code, int stringId) {
        // A null second argument stands for no purchase list at all.
        manager.a(code, null);
        assertEquals(activity.getString(stringId), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachFailureCodeShowsItsToastAndCancelShowsNone() {
        // Codes -3 through 8, except 0 and 1, each have their own message; 99 has no entry of its
        // own and gets the generic one.
        assertToast(-3, R.string.purchase_fail_service_timeout);
        assertToast(-2, R.string.purchase_fail_service_not_supported);
        assertToast(-1, R.string.purchase_fail_service_disconnected);
        assertToast(2, R.string.purchase_fail_service_not_available);
        assertToast(3, R.string.purchase_fail_billing_unavailable);
        assertToast(4, R.string.purchase_fail_product_unavailable);
        assertToast(5, R.string.purchase_fail_developer_error);
        assertToast(6, R.string.purchase_fail_api_error);
        assertToast(7, R.string.purchase_fail_item_already_owned);
        assertToast(8, R.string.purchase_fail_item_not_owned);
        assertToast(99, R.string.unknown_error_occurred);
        // Code 1 is checked by toast count, because the latest toast text would still be the
        // previous message.
        int shown = ShadowToast.shownToastCount();
        manager.a(1, null);
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void okWithoutPurchasesIsNotFoundAndAForeignSignatureIsRefused() {
        SharedPreferences prefs = activity.getSharedPreferences("com.velsalor.alldrive.GENERAL_PREFERENCE_FILE", Context.MODE_PRIVATE);
        // The expiry date is stored first so the test can show at the end that a refused purchase
        // leaves it unchanged.
        prefs.edit().putString("APP_PURCHASE_EXPIRY_DATE", "01/01/2020").commit();
        assertToast(0, R.string.purchase_not_found);

        // Only productId and purchaseTime are set; the signature was not made with the expected
        // key.
        manager.a(0, Collections.singletonList(new f_2(
                "{\"productId\":\"ad_free_annual_subscription\",\"purchaseTime\":1}", "c2lnbmF0dXJl")));
        assertEquals(activity.getString(R.string.purchase_invalid_signature), ShadowToast.getTextOfLatestToast());
        // Refusal must not extend or clear the stored expiry date.
        assertEquals("01/01/2020", prefs.getString("APP_PURCHASE_EXPIRY_DATE", ""));
    }
}

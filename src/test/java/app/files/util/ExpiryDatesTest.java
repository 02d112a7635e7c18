/*
 * Checks the FileUtils date helpers behind subscription expiry. getSubscriptionDays gives each
 * plan's day count by SKU. addDaysToExpiry counts from the stored expiry date or else from today,
 * and isDateBeforeToday works at whole-day granularity. isPurchaseExpired reads the date stored in
 * the general preference file. Dates are compared as dd/MM/yyyy strings, so the time of day a test
 * runs does not matter.
 */
package app.files.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.velsalor.alldrive.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

import h.b.a.a.f_2;

@RunWith(RobolectricTestRunner.class)
public class ExpiryDatesTest {

    private static final String F = "dd/MM/yyyy";
    private Activity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Host.reset();
        activity = Robolectric.buildActivity(Activity.class).get();
        prefs = activity.getSharedPreferences("com.velsalor.alldrive.GENERAL_PREFERENCE_FILE", Context.MODE_PRIVATE);
    }

    private static int days(String sku) {
        // Only productId is set; in these cases the day count depends on it alone.
        return FileUtils.getSubscriptionDays(new f_2("{\"productId\":\"" + sku + "\"}", ""));
    }

    private static String dayFromToday(int offset) {
        // Calendar.add rolls across month and year ends, so the expected string is right whatever
        // day the test runs.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return FileUtils.formatDate(c.getTime(), F);
    }

    private boolean expiredWith(String stored) {
        prefs.edit().putString("APP_PURCHASE_EXPIRY_DATE", stored).commit();
        return FileUtils.isPurchaseExpired(activity);
    }

    @Test
    public void planDaysExtendTheStoredExpiryOrToday() {
        assertEquals(360, days("ad_free_annual_subscription"));
        assertEquals(30, days("ad_free_monthly_subscription"));
        // An SKU that is not one of the two plans adds no days.
        assertEquals(0, days("other"));

        // With no stored date, the days are counted from today.
        assertEquals(dayFromToday(30), FileUtils.formatDate(FileUtils.addDaysToExpiry(activity, 30), F));
        prefs.edit().putString("APP_PURCHASE_EXPIRY_DATE", "10/01/2024").commit();
        // A stored date is extended instead of today: day 10 of a 31-day month plus 30 days lands
        // on day 9 of the next month.
        assertEquals("09/02/2024", FileUtils.formatDate(FileUtils.addDaysToExpiry(activity, 30), F));
    }

    @Test
    public void onlyYesterdayOrEarlierIsBeforeToday() {
        assertTrue(FileUtils.isDateBeforeToday(FileUtils.parseDate(dayFromToday(-1), F)));
        assertFalse(FileUtils.isDateBeforeToday(FileUtils.parseDate(dayFromToday(0), F)));
        // The current moment counts as today, not before it, and null gives false rather than
        // throwing.
        assertFalse(FileUtils.isDateBeforeToday(new Date()));
        assertFalse(FileUtils.isDateBeforeToday(null));

        // isPurchaseExpired answers true while the stored date is today or later (or missing)
        assertTrue(expiredWith(""));
        assertFalse(expiredWith(dayFromToday(-1)));
        assertTrue(expiredWith(dayFromToday(0)));
        assertTrue(expiredWith(dayFromToday(1)));
    }
}

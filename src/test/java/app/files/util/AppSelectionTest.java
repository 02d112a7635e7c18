/*
 * Checks how FileUtils chooses between the two app folders under the storage root. The first test
 * shows that an app name cached under SPINNER_SELECTED_APP decides the paths returned by
 * getFolderPath and getFullFolderPath, even after that app's folder has been deleted, and that a
 * name matching no known app yields "nothing". The second test shows getInstalledAppNames listing
 * only the app folders that exist, in a fixed order.
 */
package app.files.util;

import static org.junit.Assert.assertEquals;

import com.velsalor.alldrive.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppSelectionTest {

    @Before
    public void setUp() {
        // Each test starts from Host.reset so that state from another test does not carry over.
        Host.reset();
    }

    @Test
    public void spinnerSelectionInCacheOverridesFolderDetection() {
        new File(Host.STORAGE, "WhatsApp").mkdirs();
        new File(Host.STORAGE, "WhatsApp Business").mkdirs();

        // The lower-case name still selects the Business folder, so the cached name is matched
        // ignoring case; MY_FILES then gets a per-app folder under the app's own directory.
        AppCache.Instance.put("SPINNER_SELECTED_APP", "whatsapp business");
        assertEquals("/WhatsApp Business/Media/.Statuses", FileUtils.getFolderPath("STATUS"));
        assertEquals("/AllDrive/.my_wb_Files", FileUtils.getFolderPath("MY_FILES"));
        assertEquals("/WhatsApp Business/Media", FileUtils.getFolderPath("SPINNER_SELECTED_APP"));

        // the cached choice holds even when its folder is gone
        Host.delete(new File(Host.STORAGE, "WhatsApp"));
        // Changing the cached entry switches the paths on the very next call.
        AppCache.Instance.put("SPINNER_SELECTED_APP", "WhatsApp");
        assertEquals("/WhatsApp/Media/.Statuses", FileUtils.getFolderPath("STATUS"));
        // getFullFolderPath is the storage root's absolute path followed by the same relative path
        // that getFolderPath gives.
        assertEquals(Host.STORAGE.getAbsolutePath() + "/WhatsApp/Media/WhatsApp Video/Sent",
                FileUtils.getFullFolderPath("SENTVIDEOS"));

        // a cached name that is no known app matches no folder
        AppCache.Instance.put("SPINNER_SELECTED_APP", "Telegram");
        assertEquals("nothing", FileUtils.getFolderPath("STATUS"));
    }

    @Test
    public void installedAppsAreTheAppFoldersPresentInFixedOrder() throws Exception {
        // With no app folders at all, the result is an empty list rather than null.
        assertEquals(Collections.emptyList(), FileUtils.getInstalledAppNames());

        AppCache.Instance.clear();
        new File(Host.STORAGE, "WhatsApp Business").mkdirs();
        new File(Host.STORAGE, "WhatsApp").mkdirs();
        // The Business folder is created first but listed second, so the order is fixed rather
        // than taken from the disk.
        assertEquals(Arrays.asList("WhatsApp", "WhatsApp Business"), FileUtils.getInstalledAppNames());

        // a file is no app folder; the Android/Media location counts when the root one is missing
        AppCache.Instance.clear();
        Host.delete(new File(Host.STORAGE, "WhatsApp"));
        Host.delete(new File(Host.STORAGE, "WhatsApp Business"));
        // A plain file at the app's folder name does not count as that app.
        Host.file("WhatsApp", 1);
        // Here the Business app is found only through its folder under Android/Media.
        new File(Host.STORAGE, "Android/Media/com.whatsapp.business/WhatsApp Business").mkdirs();
        assertEquals(Collections.singletonList("WhatsApp Business"), FileUtils.getInstalledAppNames());
    }
}

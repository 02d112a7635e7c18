/*
 * A Robolectric test for the media stats dialog opened from the toolbar menu. It shows the file
 * count and total size of the selected app's Media folder, walked through subfolders and hidden
 * folders, and hides its progress bar once the count is done.
 */
package app.media.grid;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.velsalor.alldrive.Host;
import com.velsalor.alldrive.R;
import com.velsalor.alldrive.activities.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.files.util.FileUtils;

/** The media stats dialog counts the selected app's Media folder, walked recursively. */
@RunWith(RobolectricTestRunner.class)
public class MediaStatsTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void statsDialogShowsCountAndSizeOfTheMediaFolder() throws Exception {
        // Three files sit under Media, one in a Sent subfolder and one in the hidden .Statuses
        // folder. The Databases file lies outside Media and must not count.
        Host.file("WhatsApp/Media/WhatsApp Images/a.jpg", 1000);
        Host.file("WhatsApp/Media/WhatsApp Images/Sent/b.jpg", 2000);
        Host.file("WhatsApp/Media/.Statuses/c.mp4", 3000);
        Host.file("WhatsApp/Databases/not.db", 5000);
        BaseActivity activity = Host.launch().get();

        Toolbar toolbar = activity.findViewById(R.id.baseToolbar);
        toolbar.getMenu().performIdentifierAction(R.id.statsMenu, 0);
        Host.idle();

        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("3", ((TextView) dialog.findViewById(R.id.alertWhatsAppCount)).getText().toString());
        // 1000 + 2000 + 3000 = 6000 bytes; the 5000-byte database file is left out.
        assertEquals(FileUtils.formatFileSize(6000), ((TextView) dialog.findViewById(R.id.alertWhatsAppSize)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.whatsAppStatsProgress).getVisibility());
    }
}

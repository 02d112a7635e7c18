package app.files.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velsalor.alldrive.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OpenFileTest {

    private static final String DOCS = "WhatsApp/Media/WhatsApp Documents/";

    private Activity activity;

    @Before
    public void setUp() {
        Host.reset();
        activity = Robolectric.setupActivity(Activity.class);
    }

    private String typeOpenedFor(String name) throws Exception {
        FileUtils.openFile(activity, Host.file(DOCS + name, 1));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        // The data must be a content URI, not a file path, so that another app can open it.
        assertTrue(sent.getData().toString().startsWith("content://com.velsalor.alldrive/"));
        return sent.getType();
    }

    @Test
    public void openFilePicksTheTypeFromTheName() throws Exception {
        assertEquals("application/pdf", typeOpenedFor("report.pdf"));
        assertEquals("text/plain", typeOpenedFor("notes.txt"));
        // A .docx name gets the application/msword type.
        assertEquals("application/msword", typeOpenedFor("letter.docx"));
        assertEquals("application/zip", typeOpenedFor("photos.zip"));
        assertEquals("application/x-rar-compressed", typeOpenedFor("photos.rar"));
        assertEquals("*/*", typeOpenedFor("archive.bin"));
    }

    @Test
    public void openFileWithNoAppToOpenItToasts() throws Exception {
        // checkActivities(true) makes Robolectric check that some activity can handle the intent;
        // none is registered, so the start fails.
        shadowOf(activity.getApplication()).checkActivities(true);
        FileUtils.openFile(activity, Host.file(DOCS + "report.pdf", 1));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No app found to open this file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void isVideoFileByVideoFolderOrMp4Name() throws Exception {
        // Files in the video folder and its Sent subfolder count whatever their extension, .mp4
        // counts in other folders, and the Private subfolder does not count.
        assertTrue(FileUtils.isVideoFile(Host.file("WhatsApp/Media/WhatsApp Video/clip.3gp", 1)));
        assertTrue(FileUtils.isVideoFile(Host.file("WhatsApp/Media/WhatsApp Video/Sent/clip.3gp", 1)));
        assertTrue(FileUtils.isVideoFile(Host.file("WhatsApp/Media/.Statuses/s.mp4", 1)));
        assertFalse(FileUtils.isVideoFile(Host.file("WhatsApp/Media/.Statuses/s.jpg", 1)));
        assertFalse(FileUtils.isVideoFile(Host.file("WhatsApp/Media/WhatsApp Video/Private/clip.3gp", 1)));
    }
}

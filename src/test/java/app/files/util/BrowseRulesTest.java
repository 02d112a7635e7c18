/*
 * Checks several FileUtils rules for browsing. getFolderPath follows the first app folder that
 * exists. listFilesInFolder and listVoiceNotes return a folder's files and record the folder's
 * lastModified in AppCache. formatFileSize moves to the next unit only past 1024. sortFiles orders
 * the given list in place by a menu id. Host.file creates a file of the given length under the
 * storage root, and the size sort relies on that length.
 */
package app.files.util;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.velsalor.alldrive.Host;
import com.velsalor.alldrive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowseRulesTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void getFolderPathFollowsTheAppWhoseFolderExists() {
        new File(Host.STORAGE, "WhatsApp").mkdirs();
        new File(Host.STORAGE, "WhatsApp Business").mkdirs();
        // With both folders present the plain app wins, and PRIVATE_IMAGES adds /Private to the
        // images path.
        assertEquals("/WhatsApp/Media/WhatsApp Images", FileUtils.getFolderPath("IMAGES"));
        assertEquals("/WhatsApp/Media/WhatsApp Images/Private", FileUtils.getFolderPath("PRIVATE_IMAGES"));

        new File(Host.STORAGE, "WhatsApp").delete();
        AppCache.Instance.clear();
        assertEquals("/WhatsApp Business/Media/WhatsApp Business Images", FileUtils.getFolderPath("IMAGES"));
        assertEquals("/WhatsApp Business/Media/WhatsApp Business Voice Notes", FileUtils.getFolderPath("VOICENOTES"));

        // A key with no rule gives the string "nothing" instead of null.
        assertEquals("nothing", FileUtils.getFolderPath("PHOTOS"));
    }

    @Test
    public void listFilesInFolderKeepsOnlyItsOwnFiles() throws Exception {
        // Only a.jpg should come back: the .nomedia file and the file in the subfolder are left
        // out.
        File a = Host.file("d/a.jpg", 1);
        Host.file("d/.nomedia", 0);
        Host.file("d/sub/b.jpg", 1);
        File dir = a.getParentFile();
        assertEquals(asList(a), FileUtils.listFilesInFolder(dir.getPath(), "IMAGES"));
        // The cache key is the type key with LAST_MODIFIED appended, so "IMAGES" gives
        // "IMAGESLAST_MODIFIED"; the value is the folder's own lastModified, not a file's.
        assertEquals(dir.lastModified(), AppCache.Instance.get("IMAGESLAST_MODIFIED"));
        // A folder that does not exist throws IOException instead of returning an empty list.
        assertThrows(IOException.class, () -> FileUtils.listFilesInFolder(new File(dir, "none").getPath(), "X"));
    }

    @Test
    public void listVoiceNotesWalksSubfoldersLeavingOutNomedia() throws Exception {
        File top = Host.file("v/top.opus", 1);
        File n1 = Host.file("v/w1/n1.opus", 1);
        File n2 = Host.file("v/w2/deep/n2.opus", 1);
        Host.file("v/w1/.nomedia", 0);
        File dir = top.getParentFile();
        // Files are collected from subfolders at any depth, and a .nomedia inside a subfolder is
        // still left out; the results are compared as a set because no order is promised.
        List<File> notes = FileUtils.listVoiceNotes(dir.getPath(), "VOICENOTES");
        assertEquals(3, notes.size());
        assertEquals(new HashSet<>(asList(top, n1, n2)), new HashSet<>(notes));
        assertEquals(dir.lastModified(), AppCache.Instance.get("VOICENOTESLAST_MODIFIED"));
    }

    @Test
    public void formatFileSizeMovesUpAUnitOnlyPastEach1024() {
        // 0 stays in bytes and exactly 1024 stays "1024.00 Bytes", while 1025 / 1024 ≈ 1.0009
        // shows as "1.00 KB". 3 << 19 = 1,572,864 = 1.5 × 1,048,576 gives "1.50 MB", and TB is the
        // largest unit tried.
        assertEquals("0.00 Bytes", FileUtils.formatFileSize(0));
        assertEquals("1024.00 Bytes", FileUtils.formatFileSize(1024));
        assertEquals("1.00 KB", FileUtils.formatFileSize(1025));
        assertEquals("1024.00 KB", FileUtils.formatFileSize(1L << 20));
        assertEquals("1.50 MB", FileUtils.formatFileSize(3L << 19));
        assertEquals("1024.00 MB", FileUtils.formatFileSize(1L << 30));
        assertEquals("2.00 GB", FileUtils.formatFileSize(2L << 30));
        assertEquals("1024.00 GB", FileUtils.formatFileSize(1L << 40));
        assertEquals("1.50 TB", FileUtils.formatFileSize(3L << 39));
    }

    @Test
    public void sortFilesOrdersInPlaceByEachIdAndKeepsOrderForUnknownId() throws Exception {
        long now = System.currentTimeMillis();
        // Name, age and size each give another order
        File a = Host.file("s/a.jpg", 200);
        File b = Host.file("s/B.jpg", 100);
        File c = Host.file("s/c.jpg", 300);
        // a is oldest at 30 s ago, c is at 20 s and b is newest at 10 s.
        a.setLastModified(now - 30_000);
        b.setLastModified(now - 10_000);
        c.setLastModified(now - 20_000);
        List<File> files = asList(c, a, b);
        // The expected orders trace from the setup. Latest first is b, c, a. A to Z is a, B, c
        // with case ignored. Z to A is c, B, a. Biggest first is c (300), a (200), b (100).
        assertEquals(asList(b, c, a), sorted(files, R.id.sortLatestFirst));
        assertEquals(asList(a, c, b), sorted(files, R.id.sortEarliestFirst));
        assertEquals(asList(a, b, c), sorted(files, R.id.sortAlphabetically));
        assertEquals(asList(c, b, a), sorted(files, R.id.sortUnAlphabetically));
        assertEquals(asList(c, a, b), sorted(files, R.id.sortBigFileFirst));
        assertEquals(asList(b, a, c), sorted(files, R.id.sortSmallFileFirst));
        // refreshMenu is not a sort id, so the list keeps its original order.
        assertEquals(files, sorted(files, R.id.refreshMenu));
    }

    private static List<File> sorted(List<File> files, int id) {
        List<File> list = new ArrayList<>(files);
        // sortFiles must return the same list object it was given, sorted in place.
        assertSame(list, FileUtils.sortFiles(list, id));
        return list;
    }
}

/*
 * Robolectric tests for FileUtils sharing and copying. Sharing two files from an image folder must
 * start a chooser that wraps an ACTION_SEND_MULTIPLE intent, and its MIME type must follow the
 * folder type passed in. The STICKERS type first shows a confirmation dialog and shares as
 * image/webp only after its positive button. Copying a small file onto a larger existing file must
 * leave the target at the source's length. assertShared consumes the next started activity from
 * the activity's shadow, so each share call must be matched by exactly one check.
 */
package app.files.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.velsalor.alldrive.Host;
import com.velsalor.alldrive.activities.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The share type per folder, and copying onto an existing file. */
@RunWith(RobolectricTestRunner.class)
public class ShareCopyTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void shareSendsTheFolderTypeAndStickersAskFirst() throws Exception {
        BaseActivity activity = Host.launch().get();
        List<File> files = Arrays.asList(Host.file("WhatsApp/Media/WhatsApp Images/a.jpg", 1),
                Host.file("WhatsApp/Media/WhatsApp Images/b.jpg", 1));
        String[][] cases = {{"IMAGES", "image/*"}, {"VIDEOS", "video/*"}, {"GIFS", "video/*"},
                {"AUDIOS", "audio/*"}, {"DOCUMENTS", "*/*"}, {"VOICENOTES", "*/*"}};
        for (String[] c : cases) {
            FileUtils.shareFiles(activity, files, c[0]);
            assertShared(activity, c[1]);
        }

        FileUtils.shareFiles(activity, files, "STICKERS");
        // A sticker share starts nothing at once. A null here shows the chooser waits on the
        // dialog's answer.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread queue so the share started by the button click is delivered before
        // it is checked.
        Host.idle();
        assertShared(activity, "image/webp");
    }

    @Test
    public void copyOntoAnExistingFileReplacesItsContent() throws Exception {
        File source = Host.file("src.bin", 3);
        File target = Host.file("dst.bin", 2000);
        FileUtils.copyFile(source, target);
        // The source is 3 bytes and the target was 2000. A length of 3 shows the old bytes are
        // dropped rather than left past the new end.
        assertEquals(3, target.length());
    }

    private static void assertShared(BaseActivity activity, String type) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(type, share.getType());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // Index 1 is b.jpg, so the files keep their order in the stream list. The space in
        // "WhatsApp Images" must appear as %20 in the content URI.
        assertEquals("content://com.velsalor.alldrive/external/WhatsApp/Media/WhatsApp%20Images/b.jpg", uris.get(1).toString());
    }
}

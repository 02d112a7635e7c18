/*
 * Writes small real PNG and JPEG files and checks that ImageDimensionReader reports their pixel
 * width and height, and that a text file makes the constructor throw IOException. Native graphics
 * mode lets BitmapFactory actually parse the file headers.
 */
package app.files.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/** Real decoding (native graphics): the legacy stand-in reports 100 x 100 for any file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDimensionReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsPngAndJpegSizesAndRejectsText() throws IOException {
        // Width and height differ (7 x 3) so that swapped fields would fail the test.
        ImageDimensionReader png = new ImageDimensionReader(image("a.png", Bitmap.CompressFormat.PNG, 7, 3));
        assertEquals(7, png.getWidth());
        assertEquals(3, png.getHeight());
        ImageDimensionReader jpeg = new ImageDimensionReader(image("b.jpg", Bitmap.CompressFormat.JPEG, 40, 25));
        assertEquals(40, jpeg.getWidth());
        assertEquals(25, jpeg.getHeight());

        // BitmapFactory cannot read a size from text, so outWidth stays at or below zero and the
        // reader throws.
        File text = tmp.newFile("c.txt");
        Files.write(text.toPath(), "not an image".getBytes());
        assertThrows(IOException.class, () -> new ImageDimensionReader(text));
    }

    private File image(String name, Bitmap.CompressFormat format, int w, int h) throws IOException {
        File f = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A blank bitmap of the requested size is compressed at quality 90, which PNG ignores;
            // try-with-resources closes the stream before the file is read.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        }
        return f;
    }
}

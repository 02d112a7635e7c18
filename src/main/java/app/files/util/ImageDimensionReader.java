package app.files.util;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;

/**
 * Reads the pixel size of an image file without decoding its pixels.
 */
public class ImageDimensionReader {

    private final int width;
    private final int height;

    public ImageDimensionReader(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read; no bitmap is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Unable to read image size: " + file.getName());
        }
        width = options.outWidth;
        height = options.outHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

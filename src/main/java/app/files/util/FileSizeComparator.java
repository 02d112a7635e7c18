package app.files.util;

import java.io.File;
import java.util.Comparator;

public class FileSizeComparator implements Comparator<File> {
    @Override
    public int compare(File f1, File f2) {
        long f1ms = f1.length(), f2sm = f2.length();
        // Ascending size, smallest first; missing files have length 0.
        return f1ms < f2sm ? -1 : f1ms == f2sm ? 0 : 1;
    }
}

/*
 * Orders files by byte length, smallest first; files that don't exist report length 0 and sort
 * first.
 */
package app.files.util;

import java.io.File;
import java.util.Comparator;

public class FileSizeComparator implements Comparator<File> {
    @Override
    public int compare(File f1, File f2) {
        long f1Size = f1.length(), f2Size = f2.length();
        return f1Size < f2Size ? -1 : f1Size == f2Size ? 0 : 1;
    }
}

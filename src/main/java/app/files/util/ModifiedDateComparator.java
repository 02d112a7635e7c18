package app.files.util;

import java.io.File;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

//this class helps in deciding which file comes first when array list is sorted
//comparison is based on modified date of both file
//the latest modified file comes first
public class ModifiedDateComparator implements Comparator<File> {
    /**
     * Caches each file's time so one sort reads it once and stays consistent if a file changes
     * mid-sort; the cache is never cleared, so a reused instance keeps old times.
     */
    public final Map<File, Long> fileDates = new HashMap<>();

    @Override
    public int compare(File f1, File f2) {
        Long f1ms = fileDates.get(f1), f2ms = fileDates.get(f2);
        if (f1ms == null) fileDates.put(f1, f1ms = f1.lastModified());
        if (f2ms == null) fileDates.put(f2, f2ms = f2.lastModified());
        // Reversed order puts newest first; a missing file reports 0 and sorts last.
        return f2ms.compareTo(f1ms);
    }
}

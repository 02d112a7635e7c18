package app.files.util;

import java.io.File;
import java.util.Comparator;

public class NameComparator implements Comparator<File> {
    @Override
    public int compare(File f1, File f2) {
        // A to Z, ignoring letter case; reverse the comparator for Z to A.
        return f1.getName().compareToIgnoreCase(f2.getName());
    }
}

package app.files.util;

import java.io.File;
import java.util.List;

// Compares two lists of files: items by equality, contents by file name.
@SuppressWarnings("SuspiciousMethodCalls")
public class FileDiffCallback extends g.s.d.f_2.b {

    public List<File> newFiles , oldFiles;

    /**
     * The new list comes first here, unlike the item-position order below.
     */
    public FileDiffCallback(List<File> newFiles, List<File> oldFiles){
        this.newFiles = newFiles;
        this.oldFiles = oldFiles;
    }

    @Override
    public int a() {
        return newFiles.size();
    }

    @Override
    public int b() {
        return oldFiles.size();
    }

    @Override
    public Object c(int oldItemPosition, int newItemPosition) {
        return super.c(oldItemPosition, newItemPosition);
    }

    @Override
    public boolean a(int oldItemPosition, int newItemPosition) {
        return oldFiles.get(oldItemPosition).equals(newFiles.get(newItemPosition));
    }

    @Override
    public boolean b(int oldItemPosition, int newItemPosition) {
        // Case-insensitive, so a rename that changes only letter case counts as unchanged
        // contents.
        return oldFiles.get(oldItemPosition).getName().equalsIgnoreCase(
                newFiles.get(newItemPosition).getName());
    }
}

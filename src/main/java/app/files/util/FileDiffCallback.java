/*
 * Supplies DiffUtil with the sizes of two file lists and per-position comparisons between them, so
 * it can work out the row changes from old to new. Both lists are held by reference and read by
 * position, so they must not change while a diff runs.
 */
package app.files.util;

import androidx.recyclerview.widget.DiffUtil;

import java.io.File;
import java.util.List;

// Compares two lists of files: items by equality, contents by file name.
@SuppressWarnings("SuspiciousMethodCalls")
public class FileDiffCallback extends DiffUtil.Callback {

    public List<File> newFiles , oldFiles;

    /**
     * The argument order is the new list first, then the old one.
     */
    public FileDiffCallback(List<File> newFiles, List<File> oldFiles){
        this.newFiles = newFiles;
        this.oldFiles = oldFiles;
    }

    @Override
    public int getNewListSize() {
        return newFiles.size();
    }

    @Override
    public int getOldListSize() {
        return oldFiles.size();
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Defers to the base class, which gives no partial-change payload, so a changed row
        // rebinds in full.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldFiles.get(oldItemPosition).equals(newFiles.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Case is ignored, so renaming a.jpg to A.JPG counts as unchanged contents.
        return oldFiles.get(oldItemPosition).getName().equalsIgnoreCase(
                newFiles.get(newItemPosition).getName());
    }
}

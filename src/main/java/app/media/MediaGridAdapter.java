package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.velsalor.alldrive.R;
import com.velsalor.alldrive.activities.BaseActivity;

import app.files.util.FileDiffCallback;
import app.files.util.ImageDimensionReader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells for the files of one folder. Works on the fragment's own list object, and keeps the
 * selection per position, moved with its files when the list is refilled.
 */
public class MediaGridAdapter extends RecyclerView.Adapter<MediaGridAdapter.MediaViewHolder> {

    // Thumbnails are decoded down to about this many pixels per side
    private static final int THUMB_SIZE = 256;

    private final String fragmentName;
    private final BaseActivity activity;
    private final List<File> files;
    private final SelectionListener listener;
    private final SparseBooleanArray selectedItems = new SparseBooleanArray();

    public MediaGridAdapter(String fragmentName, BaseActivity activity, List<File> files,
                            SelectionListener listener) {
        this.fragmentName = fragmentName;
        this.activity = activity;
        // Kept as is, not copied: the fragment reads and refills the same list.
        this.files = files;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false);
        final MediaViewHolder holder = new MediaViewHolder(view);
        view.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && listener != null) {
                listener.onItemSelected(position);
            }
            return true;
        });
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && listener != null) {
                listener.onItemClicked(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        File file = files.get(position);
        holder.nameView.setText(file.getName());
        Bitmap thumb = decodeSampled(file, THUMB_SIZE);
        if (thumb != null) {
            holder.imageView.setImageBitmap(thumb);
        } else {
            // Not an image (or unreadable): show the placeholder
            holder.imageView.setImageResource(R.drawable.ic_file_placeholder);
        }
        holder.selectedView.setVisibility(selectedItems.get(position) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Diffs against the held list before anything refills it, then refills that list in place.
     */
    public void updateFiles(List<File> newFiles) {
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new FileDiffCallback(newFiles, files));
        List<File> selected = getSelectedFiles();
        // Same object as the held list: it already has the new contents
        if (newFiles != files) {
            files.clear();
            files.addAll(newFiles);
        }
        // The selection follows its files to their new positions; a file no longer listed drops out
        selectedItems.clear();
        for (File file : selected) {
            int position = files.indexOf(file);
            if (position != -1) {
                selectedItems.put(position, true);
            }
        }
        diff.dispatchUpdatesTo(this);
    }

    public void toggleSelection(int position) {
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    // A new list of the selected files, in position order
    public List<File> getSelectedFiles() {
        List<File> selected = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            int position = selectedItems.keyAt(i);
            if (selectedItems.valueAt(i) && position < files.size()) {
                selected.add(files.get(position));
            }
        }
        return selected;
    }

    public void selectAll() {
        for (int i = 0; i < files.size(); i++) {
            selectedItems.put(i, true);
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    // Used after files were removed, when the old positions no longer apply
    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    // Decodes an image no larger than about maxSide pixels; null when the file is not an image.
    // The full-screen pager decodes its pages with it too.
    public static Bitmap decodeSampled(File file, int maxSide) {
        ImageDimensionReader size;
        try {
            size = new ImageDimensionReader(file);
        } catch (IOException e) {
            return null;
        }
        int sampleSize = 1;
        while (Math.max(size.getWidth(), size.getHeight()) / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Called by the grid: a long-press selects, a tap opens.
     */
    public interface SelectionListener {
        void onItemSelected(int position);

        void onItemClicked(int position);
    }

    public static class MediaViewHolder extends RecyclerView.ViewHolder {

        final ImageView imageView;
        final TextView nameView;
        final View selectedView;

        MediaViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.grid_item_image);
            nameView = itemView.findViewById(R.id.grid_item_name);
            selectedView = itemView.findViewById(R.id.grid_item_selected);
        }
    }
}

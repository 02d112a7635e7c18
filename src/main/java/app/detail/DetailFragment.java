/*
 * Shows the files of the folder the viewer was opened from in a swipeable pager, starting at the
 * page passed in the arguments. onCreateView reads the start position and origin key from the
 * arguments and copies that folder's current file list from the host activity's view model. It
 * hands the copy to an inline pager adapter, which decodes each page only when the pager asks for
 * it, bounded by the screen's longer side. Each page is a plain image view that is added to the
 * container on creation and removed on destroy, and a depth transformer animates the swipes.
 */
package app.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velsalor.alldrive.R;
import com.velsalor.alldrive.activities.BaseActivity;

import app.files.util.FileUtils;
import app.files.viewmodel.FileViewModel;
import app.media.MediaGridAdapter;
import app.view.transition.DepthPageTransformer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the files of the folder it was opened from, starting at imgPos.
 */
public class DetailFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog is built, or the dialog will not take
        // the detail style.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DetailImageStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail, container, false);
        ViewPager pager = view.findViewById(R.id.detail_pager);
        Bundle args = getArguments();
        // With no arguments the pager starts at page 0 with no origin, which leaves the list empty
        // and the pager with no pages.
        int imgPos = args != null ? args.getInt("imgPos", 0) : 0;
        String originFragment = args != null ? args.getString("originFragment") : null;

        // The origin folder's files, copied so later reloads do not change the page count
        final List<File> files = new ArrayList<>();
        // Only a BaseActivity host can supply the view model, so any other host or a missing
        // origin gives zero pages.
        if (originFragment != null && getActivity() instanceof BaseActivity) {
            FileViewModel viewModel = ((BaseActivity) getActivity()).getViewModel();
            // getValue reads whatever the live data holds at this moment, which is null if nothing
            // has loaded yet; in that case the list stays empty and does not fill in later.
            List<File> folderFiles = FileUtils.getFilesForType(viewModel, originFragment).getValue();
            if (folderFiles != null) {
                files.addAll(folderFiles);
            }
        }
        // The longer side bounds decoding in either orientation. For example, on a 1080 x 2340
        // screen a 4000-pixel-wide photo gets sample size 2, because 4000 / 1 > 2340 but 4000 / 2
        // = 2000 is not.
        final int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return files.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key object, so an identity
                // check is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setBackgroundColor(Color.BLACK);
                // Decoding runs on the main thread each time the pager creates this page; a file
                // that is not an image gives a null bitmap and an empty black page.
                imageView.setImageBitmap(MediaGridAdapter.decodeSampled(files.get(position), maxSide));
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The object is the view added in instantiateItem, so the cast always holds.
                container.removeView((View) object);
            }
        });
        pager.setPageTransformer(true, new DepthPageTransformer());
        // Passing false jumps straight to imgPos instead of scrolling through the earlier pages;
        // ViewPager clamps a position past the end to the last page.
        pager.setCurrentItem(imgPos, false);
        return view;
    }
}

/*
 * Shows the about screen: it inflates the layout, fills in the version line and makes the
 * developer email line open a mail composer. It also clears the subtitle of the activity's
 * toolbar. On every resume it passes that toolbar to FileUtils.setMenuVisibility with both flags
 * false.
 */
package app.media.grid;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.velsalor.alldrive.R;

import app.files.util.FileUtils;
import h.d.c.h.c;

public class AboutFragment extends Fragment {

    public Toolbar toolbar;
    public c logger = c.a();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // The toolbar is looked up on the result of getActivity(), not in the inflated view, so it must
        // exist outside this fragment's layout.
        toolbar = getActivity().findViewById(R.id.baseToolbar);
        toolbar.setSubtitle("");

        TextView versionView = view.findViewById(R.id.versionNumber);
        // The resource text and the fixed version number are joined with a single space.
        versionView.setText(getString(R.string.current_app_version).concat(" ").concat("4.0.6"));

        TextView developerEmailTextView = view.findViewById(R.id.about_dev_email);
        developerEmailTextView.setOnClickListener(v -> {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:developer@mail.example"));
                // setType alone would clear the mailto data, so setDataAndType keeps the URI and
                // adds the text/plain type.
                intent.setDataAndType(intent.getData(), "text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for AllDrive App");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"developer@mail.example"});
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                logger.a(e); //may happen if there's no email client configured
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on each resume, so coming back to this screen applies the call again after
        // other screens have changed the toolbar.
        FileUtils.setMenuVisibility(toolbar, false, false);
    }
}

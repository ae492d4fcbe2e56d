/*
 * Shows the About page and fills one TextView with the installed versionName that the
 * PackageManager reports for this app's own package.
 */
package com.tellevel.kivi.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevel.kivi.R;

public class AboutFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment manager adds the returned view to the
        // container.
        View currentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_about, container, false);
        TextView tvVersionName = (TextView) currentView.findViewById(R.id.tvCurrentVersionName);
        // getPackageInfo throws when the package cannot be found; any exception is printed, and
        // the label keeps its layout text.
        try {
            String versionName = getContext().getPackageManager().getPackageInfo(getContext()
                    .getPackageName(), 0).versionName;
            tvVersionName.setText(versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentView;
    }
}

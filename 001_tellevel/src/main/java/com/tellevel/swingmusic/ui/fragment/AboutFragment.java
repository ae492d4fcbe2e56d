/*
 * Inflates the about screen and fills its version label with the versionName that PackageManager
 * reports for this app's own package.
 */
package com.tellevel.swingmusic.ui.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevel.swingmusic.R;

public class AboutFragment extends Fragment
{

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // A new inflater is built from the activity instead of using the one passed in.
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View aboutView = layoutInflater.inflate(R.layout.fragment_about, container, false);
        TextView tvVersion = (TextView) aboutView.findViewById(R.id.tvCurrentVersionName);
        // getPackageInfo declares NameNotFoundException, so the lookup is wrapped. On any failure
        // the stack trace is printed, the label keeps whatever text the layout gives it, and the
        // view is still returned.
        try
        {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            String version = packageInfo.versionName;
            tvVersion.setText(version);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return aboutView;
    }
}

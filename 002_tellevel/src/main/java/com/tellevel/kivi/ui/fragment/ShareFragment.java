/*
 * Builds the share screen. onCreateView inflates the share layout and gives each of the two share
 * rows a click listener that holds this fragment. The Twitter listener calls shareOnTwitter, which
 * fills a ShareHelper.ShareContent with the app name, the share text, a target link and the logo
 * image. It then passes that content to the ShareHelper singleton together with a
 * ShareResultListener for the outcome.
 */
package com.tellevel.kivi.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellevel.kivi.R;
import com.tellevel.kivi.remote.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareFragment extends Fragment {
    private static final String TAG = FeedbackFragment.class.getSimpleName();

    static final String KIVI_URL = "http://www.app-site.example";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment manager adds the returned view to container
        // itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_share, container, false);

        view.findViewById(R.id.llFacebookShare).setOnClickListener(new FacebookShareClickListener(this));
        view.findViewById(R.id.llTwitterShare).setOnClickListener(new TwitterShareClickListener(this));

        return view;
    }

    final void shareOnTwitter(){
        ShareHelper.ShareContent shareContent = new ShareHelper.ShareContent();
        // Resources are read through the host activity, so this must run while the fragment is
        // attached, as it does when started from a click on its own view.
        shareContent.setTitle(getActivity().getResources().getString(R.string.app_name));
        shareContent.setText(getActivity().getResources().getString(R.string.share_content));
        shareContent.setTargetUrl("http://www.project-page.example/home");
        shareContent.setImage(new UMImage(getActivity(), R.mipmap.logo));

        ShareHelper.getInstance().share(getActivity(), SHARE_MEDIA.TWITTER, shareContent,
                new ShareResultListener(this));
    }
}

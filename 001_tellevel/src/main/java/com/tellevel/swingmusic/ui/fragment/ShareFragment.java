/*
 * Offers two share targets. The Facebook row opens the Facebook SDK ShareDialog with a link to
 * SITE_URL. The Twitter row builds a ShareManager.ShareContent with the app name, the share text,
 * an about-page URL and the logo image, and hands it to ShareManager for SHARE_MEDIA.TWITTER.
 * Neither path reports back to the screen: the Facebook dialog is shown without a callback, and
 * all three Twitter listener methods are empty.
 */
package com.tellevel.swingmusic.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.tellevel.swingmusic.R;
import com.tellevel.swingmusic.manager.ShareManager;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareFragment extends Fragment
{

    private static final String TAG = FeedbackFragment.class.getSimpleName();
    private static final String SITE_URL = "http://www.tuneapp.example";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View shareView = mInflater.inflate(R.layout.view_share, container, false);
        shareView.findViewById(R.id.llFacebookShare).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The content carries only the link, with no title or image set.
                ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(SITE_URL))
                        .build();
                // The dialog is built on the fragment, not the activity. Mode.AUTOMATIC lets the
                // SDK choose how the dialog is presented.
                ShareDialog shareDialog = new ShareDialog(ShareFragment.this);
                shareDialog.show(shareLinkContent, ShareDialog.Mode.AUTOMATIC);
            }
        });
        shareView.findViewById(R.id.llTwitterShare).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                shareToTwitter();
            }
        });
        return shareView;
    }

    private void shareToTwitter()
    {
        ShareManager.ShareContent shareContent = new ShareManager.ShareContent();
        // The title and text are read from string resources at click time, so they follow the
        // current locale.
        shareContent.setTitle(getActivity().getResources().getString(R.string.app_name));
        shareContent.setText(getActivity().getResources().getString(R.string.share_content));
        // This target URL is different from SITE_URL, which the Facebook path shares.
        shareContent.setTargetUrl("http://site.tuneapp.example/about");
        shareContent.setImage(new com.umeng.socialize.media.UMImage(getActivity(), R.mipmap.logo));
        // The success, error and cancel callbacks are all empty, so the user sees nothing here
        // about how the share ended.
        ShareManager.getInstance().shareContent(getActivity(), SHARE_MEDIA.TWITTER, shareContent, new UMShareListener()
        {
            @Override
            public void onResult(SHARE_MEDIA share_media)
            {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable)
            {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media)
            {

            }
        });
    }

}

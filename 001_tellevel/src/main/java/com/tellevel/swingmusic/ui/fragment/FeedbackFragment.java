/*
 * Collects feedback from seven issue checkboxes and a free-text box and posts it to the feedback
 * endpoint. A tap on submit runs submitFeedback, which refuses an empty selection with a toast and
 * otherwise turns the checked boxes into issue codes. submitAndReset then sends those codes and
 * clears the form. sendFeedback builds the request parameters and shows a toast for the server's
 * answer. The form is cleared right after the request is started, before any answer arrives.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.tellevel.heroescapelib.datasource.PojoCallbackAdapter;
import com.tellevel.heroescapelib.datasource.ResponseStatus;
import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.heroescapelib.core.account.SessionManager;
import com.tellevel.heroescapelib.pojo.User;
import com.tellevel.swingmusic.R;
import com.tellevel.swingmusic.constants.ServerUrls;
import com.tellevel.swingmusic.pojo.Feedback;
import com.tellevel.swingmusic.repository.FeedbackRemote;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedbackFragment extends Fragment
{

    private static final String TAG = FeedbackFragment.class.getSimpleName();
    private EditText mEtFeedback;
    private CheckBox mCbCrashFreq;
    private CheckBox mCbUnableToPlay;
    private CheckBox mCbDownloadBugs;
    private CheckBox mCbDonotLikeTracks;
    private CheckBox mCbPoorUI;
    private CheckBox mCbHighBaterryConsum;
    private CheckBox mCbOthers;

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
        View feedBackView = mInflater.inflate(R.layout.fragment_feedback, container, false);
        mEtFeedback = (EditText) feedBackView.findViewById(R.id.etFeedback);
        mCbCrashFreq = (CheckBox) feedBackView.findViewById(R.id.cbCrashFreq);
        mCbUnableToPlay = (CheckBox) feedBackView.findViewById(R.id.cbUnableToPlay);
        mCbDownloadBugs = (CheckBox) feedBackView.findViewById(R.id.cbDownloadBugs);
        mCbDonotLikeTracks = (CheckBox) feedBackView.findViewById(R.id.cbDonotLikeTracks);
        mCbPoorUI = (CheckBox) feedBackView.findViewById(R.id.cbPoorUI);
        mCbHighBaterryConsum = (CheckBox) feedBackView.findViewById(R.id.cbHighBaterryConsum);
        mCbOthers = (CheckBox) feedBackView.findViewById(R.id.cbOthers);
        feedBackView.findViewById(R.id.tbSubmit).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                submitFeedback();
            }
        });
        return feedBackView;
    }

    private void submitFeedback()
    {
        // Only the checkboxes gate submission. The text box may be empty, while text typed with no
        // box checked is refused.
        if (!mCbCrashFreq.isChecked() && !mCbUnableToPlay.isChecked() && !mCbDownloadBugs.isChecked()
                && !mCbDonotLikeTracks.isChecked() && !mCbPoorUI.isChecked() && !mCbHighBaterryConsum.isChecked()
                && !mCbOthers.isChecked())
        {
            Toast.makeText(getActivity(), getResources().getString(R.string.select_at_least_one_issue), Toast.LENGTH_SHORT).show();
        }
        else
        {
            String additionalContent = mEtFeedback.getText().toString();
            // Codes are appended in the fixed order of the checks below, whatever order the boxes
            // were clicked in. Checking others and then crashes still gives ["frequent_crashes",
            // "others"].
            List<String> issuesList = new ArrayList<>();

            if (mCbCrashFreq.isChecked())
            {
                issuesList.add("frequent_crashes");
            }
            if (mCbUnableToPlay.isChecked())
            {
                issuesList.add("many_musics_cannot_play");
            }
            if (mCbDownloadBugs.isChecked())
            {
                issuesList.add("download_exception");
            }
            if (mCbDonotLikeTracks.isChecked())
            {
                issuesList.add("donot_like_musics_provided");
            }
            if (mCbPoorUI.isChecked())
            {
                issuesList.add("ui_discomfort");
            }
            if (mCbHighBaterryConsum.isChecked())
            {
                issuesList.add("high_power_consumption");
            }
            if (mCbOthers.isChecked())
            {
                issuesList.add("others");
            }
            // toArray(new String[0]) returns an array sized to the list, so it holds one entry per
            // checked box, and at least one on this branch.
            submitAndReset(issuesList.toArray(new String[0]), additionalContent);
        }
    }

    /**
     * The values are sent first, then the text is cleared and all seven boxes are unchecked.
     * sendFeedback has already read the array and the text string into request parameters, so the
     * reset does not change what goes out.
     */
    private void submitAndReset(String[] mainIssue, String additionalContent)
    {
        sendFeedback(mainIssue, additionalContent);
        mEtFeedback.setText("");
        mCbCrashFreq.setChecked(false);
        mCbUnableToPlay.setChecked(false);
        mCbDownloadBugs.setChecked(false);
        mCbDonotLikeTracks.setChecked(false);
        mCbPoorUI.setChecked(false);
        mCbHighBaterryConsum.setChecked(false);
        mCbOthers.setChecked(false);
    }

    private void sendFeedback(String[] mainIssue, String additionalContent)
    {
        PojoCallbackAdapter pojoCallBack = new PojoCallbackAdapter();
        pojoCallBack.setUrl(ServerUrls.ApiEndpoints.submitFeedbackUrl);
        // Arrays.toString joins the codes into one bracketed, comma-separated value. For example,
        // ["frequent_crashes", "others"] is sent as "[frequent_crashes, others]".
        pojoCallBack.addParam("mainIssue", Arrays.toString(mainIssue));
        pojoCallBack.addParam("additionalContent", additionalContent);
        // If the version lookup throws, the versionName parameter is left out and the request is
        // still sent.
        try
        {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            pojoCallBack.addParam("versionName", versionName);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        pojoCallBack.addParam("countryCode", DeviceInfo.getCountryCode());
        User sessionUser = SessionManager.getInstance().getUser();
        // With no session user, the request carries userId "tourist".
        String userId = "tourist";
        if (sessionUser != null)
        {
            userId = sessionUser.getUserId();
        }
        pojoCallBack.addParam("userId", userId);
        new FeedbackRemote().submit(pojoCallBack, new ResponseStatus<Feedback>()
        {
            @Override
            public void onSuccess(Feedback result, String...Tips)
            {
                // The answer can come after the user has left the screen.
                if (!isAdded()) return;
                Toast.makeText(getActivity(), getResources().getString(R.string.feed_back_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String msg, int code)
            {
                // Any failure message or code gives the same generic network-error toast.
                if (!isAdded()) return;
                Toast.makeText(getActivity(), getResources().getString(R.string.net_work_error), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/*
 * MainActivity is the app's home screen: a left drawer of ten items and one container,
 * flMainFragmentContainer, whose content changes with the chosen item. onCreate builds the
 * fragments once and shows the home fragment. loadAlbumArt then wires the drawer, and
 * initRotationAnimator acts on flags in the launch intent. The shown fragment is tracked in
 * currentFragment, and drawer highlighting is driven by the index shared by leftMenuItemHolders
 * and selectLeftMenuItem. Static fields expose the live activity and a Facebook callback manager.
 * onActivityResult sends results either to share statistics or to that manager, and leaving the
 * screen takes two back presses within two seconds.
 */
package com.tellevel.kivi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.tellevel.advertisementlib.AdLoader2;
import com.tellevel.analytics.EventTracker;
import com.tellevel.heroescapelib.core.account.SessionManager;
import com.tellevel.heroescapelib.device.BlurUtils;
import com.tellevel.heroescapelib.device.FragmentSwitcher;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.device.NumberUtil;
import com.tellevel.heroescapelib.pojo.User;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.ui.activity.MusicPlayActivity;
import com.tellevel.kivimusicplayer.ui.activity.MusicShowActivity;
import com.tellevel.kivimusicplayer.ui.fragments.MusicMainFragment;
import com.tellevel.messagerbird.analytics.EventFactory;
import com.tellevel.messagerbird.model.Message;
import com.tellevel.kivi.stats.StatsEventBuilder;
import com.tellevel.kivi.update.UpdateChecker;
import com.tellevel.kivi.pojo.Trending;
import com.tellevel.kivi.ui.activity.LoginActivity;
import com.tellevel.swingmusic.ui.activity.MediaComposeActivity;
import com.tellevel.kivi.ui.activity.MusicSearchActivity;
import com.tellevel.kivi.ui.activity.MusicTrendingDetailsActivity;
import com.tellevel.kivi.ui.fragment.AboutFragment;
import com.tellevel.kivi.ui.fragment.DownloadFragment;
import com.tellevel.kivi.ui.fragment.FeedbackFragment;
import com.tellevel.kivi.ui.fragment.PiazzaFragment;
import com.tellevel.kivi.ui.fragment.SettingFragment;
import com.tellevel.kivi.ui.fragment.ShareFragment;
import com.tellevel.kivi.ui.fragment.VideoListFragment;
import com.tellevel.kivi.ui.trending.ShareDialogHelper;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds on MusicShowActivity, which provides adjustToMusicFloatView and requestPermission;
 * onFloatViewShown is overridden below to keep the layout matched to the floating music view.
 */
public class MainActivity extends MusicShowActivity {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Set in onCreate and reset to null in onDestroy, so other code finds this activity only while
     * it is alive and must expect null otherwise.
     */
    public static MainActivity instance;

    // UI references
    private DrawerLayout drawerLayout;
    /**
     * One holder per drawer item, indexed 0 to 9. The index is also the argument each item passes
     * to selectLeftMenuItem.
     */
    private LeftMenuItemHolder[] leftMenuItemHolders;
    /**
     * Each fragment is created once in onCreate and reused on every switch. currentFragment is the
     * one on screen and is compared by reference before any switch.
     */
    private Fragment currentFragment, homeFragment, musicFragment, downloadsFragment, settingsFragment,
            aboutFragment, feedbackFragment, supportFragment, videosFragment;
    private TextView userNameView, toolbarTitle;
    private ImageView userAvatarView;
    private View downloadsMenuItem;

    /**
     * Created in onCreate. onActivityResult forwards to it every result whose request code is not
     * 9008.
     */
    public static CallbackManager callbackManager = null;

    protected boolean loaded = false;
    /**
     * Milliseconds of the back press that last showed the exit toast. It starts at 0, so the first
     * press always shows the toast.
     */
    protected long lastBackPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        musicFragment = new MusicMainFragment();
        homeFragment = new PiazzaFragment();
        downloadsFragment = new DownloadFragment();
        settingsFragment = new SettingFragment();
        feedbackFragment = new FeedbackFragment();
        supportFragment = new ShareFragment();
        aboutFragment = new AboutFragment();
        videosFragment = new VideoListFragment();
        // Passing null as the current fragment shows home with nothing to replace. The fragment
        // that is returned becomes currentFragment, which the drawer listeners compare against
        // later.
        currentFragment = FragmentSwitcher.showFragment(this, R.id.flMainFragmentContainer, null, homeFragment);
        // Must be assigned before loadAlbumArt, because its closing selectLeftMenuItem(0) calls
        // drawerLayout.closeDrawers().
        drawerLayout = (DrawerLayout) findViewById(R.id.dlDrawerLayout);
        // Tapping the toolbar menu area opens the drawer from the left edge.
        findViewById(R.id.llMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        View toAddMusicView = findViewById(R.id.rlSearch);
        toolbarTitle = (TextView) findViewById(R.id.tvTopBarContent);
        // The search area opens MusicSearchActivity instead of changing the fragment shown in this
        // screen.
        toAddMusicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               MusicSearchActivity.start(MainActivity.this);
            }
        });
        loadAlbumArt();
        // Adjusts the fragment container for the floating music view. onFloatViewShown repeats
        // this call when that view appears later.
        adjustToMusicFloatView(findViewById(R.id.flMainFragmentContainer));
        requestPermission(null, Manifest.permission.READ_EXTERNAL_STORAGE, true);
        initRotationAnimator();
        // Starts an update check at each creation of this activity.
        UpdateChecker.getInstance().checkUpdate();
        callbackManager = CallbackManager.Factory.create();
        // A click listener makes the drawer root clickable, so taps on its empty area are consumed
        // there instead of reaching views behind the drawer.
        findViewById(R.id.rlLeftMenuRootContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //empty implementation
            }
        });
    }


    private void initRotationAnimator() {
        if (getIntent().getBooleanExtra("toPlayMusic",
                false)) {
            MusicPlayActivity.startWithMusic(this, (Music) null);
        }
        if (getIntent().getBooleanExtra("toDownload",
                false)) {
            // performClick runs the downloads listener: it highlights index 1, shows
            // downloadsFragment unless it is already current, and sets the downloads title.
            downloadsMenuItem.performClick();
        }

        if (getIntent().getBooleanExtra("toTrending",
                false)) {
            // The trending extra is cast to Trending directly, so whatever sends toTrending must
            // also put a serializable Trending under that key.
            MusicTrendingDetailsActivity.start(this, (Trending) getIntent().getSerializableExtra("trending"));
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm");
            // Local time formatted as month/day then hours:minutes, sent with the event as the
            // time the message was opened.
            final String timeToDisplay = sdf.format(new Date());
            // This message exists only to carry the show_trending action into the event built
            // below.
            Message message = new Message();
            message.setAction("show_trending");
            EventTracker.send(
                    EventFactory.getInstance().createMessageOpenedEvent(message, timeToDisplay));
        }
    }

    /**
     * Builds the ten drawer items. The index given to leftMenuItemHolders, selectLeftMenuItem and
     * the icon array in selectLeftMenuItem must be the same for each item.
     */
    private void loadAlbumArt() {
        // The loop in selectLeftMenuItem uses the same i for this array and for its icon array, so
        // both must hold ten entries.
        leftMenuItemHolders = new LeftMenuItemHolder[10];

        userNameView = (TextView) findViewById(R.id.tvUserName);
        userAvatarView = (ImageView) findViewById(R.id.ivUserAvatar);

        View homeMenuItem = findViewById(R.id.llLeftMenuHome);
        ImageView homeMenuItemIcon = (ImageView) findViewById(R.id.ivHomeIcon);
        TextView homeNameTv = (TextView) findViewById(R.id.tvLeftMenuHomeName);
        LeftMenuItemHolder homeItemHolder = new LeftMenuItemHolder();
        homeItemHolder.container = homeMenuItem;
        homeItemHolder.icon = homeMenuItemIcon;
        homeItemHolder.label = homeNameTv;
        leftMenuItemHolders[0] = homeItemHolder;
        homeMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLeftMenuItem(0);
                // The reference check means a second tap on the item already shown only
                // re-highlights it and resets the title.
                if (currentFragment != homeFragment) {
                    currentFragment = FragmentSwitcher.showFragment(MainActivity.this, R.id.flMainFragmentContainer, currentFragment, homeFragment);
                }
                // The home screen shows the app name as its title instead of a section name.
                toolbarTitle.setText(getResources().getString(R.string.app_name));
            }
        });


        downloadsMenuItem = findViewById(R.id.llLeftMenuDownloads);
        ImageView downloadsMenuItemIcon = (ImageView) findViewById(R.id.ivDownloadsIcon);
        TextView downloadsNameTv = (TextView) findViewById(R.id.tvLeftMenuDownloadsName);
        LeftMenuItemHolder downloadItemHolder = new LeftMenuItemHolder();
        downloadItemHolder.container = downloadsMenuItem;
        downloadItemHolder.icon = downloadsMenuItemIcon;
        downloadItemHolder.label = downloadsNameTv;
        leftMenuItemHolders[1] = downloadItemHolder;
        downloadsMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLeftMenuItem(1);
                if (currentFragment != downloadsFragment) {
                    currentFragment = FragmentSwitcher.showFragment(MainActivity.this, R.id.flMainFragmentContainer, currentFragment, downloadsFragment);
                }
                toolbarTitle.setText(getResources().getString(R.string.downloads));
            }
        });

        View allMusicMenuItem = findViewById(R.id.llLeftMenuMusic);
        ImageView allMusicMenuItemIcon = (ImageView) findViewById(R.id.ivMusicIcon);
        TextView allmusicNameTv = (TextView) findViewById(R.id.tvLeftMenuMusicName);
        LeftMenuItemHolder allmusicItemHolder = new LeftMenuItemHolder();
        allmusicItemHolder.container = allMusicMenuItem;
        allmusicItemHolder.icon = allMusicMenuItemIcon;
        allmusicItemHolder.label = allmusicNameTv;
        leftMenuItemHolders[2] = allmusicItemHolder;
        allMusicMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLeftMenuItem(2);
                if (currentFragment != musicFragment) {
                    currentFragment = FragmentSwitcher.showFragment(MainActivity.this, R.id.flMainFragmentContainer, currentFragment, musicFragment);
                }
                toolbarTitle.setText(getResources().getString(R.string.music));
            }
        });

        View settingsMenuItem = findViewById(R.id.llLeftMenuSetting);
        ImageView settingsMenuItemIcon = (ImageView) findViewById(R.id.ivSettingIcon);
        TextView settingsNameTv = (TextView) findViewById(R.id.tvLeftMenuSettingName);
        LeftMenuItemHolder settingsItemHolder = new LeftMenuItemHolder();
        settingsItemHolder.container = settingsMenuItem;
        settingsItemHolder.icon = settingsMenuItemIcon;
        settingsItemHolder.label = settingsNameTv;
        leftMenuItemHolders[3] = settingsItemHolder;
        settingsMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLeftMenuItem(3);
                if (currentFragment != settingsFragment) {
                    currentFragment = FragmentSwitcher.showFragment(MainActivity.this, R.id.flMainFragmentContainer, currentFragment, settingsFragment);
                }
                toolbarTitle.setText(getResources().getString(R.string.settings));
            }
        });

        View shareMenu = findViewById(R.id.llLeftMenuShare);
        ImageView shareMenuIcon = (ImageView) findViewById(R.id.ivShareIcon);
        TextView shareTextView = (TextView) findViewById(R.id.tvLeftMenuShareName);
        LeftMenuItemHolder shareItemHolder = new LeftMenuItemHolder();
        shareItemHolder.container = shareMenu;
        shareItemHolder.icon = shareMenuIcon;
        shareItemHolder.label = shareTextView;
        leftMenuItemHolders[4] = shareItemHolder;
        shareMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLeftMenuItem(4);
                // Sharing opens a dialog without switching fragments, so the highlight moves to
                // index 4 while the content and the title stay unchanged.
                new ShareDialogHelper().createShareDialog(MainActivity.this).show();
            }
        });

        View feedbackMenuItem = findViewById(R.id.llLeftMenuFeedback);
        ImageView feedbackMenuItemIcon = (ImageView) findViewById(R.id.ivFeedbackIcon);
        TextView feedbackNameTextView = (TextView) findViewById(R.id.tvLeftMenuFeedbackName);
        LeftMenuItemHolder feedbackItemHolder = new LeftMenuItemHolder();
        feedbackItemHolder.container = feedbackMenuItem;
        feedbackItemHolder.icon = feedbackMenuItemIcon;
        feedbackItemHolder.label = feedbackNameTextView;
        leftMenuItemHolders[5] = feedbackItemHolder;
        feedbackMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLeftMenuItem(5);
                if (currentFragment != feedbackFragment) {
                    currentFragment = FragmentSwitcher.showFragment(MainActivity.this, R.id.flMainFragmentContainer, currentFragment, feedbackFragment);
                }
                toolbarTitle.setText(getResources().getString(R.string.feedback));
            }
        });

        View aboutMenuItem = findViewById(R.id.llLeftMenuAbout);
        ImageView aboutMenuItemIcon = (ImageView) findViewById(R.id.ivAboutIcon);
        TextView aboutNameTextView = (TextView) findViewById(R.id.tvLeftMenuAboutName);
        LeftMenuItemHolder aboutItemHolder = new LeftMenuItemHolder();
        aboutItemHolder.container = aboutMenuItem;
        aboutItemHolder.icon = aboutMenuItemIcon;
        aboutItemHolder.label = aboutNameTextView;
        leftMenuItemHolders[6] = aboutItemHolder;
        aboutMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLeftMenuItem(6);
                if (currentFragment != aboutFragment) {
                    currentFragment = FragmentSwitcher.showFragment(MainActivity.this, R.id.flMainFragmentContainer, currentFragment, aboutFragment);
                }
                toolbarTitle.setText(getResources().getString(R.string.about));
            }
        });


        View MediaComposeMenuItem = findViewById(R.id.llLeftMediaCompose);
        ImageView MediaComposeMenuItemIcon = (ImageView) findViewById(R.id.ivMediaComposeIcon);
        TextView MediaComposeNameTextView = (TextView) findViewById(R.id.tvLeftMenuMediaComposeName);
        LeftMenuItemHolder MediaComposeItemHolder = new LeftMenuItemHolder();
        MediaComposeItemHolder.container = MediaComposeMenuItem;
        MediaComposeItemHolder.icon = MediaComposeMenuItemIcon;
        MediaComposeItemHolder.label = MediaComposeNameTextView;
        leftMenuItemHolders[7] = MediaComposeItemHolder;
        MediaComposeMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLeftMenuItem(7);
                // Like share and rate, this item highlights itself but opens a separate activity,
                // and currentFragment stays as it was.
                MediaComposeActivity.start(MainActivity.this);

            }
        });

        View rateMenuItem = findViewById(R.id.llLeftRate);
        ImageView rateMenuItemIcon = (ImageView) findViewById(R.id.ivRate);
        TextView rateNameTextView = (TextView) findViewById(R.id.tvLeftMenuRateName);
        LeftMenuItemHolder rateItemHolder = new LeftMenuItemHolder();
        rateItemHolder.container = rateMenuItem;
        rateItemHolder.icon = rateMenuItemIcon;
        rateItemHolder.label = rateNameTextView;
        leftMenuItemHolders[8] = rateItemHolder;
        rateMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLeftMenuItem(8);
                // Opens the rating page whose URL comes from NumberUtil. The shown fragment does
                // not change.
                NumberUtil.openUrl(MainActivity.this, NumberUtil.getRateUrl(MainActivity.this));
            }
        });
        // Built like the items above, with the icon and label looked up inline. Index 9 lines up
        // with the last icon in selectLeftMenuItem.
        View videosMenuItem = findViewById(R.id.llLeftMenuVideos);
        LeftMenuItemHolder videosItemHolder = new LeftMenuItemHolder();
        videosItemHolder.container = videosMenuItem;
        videosItemHolder.icon = (ImageView) findViewById(R.id.ivVideosIcon);
        videosItemHolder.label = (TextView) findViewById(R.id.tvLeftMenuVideosName);
        leftMenuItemHolders[9] = videosItemHolder;
        videosMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLeftMenuItem(9);
                if (currentFragment != videosFragment) {
                    currentFragment = FragmentSwitcher.showFragment(MainActivity.this, R.id.flMainFragmentContainer, currentFragment, videosFragment);
                }
                toolbarTitle.setText(getResources().getString(R.string.videos));
            }
        });
        // Highlights home to match the homeFragment that onCreate has already shown.
        selectLeftMenuItem(0);
    }

    /**
     * Highlights pos and resets all other items to the default style. drawerLayout.closeDrawers() runs first,
     * even when pos is then rejected.
     */
    private void selectLeftMenuItem(int pos) {
        // Every drawer item calls this method, so any selection also closes the drawer.
        drawerLayout.closeDrawers();

        // Order follows the holder indices 0 to 9. Reordering menu items means reordering this
        // array too.
        int[] menuItemDefaultIconResIds = new int[]{R.drawable.ic_home, R.drawable.ic_cloud_download_white_24dp, R.drawable.ic_library_music, R.drawable.ic_settings
                , R.drawable.ic_share, R.drawable.ic_create, R.drawable.ic_info, R.drawable.ic_music_video_black_24dp,
                R.drawable.ic_star_border_black_24dp, R.drawable.ic_ondemand_video};
        // For a value such as 10, the method logs and returns before any view is restyled, and the
        // previous highlight stays.
        if (pos > leftMenuItemHolders.length - 1) {
            Logger.debug(TAG, "pos cannot bigger than leftMenuItemViewHolders length!");
            return;
        }
        // Repaints all ten items on each call, so the previous selection need not be stored. For
        // example, with pos 2 item 2 gets the dark background, the label colour and the primary
        // icon colour, and items 0, 1 and 3 to 9 get the default background, the sub-label colour
        // and the secondary icon colour.
        for (int i = 0; i < leftMenuItemHolders.length; i++) {
            if (i == pos) {
                leftMenuItemHolders[i].container.setBackgroundColor(getResources().getColor(R.color.kivimusicplayer_colorPrimaryDark));
                leftMenuItemHolders[i].label.setTextColor(getResources().getColor(R.color.kivimusicplayer_text_labelColor));
                // The icon is rebuilt from the resource at the same index, with the colour
                // resource passed to BlurUtils.getTintedDrawable, instead of recolouring the
                // drawable the view already holds.
                Drawable left_dra = BlurUtils.getTintedDrawable(this, menuItemDefaultIconResIds[i], R.color.kivimusicplayer_icon_colorPrimary);
                leftMenuItemHolders[i].icon.setImageDrawable(left_dra);
            } else {
                leftMenuItemHolders[i].container.setBackgroundColor(getResources().getColor(R.color.kivimusicplayer_colorPrimary));
                leftMenuItemHolders[i].label.setTextColor(getResources().getColor(R.color.kivimusicplayer_text_labelSubColor));
                Drawable left_dra = BlurUtils.getTintedDrawable(this, menuItemDefaultIconResIds[i], R.color.kivimusicplayer_icon_colorSecond);
                leftMenuItemHolders[i].icon.setImageDrawable(left_dra );
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a login finished in LoginActivity shows in the drawer header
        // when the user comes back.
        User user = SessionManager.getInstance().getUser();
        if (user != null) {
            userNameView.setText(user.getName());
            // When the avatar URL is empty, no image load is started and the view keeps its
            // current image. Otherwise Picasso shows the default image until the download
            // finishes.
            if (!TextUtils.isEmpty(user.getAvatarUrl())) {
                Picasso.with(this).load(user.getAvatarUrl()).placeholder(R.drawable.defalut_user_img).into(userAvatarView);
            }
        } else {
            // With no user, the header shows the login label and the default avatar, loaded
            // through Glide.
            userNameView.setText(getResources().getString(R.string.login));
            Glide.with(this).load(R.drawable.defalut_user_img).into(userAvatarView);
        }
        // Set again on each resume; the new listener replaces the old one. The avatar opens
        // LoginActivity whether a user is logged in or not.
        userAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.startLogin(MainActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference keeps the destroyed activity from being reachable through
        // MainActivity.instance.
        instance = null;
        currentFragment = null;
        leftMenuItemHolders = null;
        // Hands this class's name to AdLoader2.applyConfig as the activity closes.
        AdLoader2.getInstance().applyConfig(getClass().getName());
    }

    @Override
    public void onBackPressed() {
        // Two-press exit. lastBackPressTime starts at 0, so a first press at 10000 ms shows the
        // toast and stores 10000. A second press at 11500 ms gives 1500, which is at most 2000, so
        // the activity finishes. A press at 12500 ms instead gives 2500, which shows the toast
        // again and resets the time.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, R.string.press_back_and_exit, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Finishes the activity, running its exit transition where the platform supports one.
            supportFinishAfterTransition();
        }
    }


    @Override
    protected void onFloatViewShown() {
        // The floating music view can appear after onCreate, so the container is adjusted again at
        // that point.
        super.onFloatViewShown();
        adjustToMusicFloatView(findViewById(R.id.flMainFragmentContainer));
    }

    /**
     * Groups the three views of one drawer item so that selectLeftMenuItem can restyle them. All
     * fields are filled in loadAlbumArt.
     */
    private class LeftMenuItemHolder {
        public View container;
        public ImageView icon;
        public TextView label;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the Twitter share; everything else goes to the Facebook callback manager
        if (requestCode == 9008) {
            Logger.debug(TAG, "requestCode:" + requestCode);
            // Only OK and CANCELED send a statistics event; any other result code for this request
            // is ignored.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    EventTracker.send(StatsEventBuilder.getInstance().musicDownloadShareEvent("twitter", "success"));
                    Toast.makeText(this, getResources().getString(R.string.thank_you), Toast.LENGTH_SHORT).show();
                    break;
                case Activity.RESULT_CANCELED:
                    EventTracker.send(StatsEventBuilder.getInstance().musicDownloadShareEvent("twitter", "cancel"));
                    break;
            }
        } else {
            // Results for every other request code go to the Facebook CallbackManager, which
            // passes them on to the Facebook callbacks registered with it.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}

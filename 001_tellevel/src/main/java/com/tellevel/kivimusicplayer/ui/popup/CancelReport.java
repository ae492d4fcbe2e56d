/*
 * Builds popup menus for a track inside a playlist, a stored track and a download task, each
 * inflated from the same popup layout at a fixed height of 80 or 120 dp. Every menu offers
 * add-to-playlist through AddToPlayListDialog. The delete entries differ: a playlist entry is
 * removed from its playlist after a confirm dialog, a stored track goes through
 * DeleteClickListener and DeleteConfirmListener back into deleteMusic, and a download task goes
 * straight to DownloadManager2. Results reach the caller through the Callback each method takes,
 * which deleteMusic and the download path check for null before use.
 */
package com.tellevel.kivimusicplayer.ui.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.DeviceInfo;
import com.tellevel.heroescapelib.download.DownloadManager2;
import com.tellevel.heroescapelib.core.download.DownloadTask2;
import com.tellevel.heroescapelib.event.EventDispatcher;
import com.tellevel.kivimusicplayer.R;
import com.tellevel.kivimusicplayer.MusicPlayerConfig;
import com.tellevel.kivimusicplayer.playlist.MusicManager;
import com.tellevel.kivimusicplayer.playlist.PlaylistManager;
import com.tellevel.kivimusicplayer.pojo.Music;
import com.tellevel.kivimusicplayer.pojo.PlayList;

public class CancelReport {

    public CancelReport() {

    }

    /**
     * The popup is focusable and has a transparent background drawable, so a touch outside it
     * dismisses it; the caller positions and shows it.
     */
    public PopupWindow createPlayListMenu(final Context context, final Music music, final PlayList playList, final Callback<PlayList> callback) {

        View view = LayoutInflater.from(context).inflate(R.layout.music_opreate_popwindow_layout, null);
        View addToPlayList = view.findViewById(R.id.tvAddToPlayList);
        View delete = view.findViewById(R.id.llDelete);

        // Width wraps the content, while the height is fixed at 80 dp converted to pixels for this
        // device.
        final PopupWindow menu = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, DeviceInfo.dpToPx(context,80), true);
        menu.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.total_transparent_bg));
        addToPlayList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.dismiss();
                new AddToPlayListDialog().createDialog(context, music).show();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {

            // Assigned from show(), so it is set before either button can be clicked; both buttons
            // dismiss through it.
            private AlertDialog deleteDialog;

            @Override
            public void onClick(View v) {
                deleteDialog = new AlertDialog.Builder(context)
                        .setTitle(R.string.kivimusicplayer_delete_music_tips_title)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteDialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteDialog.dismiss();
                                menu.dismiss();
                                // The caller's callback goes straight to PlaylistManager, so it
                                // receives the removal outcome unchanged.
                                PlaylistManager.getInstance().removeMusic(playList, music, callback);
                            }
                        })
                        .show();


            }
        });
        return menu;
    }

    /**
     * Uses a taller 120 dp popup that also has the make-video entry; its delete entry goes through
     * DeleteClickListener, which ends in deleteMusic on this instance.
     */
    public PopupWindow createMusicMenu(final Context context, final Music music, final Callback<Music> callback) {

        View view = LayoutInflater.from(context).inflate(R.layout.music_opreate_popwindow_layout, null);
        View addToPlayList = view.findViewById(R.id.tvAddToPlayList);
        View delete = view.findViewById(R.id.llDelete);
        View makeVideo = view.findViewById(R.id.llMakeVideo);


        final PopupWindow menu = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,DeviceInfo.dpToPx(context,120), true);
        menu.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.total_transparent_bg));
        addToPlayList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.dismiss();
                new AddToPlayListDialog().createDialog(context, music).show();
            }
        });

        makeVideo.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The target activity is looked up by name through MusicPlayerConfig; no
                // FLAG_ACTIVITY_NEW_TASK is set, so the context should be an Activity.
                Intent intent = new Intent(context, MusicPlayerConfig.findClass("MediaComposeActivity"));
                Bundle data = new Bundle();
                // The composer receives the track converted by createAndMappingToKiviMediaMusic,
                // stored as a Serializable under the key music.
                data.putSerializable("music", music.createAndMappingToKiviMediaMusic());
                intent.putExtras(data);
                context.startActivity(intent);

            }
        });


        delete.setOnClickListener(new DeleteClickListener(this, menu, context, music, callback));
        return menu;
    }

    /**
     * Package-private so DeleteConfirmListener can call it once the user confirms. The caller's
     * callback hears only about the file deletion; the database steps that follow report through
     * toasts and an event, not through it.
     */
    final void deleteMusic(final Context context, final Music music, final Callback<Music> callback) {
        MusicManager.getInstance().deleteMusic(music, new Callback<Music>() {
            @Override
            public void onSuccess(Music music, String... params) {
                //1.删除存储的音乐
                if (callback != null) {
                    callback.onSuccess(music, params);
                }
                Toast.makeText(context, context.getResources().getString(R.string.kivimusicplayer_delete_music_file_success), Toast.LENGTH_LONG).show();

                //2.删除music表里面的音乐数据
                MusicManager.getInstance().queryMusicByPath(music, new Callback<Music>() {
                    @Override
                    public void onSuccess(Music music2, String... params) {
                        if (music2 != null) {
                            MusicManager.getInstance().queryMusic(music2, new Callback<Music>() {
                                @Override
                                public void onSuccess(Music music3, String... params) {
                                    Toast.makeText(context, context.getResources().getString(R.string.kivimusicplayer_delete_music_db_success), Toast.LENGTH_LONG).show();
                                    // event 20005 announces the deleted music
                                    EventDispatcher.getInstance().dispatchEvent(20005, 0L, 0L, null);
                                }

                                @Override
                                public void onFailure(String msg, int code) {
                                    Toast.makeText(context, context.getResources().getString(R.string.kivimusicplayer_delete_music_db_fail), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {

                    }
                });
            }

            @Override
            public void onFailure(String msg, int code) {

                if (callback != null) {
                    // The manager's own message and code are dropped; the caller always gets this
                    // fixed text and -1.
                    callback.onFailure("can not delete the file", -1);
                }
                Toast.makeText(context, context.getResources().getString(R.string.kivimusicplayer_delete_music_file_fail), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Delete here calls resume, DownloadManager2's delete of the task, and reports that result to
     * the caller.
     */
    public PopupWindow createDownloadMenu(final Context context, final DownloadTask2 downloadTask, final Callback<DownloadTask2> callback) {

        View view = LayoutInflater.from(context).inflate(R.layout.music_opreate_popwindow_layout, null);
        View addToPlayList = view.findViewById(R.id.tvAddToPlayList);
        View delete = view.findViewById(R.id.llDelete);

        final PopupWindow menu = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, DeviceInfo.dpToPx(context,80), true);
        menu.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.total_transparent_bg));
        addToPlayList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.dismiss();
                // TODO 判断重复
                Music music = Music.createAndMappingMusicByDownloadTask(downloadTask);
                new AddToPlayListDialog().createDialog(context, music).show();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the stored-track delete, no confirm dialog is shown here; the request
                // starts on the first tap.
                menu.dismiss();


                DownloadManager2.getInstance().resume(downloadTask, new Callback<DownloadTask2>() {
                    @Override
                    public void onSuccess(DownloadTask2 downloadTask, String... params) {
                        if (callback != null) {
                            callback.onSuccess(downloadTask, params);
                        }
                        Toast.makeText(context, context.getResources().getString(R.string.kivimusicplayer_delete_success), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(String msg, int code) {

                        if (callback != null) {
                            // As in deleteMusic, a failure reaches the caller as the fixed text
                            // and -1, not as the manager's own message.
                            callback.onFailure("can not delete the file", -1);
                        }
                        Toast.makeText(context, context.getResources().getString(R.string.kivimusicplayer_delete_fail), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        return menu;
    }


}

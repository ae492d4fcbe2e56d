package com.tellevel.kivimusicplayer.api;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.core.download.DownloadTask2;
import com.tellevel.heroescapelib.device.FileUtils;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.device.StorageDirs;
import com.tellevel.kivimedialib.core.model.MediaInfo2;
import com.tellevel.kivimusicplayer.pojo.Music;

import java.io.File;

public class MusicFileNames {

    public static final String TAG = MusicFileNames.class.getSimpleName();

    /**
     * This is a regex for String.split. buildFileName writes the literal ^~^, and the two must
     * stay in step.
     */
    public static final String SEPARATOR = "\\^~\\^";

    /**
     * Creates a music object from a downloaded file whose name holds
     * id, title, artist and duration separated by ^~^.
     * @param file the downloaded file.
     * @param musicType selects the directory used as the music path.
     * @return the parsed music, or null if the name is not in that form.
     */
    public static Music parseMusicFile(File file, int musicType) {
        if (file == null) {
            return null;
        }

        String fileName = file.getName();
        if (fileName == null) {
            return null;
        }

        // Exactly four parts are required. A title containing ^~^ gives more parts. An empty
        // trailing duration gives three, because split drops trailing empty strings. Either way
        // the file is rejected.
        String[] infos = fileName.split(SEPARATOR);
        if (!isValidParts(infos)) {
            Logger.debug(TAG, "infos invalid:" + infos);
            return null;
        }
        String musicId = infos[0];
        String musicTitle = infos[1];
        String musicArtist = infos[2];
        String duration = infos[3];

        Music music = new Music();
        music.setMusicId(musicId);
        music.setDisplayName(musicTitle);
        music.setArtist(musicArtist);
        // An existing, non-empty file uses its own path as album. Otherwise a thumbnail URL is
        // built from the id.
        if (file.exists() && file.length() > 0) {
            music.setAlbum(file.getPath());
        } else {
            music.setAlbum("https://i.ytimg.com/vi/" + musicId + "/mqdefault.jpg");
        }

        if (duration != null) {
            try {
                // The name holds seconds, as the download requests write them, so "215" is 215
                // seconds. A non-number is logged and the duration is left unset.
                music.setDuration(Integer.parseInt(duration));
            } catch (Exception e) {
                Logger.error(TAG, "music duration invalid:" + duration);
            }
        }

        music.setPathType(1);

        // Types other than 0 and 1 leave the path unset.
        switch (musicType) {
            case 0:
                music.setPath(StorageDirs.getPublicVideoDir(AppContext.getInstance().context));
                break;
            case 1:
                music.setPath(StorageDirs.getPublicAudioDir(AppContext.getInstance().context));
                break;
        }
        // When the name gave no positive duration, it is read from the file at the full path, in
        // milliseconds, and divided by 1000.
        if (music.getDuration() <= 0) {
            music.setDuration(MediaInfo2.getDuration(new File(music.getFullPath())) / 1000);
        }

        return music;
    }

    /**
     * Builds the target file path for a download task.
     * @param task the task to get metadata from
     * @return the directory for the task's format type plus a file name joining
     * id, title, artist and duration with ^~^.
     */
    public static String buildFileName(DownloadTask2 task) {
        String musicId = task.getFileName();
        String title = FileUtils.sanitizeFileName(task.getTitle());
        String artist = FileUtils.sanitizeFileName((String) task.getExtras().get("singerName"));
        String duration = (String) task.getExtras().get("duration");
        StringBuffer sb = new StringBuffer();
        // A null duration extra is appended as "null", which parseMusicFile then logs as invalid.
        sb.append(musicId).append("^~^").append(title).append("^~^")
                .append(artist).append("^~^").append(duration);
        String fullname = sb.toString();
        String fullPath;
        // Format type 0 goes to the video directory. Every other type goes to audio.
        if (task.getStorageLocation() == 0) {
            fullPath = StorageDirs.getAlbumVideoDir() + "/" + fullname;
        } else {
            fullPath =  StorageDirs.getAlbumAudioDir() + "/" + fullname;
        }
        return fullPath;
    }

    private static boolean isValidParts(String[] parts) {
        return parts != null && parts.length == 4;
    }
}

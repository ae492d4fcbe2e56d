/*
 * Helpers over java.io.File: recursive size and delete, directory listings, file-name cleanup,
 * moving and copying files and assets, and saving a bitmap as JPEG. Size and delete recurse
 * through listFiles and treat a null listing as having no children. Every method that writes
 * creates missing parent directories first. The private copy closes both streams itself, so
 * callers hand their streams over to it.
 */
package com.tellevel.heroescapelib.device;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文件工具
 */
public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * 文件或目录的总字节数，不存在时为 0
     */
    public static long getSize(File file) {
        // A null or missing path is 0. A directory adds nothing for itself and sums its children
        // recursively, so only file lengths count.
        if (file == null || !file.exists())
            return 0;
        if (file.isFile())
            return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    public static long getSize(String path) {
        return getSize(new File(path));
    }

    /**
     * Unlike getSize, this does not descend into directories, and on a directory it returns
     * File.length, whose value is unspecified there.
     */
    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }

    /**
     * 例如 1536 得到 "1.5K"，3670016 得到 "3.5M"
     */
    public static String formatSize(long size) {
        // "0.#" keeps at most one decimal and drops a trailing zero, so 2048 gives "2K". 1023
        // gives "1023B" and 1024 gives "1K".
        DecimalFormat format = new DecimalFormat("0.#");
        if (size < 1024)
            return size + "B";
        if (size < 1024 * 1024)
            return format.format(size / 1024f) + "K";
        if (size < 1024 * 1024 * 1024)
            return format.format(size / 1024f / 1024f) + "M";
        // Everything from 1024^3 bytes up uses "G", so 2 TiB prints "2048G".
        return format.format(size / 1024f / 1024f / 1024f) + "G";
    }

    /**
     * 删除目录及其中所有文件
     */
    public static boolean deleteDirectory(String path) {
        return deleteRecursively(new File(path));
    }

    /**
     * Children go first because File.delete only removes empty directories. Failures on children
     * are ignored, so the result is false whenever anything inside remained or the path was
     * missing.
     */
    private static boolean deleteRecursively(File file) {
        if (!file.exists())
            return false;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Only a plain file is deleted; a directory or a missing path gives false.
        return file.isFile() && file.delete();
    }

    /**
     * 目录下所有文件的路径，目录不存在时为空列表
     */
    public static List<String> listPaths(String dirPath) {
        List<String> paths = new ArrayList<String>();
        // listFiles returns null when the path is not a readable directory, which gives the empty
        // list. Subdirectories are skipped, not descended into.
        File[] files = new File(dirPath).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile())
                    paths.add(file.getPath());
            }
        }
        return paths;
    }

    /**
     * 目录下所有文件的路径，最近修改的在前
     */
    public static List<String> listPathsByModified(String dirPath) {
        List<String> paths = new ArrayList<String>();
        File[] files = new File(dirPath).listFiles();
        if (files != null) {
            List<File> list = new ArrayList<File>(Arrays.asList(files));
            Collections.sort(list, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Newer files come first (b minus a). The sign is taken by comparison because
                    // casting the long difference to int could flip it for large gaps.
                    long diff = b.lastModified() - a.lastModified();
                    return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
                }
            });
            for (File file : list) {
                if (file.isFile())
                    paths.add(file.getPath());
            }
        }
        return paths;
    }

    /**
     * 把文件名中不能用的字符换成 "_"
     */
    public static String sanitizeFileName(String name) {
        if (name == null)
            return null;
        // Backslash, slash, colon, asterisk, question mark, double quote, angle brackets, pipe,
        // newline, carriage return and tab each become "_", and the result is then trimmed. For
        // example, "a/b:c " gives "a_b_c".
        return name.replaceAll("[\\\\/:*?\"<>|\\n\\r\\t]", "_").trim();
    }

    public static boolean moveFile(String fromPath, String toPath) {
        File from = new File(fromPath);
        File to = new File(toPath);
        // The parent is created before renameTo because a rename into a missing directory fails.
        if (to.getParentFile() != null && !to.getParentFile().exists())
            to.getParentFile().mkdirs();
        if (from.renameTo(to))
            return true;
        // 不同分区之间不能 rename，复制后删除
        try {
            InputStream in = new java.io.FileInputStream(from);
            try {
                // The source is deleted only after the copy finishes without an IOException. If
                // that delete fails, the result is false even though the destination already holds
                // the data.
                copy(in, new FileOutputStream(to));
            } finally {
                in.close();
            }
            return from.delete();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean existsInAppDir(Context context, String path) {
        return new File(path).exists();
    }

    /**
     * 把 assets 中的文件复制到 destPath
     */
    public static boolean copyAssetFile(Context context, String assetName, String destPath) {
        File dest = new File(destPath);
        if (dest.getParentFile() != null && !dest.getParentFile().exists())
            dest.getParentFile().mkdirs();
        try {
            // The asset name is relative to the assets folder. An IOException from open or from
            // copy is logged and gives false.
            InputStream in = context.getAssets().open(assetName);
            try {
                copy(in, new FileOutputStream(dest));
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            Logger.error(TAG, "copy asset " + assetName + " failed:" + e.getMessage());
            return false;
        }
    }

    public static boolean saveBitmap(String path, Bitmap bitmap) {
        if (bitmap == null)
            return false;
        File file = new File(path);
        if (file.getParentFile() != null && !file.getParentFile().exists())
            file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90 keeps no alpha channel. The stream is closed in every case, and a
            // failure to close is only printed.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1, then flushes. Both streams are closed even when
     * the copy fails.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.flush();
        } finally {
            in.close();
            out.close();
        }
    }
}

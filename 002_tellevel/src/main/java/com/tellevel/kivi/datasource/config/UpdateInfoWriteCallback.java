/*
 * Wraps a caller's Callback for a network UpdateInfo query. On success it passes the result to the
 * wrapped callback and then writes it as JSON to the given file. On failure it only forwards the
 * reason and code.
 */
package com.tellevel.kivi.datasource.config;

import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.kivi.pojo.config.UpdateInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import com.alibaba.fastjson.JSON;

class UpdateInfoWriteCallback implements Callback {
    final UpdateInfoDataSource owner;
    final Callback callback;
    final File file;

    UpdateInfoWriteCallback(UpdateInfoDataSource owner, Callback callback, File file) {
        this.owner = owner;
        this.callback = callback;
        this.file = file;
    }


    @Override
    public void onSuccess(Object o, String[] others) {
        writeAndNotify((UpdateInfo) o, others);
    }

    public void writeAndNotify(UpdateInfo updateInfo, String... others) {
        if (callback != null) {
            // The caller is notified before the write, so a write failure, which is only printed,
            // never reaches it.
            callback.onSuccess(updateInfo);
        }
        BufferedWriter writer = null;
        try {
            String updateJson = JSON.toJSONString(updateInfo);
            // FileWriter replaces any existing content, so the file holds only the latest result.
            writer = new BufferedWriter(new FileWriter(file));
            writer.write(updateJson);
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(String reason, int code) {
        if (callback != null) {
            callback.onFailure(reason, code);
        }
    }
}

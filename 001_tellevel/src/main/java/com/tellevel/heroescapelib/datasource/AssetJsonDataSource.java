/*
 * Reads a JSON file from the app's assets and turns its data array into a list of T, using the
 * parsing hooks getDataArray, parseArray and getOthers inherited from AbstractDataSource.
 * queryList reports through a Callback, while loadListFromAsset returns the list directly, or null
 * on any error. The file name comes from the fileName field or from the table name in QueryParams,
 * and the two methods choose between them in opposite order. Both need AppContext's context to be
 * set before they run. Every write, single-item and cancel override here is empty.
 */
package com.tellevel.heroescapelib.datasource;

import android.text.TextUtils;

import com.tellevel.heroescapelib.AppContext;
import com.tellevel.heroescapelib.device.Logger;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 读取assets方式，具体规范查看{@link AbstractDataRequest}
 */

public abstract class AssetJsonDataSource<T> extends AbstractDataSource<T> {
    private static final String TAG = AssetJsonDataSource.class.getSimpleName();

    /**
     * assets 中的文件名
     */
    protected String fileName;

    /**
     * Empty, so the delegate is never called and a caller waiting on it gets no answer; the same
     * holds for the other write overrides and for queryOne below.
     */
    @Override
    public void insertByParams(QueryParams dataProvider, Callback<T> delegate) {
    }

    @Override
    public void deleteByParams(QueryParams dataProvider, Callback<T> delegate) {
    }

    @Override
    public void updateByParams(QueryParams dataProvider, Callback<T> delegate) {
    }

    @Override
    public void insert(T obj, Callback<T> delegate) {
    }

    /**
     * Returns no extra fields, so queryList passes null as the second onSuccess argument unless a
     * subclass overrides this.
     */
    @Override
    protected String[] getOthers(JSONObject jsonObject) {
        return null;
    }

    @Override
    public void delete(T obj, Callback<T> delegate) {
    }

    @Override
    public void update(T obj, Callback<T> delegate) {
    }

    @Override
    public void queryOne(Callback<T> delegate, QueryParams dataProvider, Class<T> genericityClass) {
    }

    @Override
    public void queryList(Callback<List<T>> delegate, QueryParams dataProvider, Class<T> genericityClass) {
        // Fails early when both are null or neither gives a name. An empty fileName with no provider still reaches
        // open() and reports through the IOException branch.
        if (this.fileName == null && dataProvider == null) {
            Logger.error(TAG, "url and dataCondition all null!");
            if (delegate != null)
                delegate.onFailure("url and dataCondition all null!", -1);
            return;
        }
        String fileName = this.fileName;
        // A non-empty table name wins over the configured fileName: with fileName "a.json" and
        // table name "b.json", "b.json" is opened.
        if (dataProvider != null && !TextUtils.isEmpty(dataProvider.getTableName())) {
            fileName = dataProvider.getTableName();
        }
        if (fileName == null) {
            Logger.error(TAG, "fileName is null!");
            if (delegate != null)
                delegate.onFailure("fileName is null!", -1);
            return;
        }
        BufferedReader bufferedReader = null;
        try {
            StringBuilder stringBuilder = new StringBuilder("");
            String line = null;

            // Lines are joined without separators, which JSON parsing tolerates because line
            // breaks are only whitespace between tokens.
            InputStreamReader inputStreamReader = new InputStreamReader(AppContext.getInstance().context.getResources().getAssets().open(fileName));

            bufferedReader = new BufferedReader(inputStreamReader);
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            JSONObject jsonObject = new JSONObject(stringBuilder.toString());
            List<T> result = parseArray(getDataArray(jsonObject), genericityClass);
            if (delegate != null)
                delegate.onSuccess(result, getOthers(jsonObject));
        } catch (IOException e) {
            e.printStackTrace();
            if (delegate != null)
                delegate.onFailure("file stream " + fileName + " from asset exception", e instanceof FileNotFoundException ? 404 : -1);
        } catch (JSONException e) {
            e.printStackTrace();
            if (delegate != null)
                delegate.onFailure("parseJson " + fileName + " from asset exception", -1);
        } finally {
            // Closing the outer reader also closes the asset stream; if open() itself failed, the
            // reader is still null and nothing is closed.
            try {
                if (bufferedReader != null)
                    bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronous variant that returns null instead of reporting errors: every exception,
     * including a missing file or bad JSON, is printed and swallowed.
     */
    public List<T> loadListFromAsset(QueryParams dataProvider, Class<T> genericityClass) {
        List<T> list = null;
        // Unlike queryList, an empty fileName counts as unset here, and the provider's table name
        // is used only when fileName is empty, so a configured fileName takes priority.
        if (TextUtils.isEmpty(this.fileName) && dataProvider == null) {
            Logger.error(TAG, "url is empty and dataCondition is null!");
            return list;
        }
        String fileName = this.fileName;
        // 未配置文件名时使用查询条件中的名称
        if (TextUtils.isEmpty(fileName) && dataProvider != null) {
            fileName = dataProvider.getTableName();
        }
        BufferedReader bufferedReader = null;
        try {
            StringBuilder stringBuilder = new StringBuilder("");
            String line = null;

            InputStreamReader inputStreamReader = new InputStreamReader(AppContext.getInstance().context.getResources().getAssets().open(fileName));

            bufferedReader = new BufferedReader(inputStreamReader);
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            JSONObject jsonObject = new JSONObject(stringBuilder.toString());
            list = parseArray(getDataArray(jsonObject), genericityClass);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null)
                    bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    @Override
    public void cancel(String tag) {
    }

    @Override
    public void cancelAll() {
    }
}

/*
 * Runs create, read, update and delete operations for entity type T through one LiteOrm database
 * shared by all instances. Object-based methods hand the entity straight to LiteOrm and treat a
 * positive return value as success. Condition-based methods read maps from a PojoCallbackAdapter
 * and turn them into a raw SQLite update or a LiteOrm QueryBuilder. In those, plain conditions are
 * ANDed, or-conditions are ORed, and queryLike matches substrings. Methods that do work call the
 * delegate before returning, and a null delegate is allowed everywhere.
 */
package com.tellevel.heroescapelib.datasource;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.tellevel.analytics.EventTracker;
import com.tellevel.heroescapelib.database.PlayerDatabase;
import com.tellevel.heroescapelib.device.Logger;
import com.tellevel.heroescapelib.report.ReportBuilder;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 数据库数据源
 */

public class DatabaseDataSource<T> extends AbstractDataRequest<T> {
    private static final String tag = DatabaseDataSource.class.getSimpleName();
    /**
     * Fetched once when the class loads and shared by every instance and subclass; it is the
     * LiteOrm handle that all methods below use.
     */
    protected static LiteOrm callback = PlayerDatabase.getDatabase();


    /**
     * Does nothing and never calls the delegate; the same holds for deleteData taking a
     * PojoCallbackAdapter.
     */
    @Override
    public void addData(PojoCallbackAdapter dataProvider, ResponseStatus<T> delegate) {

    }

    /**
     * @param obj      元数据
     * @param delegate 回调
     */
    @Override
    public void addData(T obj, ResponseStatus<T> delegate) {
        try {
            // save returns a long; only a positive value counts as success, and any other value is
            // cast to int and passed as the failure code.
            long result = callback.save(obj);
            if (result > 0) {
                if (delegate != null)
                    delegate.onSuccess(obj);
            } else {
                if (delegate != null)
                    delegate.onFailure("wrong", (int) result);
            }
        } catch (SQLiteException e) {
            // Only SQLite errors are caught here: they are sent through EventTracker as a crash
            // report that contains the object's toString, then surface as code 500.
            e.printStackTrace();
            String message = "[DBDataSource addData exception]=>Object=>" + obj.toString();
            EventTracker.track(ReportBuilder.getInstance().buildCrashReport(message));
            if (delegate != null)
                delegate.onFailure("db error", 500);
        }
    }

    @Override
    public void deleteData(T obj, ResponseStatus<T> delegate) {

        // Unlike addData, deleteData and updateData catch nothing, so a database exception
        // propagates to the caller and the delegate is not called.
        long result = callback.delete(obj);
        if (result > 0) {
            if (delegate != null)
                delegate.onSuccess(obj);
        } else {
            if (delegate != null)
                delegate.onFailure("wrong", (int) result);
        }
    }

    @Override
    public void deleteData(PojoCallbackAdapter dataProvider, ResponseStatus<T> delegate) {

    }

    @Override
    public void updateData(T obj, ResponseStatus<T> delegate) {

        long result = callback.update(obj);
        if (result > 0) {
            if (delegate != null)
                delegate.onSuccess(obj);
        } else {
            if (delegate != null)
                delegate.onFailure("wrong", (int) result);
        }
    }

    @Override
    public void updateData(PojoCallbackAdapter dataProvider, ResponseStatus<T> delegate) {
        SQLiteDatabase database = callback.getWritableDatabase();
        //更新的内容
        ContentValues values = new ContentValues();
        // Every value is stored in its String.valueOf form, so a null value is written as the text
        // "null".
        for (String key : dataProvider.getValues().keySet()) {
            values.put(key, String.valueOf(dataProvider.getValues().get(key)));
        }
        //条件
        List<String> whereArgs = new ArrayList<>();
        Set<String> keySet = dataProvider.getConditions().keySet();
        String whereClause = "";
        int index = 0;
        // Builds "key=?" pairs joined by " and " in the key set's iteration order, with arguments
        // in the same order: conditions {id:5, type:x} give "id=? and type=?" with ["5", "x"].
        for (String key : keySet) {
            String value = String.valueOf(dataProvider.getConditions().get(key));
            whereClause += (key + "=?");
            if (index < keySet.size() - 1)
                whereClause += " and ";
            index++;
            whereArgs.add(value);
        }
        String[] selectionArgs = whereArgs.toArray(new String[0]);
        Logger.debug(tag, "updateData with DataCondition=>whereClause:" + whereClause);
        Logger.debug(tag, "updateData with DataCondition=>whereArgs:" + selectionArgs);
        // With no conditions the clause stays empty and SQLiteDatabase.update adds no WHERE, so
        // every row of the table named by getName is updated. The result is the number of rows
        // changed; zero, including no match, is reported as code 500.
        long result = database.update(dataProvider.getName(), values, whereClause, selectionArgs);
        if (result > 0) {
            if (delegate != null)
                delegate.onSuccess(null);
        } else {
            if (delegate != null)
                delegate.onFailure("db error", 500);
        }
    }

    /**
     * Nothing to cancel: every operation here finishes within the call.
     */
    @Override
    public void cancel(String tag) {

    }

    @Override
    public void cancelAll() {

    }


    @Override
    public void queryOne(ResponseStatus<T> delegate, PojoCallbackAdapter dataProvider, Class<T> genericityClass) {

        // Builds an equality query and reports only the first row, or null when nothing matches;
        // no match counts as success, not failure.
        QueryBuilder inQuery = QueryBuilder.create(genericityClass);

        if (dataProvider != null) {
            Map<String, Object> inConditionMap = dataProvider.getConditions();

            int index = 0;
            for (String key : inConditionMap.keySet()) {
                Object value = inConditionMap.get(key);
                // The first condition starts the WHERE clause and every later one is prefixed with
                // AND, so {a:1, b:2} gives "a = ? AND b = ?".
                if (index == 0)
                    inQuery.where(key + " = ?", new String[]{value.toString()});
                else
                    inQuery.whereAnd().whereAppend(key + " = ?", new Object[]{value});
                index++;
            }
        }
        List<T> list = callback.query(inQuery);
        if (delegate != null) {
            delegate.onSuccess(list != null && list.size() != 0 ? list.get(0) : null);
        }
    }

    @Override
    public void queryList(ResponseStatus<List<T>> delegate, PojoCallbackAdapter dataProvider, Class<T> genericityClass) {
        QueryBuilder inQuery = QueryBuilder.create(genericityClass);

        if (dataProvider != null) {
            Map<String, Object> inConditionMap = dataProvider.getConditions();
            Set<String> inKeySet = inConditionMap.keySet();
            int inIndex = 0;
            for (String key : inKeySet) {
                // Equality conditions are joined with AND, with the join skipped after the last
                // key so the clause never ends in a dangling AND.
                inQuery.whereEquals(key, inConditionMap.get(key));
                if (inIndex < inKeySet.size() - 1)
                    inQuery.whereAnd();
                inIndex++;
            }
            Map<String, Object> inOrConditionMap = dataProvider.getOrConditions();
            Set<String> inOrKeySet = inOrConditionMap.keySet();
            // Parentheses are needed only when both groups exist, so that the OR terms act as one
            // operand of the AND: {level:3} with or-conditions {type:[a, b]} gives level=3 AND
            // (type=a OR type=b). With no equality conditions the OR terms stand alone.
            boolean grouped = !inKeySet.isEmpty() && !inOrKeySet.isEmpty();
            if (grouped)
                inQuery.whereAnd().whereAppend("(");
            inIndex = 0;
            for (String key : inOrKeySet) {
                Object value = inOrConditionMap.get(key);
                // A List value expands into one equality test per item, ORed together, so a single
                // key can match any of several values.
                if (value instanceof List) {
                    int index = 0;
                    for (Object item : (List) value) {
                        inQuery.whereEquals(key, item);
                        if (index < ((List) value).size() - 1)
                            inQuery.whereOr();
                        index++;
                    }
                } else {
                    inQuery.whereEquals(key, inOrConditionMap.get(key));
                }
                if (inIndex < inOrKeySet.size() - 1)
                    inQuery.whereOr();
                inIndex++;
            }
            if (grouped)
                inQuery.whereAppend(")");
            PojoCallbackAdapter.SortOrder sortOrder = dataProvider.getOrder();
            if (sortOrder != null) {
                if (sortOrder.isDesc()) {
                    inQuery.appendOrderDescBy(sortOrder.getColumn());
                } else {
                    inQuery.appendOrderAscBy(sortOrder.getColumn());
                }
            }
        }


        ArrayList<T> list = callback.query(inQuery);

        if (delegate != null) {
            delegate.onSuccess(list);
        }
    }

    /**
     * Counts all rows stored for the class and ignores any conditions.
     */
    public long count(Class<T> genericityClass) {
        return callback.queryCount(genericityClass);
    }

    public void queryLike(ResponseStatus<List<T>> delegate, PojoCallbackAdapter dataProvider, Class<T> genericityClass) {
        QueryBuilder inQuery = QueryBuilder.create(genericityClass);

        if (dataProvider != null) {
            Map<String, Object> inConditionMap = dataProvider.getConditions();

            Set<String> inKeySet = inConditionMap.keySet();
            int inIndex = 0;
            for (String key : inKeySet) {
                // Each value is wrapped as %value% and bound as an argument, so it matches
                // anywhere in the column; conditions are ANDed, and % or _ inside the value still
                // act as wildcards.
                inQuery.whereAppend(key + " LIKE ?", new String[]{"%" + inConditionMap.get(key) + "%"});
                if (inIndex < inKeySet.size() - 1)
                    inQuery.whereAnd();
                inIndex++;
            }
        }
        ArrayList<T> list = callback.query(inQuery);
        if (delegate != null) {
            delegate.onSuccess(list);
        }
    }
}

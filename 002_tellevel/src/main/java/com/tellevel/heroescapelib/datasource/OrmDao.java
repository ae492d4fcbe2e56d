/*
 * Saves, updates, deletes and queries objects of type T in a local LiteOrm database and reports
 * each result through the given callback before returning. Query methods turn a QueryParams into a
 * QueryBuilder. Where entries are joined with AND, or entries with OR, and the or group is put in
 * parentheses when both kinds are present. An optional single-column order is then applied. Cancel
 * calls do nothing because no request stays open.
 */
package com.tellevel.heroescapelib.datasource;

import android.database.sqlite.SQLiteException;

import com.tellevel.analytics.EventTracker;
import com.tellevel.heroescapelib.database.PlayerDatabase;
import com.tellevel.heroescapelib.report.ReportBuilder;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrmDao<T> extends AbstractDataRequest<T> {

    /**
     * Obtained once when the class loads and shared by every instance, whatever its T.
     */
    private static LiteOrm db = PlayerDatabase.getDatabase();

    @Override
    public void insert(T pojo, Callback<T> callback) {
        try {
            // A positive result counts as success. Zero or less goes to onFailure with that value
            // cast to int as the code, so a save returning 0 reports ("wrong", 0).
            long i = db.save(pojo);
            if (i > 0) {
                if (callback != null) {
                    callback.onSuccess(pojo);
                }
            } else {
                if (callback != null) {
                    callback.onFailure("wrong", (int) i);
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            String message = "[DBDataSource addData exception]=>Object=>" + pojo.toString();
            EventTracker.send(ReportBuilder.getInstance().buildCrashReport(message));
            if (callback != null) {
                callback.onFailure("db error", 500);
            }
        }
    }

    @Override
    public void insertByParams(QueryParams params, Callback<T> callback) {
    }

    @Override
    public void update(T object, Callback<T> callback) {
        // Uses the same positive-means-success rule as insert, but with no catch block, so
        // exceptions from the update reach the caller.
        long i = db.update(object);
        if (i > 0) {
            if (callback != null) {
                callback.onSuccess(object);
            }
        } else {
            if (callback != null) {
                callback.onFailure("wrong", (int) i);
            }
        }
    }

    @Override
    public void updateByParams(QueryParams params, Callback<T> callback) {
    }

    @Override
    public void delete(T entity, Callback<T> callback) {
        // A positive count is success; otherwise the count becomes the failure code. Exceptions
        // are not caught here.
        long i = db.delete(entity);
        if (i > 0) {
            if (callback != null) {
                callback.onSuccess(entity);
            }
        } else {
            if (callback != null) {
                callback.onFailure("wrong", (int) i);
            }
        }
    }

    @Override
    public void deleteByParams(QueryParams params, Callback<T> callback) {
    }

    @Override
    public void queryOne(Callback<T> callback, QueryParams params, Class<T> clazz) {
        QueryBuilder builder = QueryBuilder.create(clazz);
        if (params != null) {
            Map<String, Object> map = params.getWhereMap();
            int i = 0;
            for (String key : map.keySet()) {
                Object object = map.get(key);
                // The first key opens the clause with where() and the value's string form. Later
                // keys add AND and pass the value as an object, so {a=1, b=2} becomes "a = ? AND b
                // = ?" in the map's key order.
                if (i == 0) {
                    builder.where(key + " = ?", new String[]{object.toString()});
                } else {
                    builder.whereAnd().whereAppend(key + " = ?", new Object[]{object});
                }
                i++;
            }
        }
        List<T> list = db.query(builder);
        if (callback != null) {
            // Delivers null when no row matches, otherwise the first row of the unordered result.
            callback.onSuccess((list == null || list.size() == 0) ? null : list.get(0));
        }
    }

    /**
     * 数据库操作是同步的，没有可以取消的请求
     */
    @Override
    public void cancel(String tag) {
    }

    @Override
    public void cancelAll() {
    }

    @Override
    public void queryList(Callback<List<T>> callback, QueryParams params, Class<T> clazz) {
        QueryBuilder builder = QueryBuilder.create(clazz);
        if (params != null) {
            Map<String, Object> map = params.getWhereMap();
            Set<String> keys = map.keySet();
            int i = 0;
            for (String key : keys) {
                // whereAnd() is called between entries but not after the last one. For example, three
                // keys get whereAnd() after the first and second only.
                builder.whereEquals(key, map.get(key));
                if (i < keys.size() - 1) {
                    builder.whereAnd();
                }
                i++;
            }

            Map<String, Object> orMap = params.getOrMap();
            // Parentheses are added only when both maps have entries. For example, where {type=1}
            // and or {id=[3,4]} give type=1 AND (id=3 OR id=4). With no where entries, the OR
            // terms stand alone.
            boolean grouped = !map.isEmpty() && !orMap.isEmpty();
            if (grouped) {
                builder.whereAnd().whereAppend("(");
            }
            keys = orMap.keySet();
            i = 0;
            for (String key : keys) {
                Object value = orMap.get(key);
                // A List value comes from repeated addOr calls on one key. Its elements are
                // separated by whereOr(), and whereOr() also separates one key from the next.
                if (value instanceof List) {
                    List<Object> vs = (List) value;
                    int j = 0;
                    for (Object v : vs) {
                        builder.whereEquals(key, v);
                        if (j < vs.size() - 1) {
                            builder.whereOr();
                        }
                        j++;
                    }
                } else {
                    builder.whereEquals(key, orMap.get(key));
                }
                if (i < keys.size() - 1) {
                    builder.whereOr();
                }
                i++;
            }
            if (grouped) {
                builder.whereAppend(")");
            }

            // At most one column is ordered, and only when params is non-null.
            QueryParams.OrderBy orderBy = params.getOrderBy();
            if (orderBy != null) {
                if (orderBy.getAscending()) {
                    builder.appendOrderAscBy(orderBy.getColumn());
                } else {
                    builder.appendOrderDescBy(orderBy.getColumn());
                }
            }
        }
        ArrayList<T> tList = db.query(builder);
        if (callback != null) {
            callback.onSuccess(tList);
        }
    }

    /**
     * 根据类，查找总条数
     */
    public long count(Class<T> clazz) {
        // Runs synchronously and returns the row count directly instead of going through a
        // callback.
        return db.queryCount(clazz);
    }

    public void queryLike(Callback<List<T>> callback, QueryParams params, Class<T> clazz) {
        QueryBuilder builder = QueryBuilder.create(clazz);
        if (params != null) {
            Map<String, Object> map = params.getWhereMap();
            Set<String> keys = map.keySet();
            int i = 0;
            for (String key : keys) {
                // The value is wrapped in % on both sides, so "ab" becomes "%ab%" and matches any
                // value containing ab. Keys are joined with AND, while the or map and the order
                // are ignored.
                builder.whereAppend(key + " LIKE ?", new String[]{"%" + map.get(key) + "%", });
                if (i < keys.size() - 1) {
                    builder.whereAnd();
                }
                i++;
            }
        }
        ArrayList<T> tList = db.query(builder);
        if (callback != null) {
            callback.onSuccess(tList);
        }
    }
}

/* Stand-in for LiteOrm (com.litesuits.orm, not served by Maven Central): a cascade ORM over
   android.database.sqlite. It stores, queries, updates and deletes the annotated entity objects by
   reflection over their fields (see db.TableManager); a @Mapping collection is saved entity by
   entity and remembered, in order, in a mapping table. Only the calls the app makes are here. */
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.litesuits.orm.db.TableManager;
import com.litesuits.orm.db.TableManager.EntityTable;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.model.ColumnsValue;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiteOrm {
    private static final String TAG = "LiteOrm";

    private final SQLiteOpenHelper helper;
    private final TableManager tableManager = new TableManager();
    private boolean debugged;

    private LiteOrm(Context context, String dbName) {
        helper = new SQLiteOpenHelper(context, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static LiteOrm newCascadeInstance(Context context, String dbName) {
        return new LiteOrm(context, dbName);
    }

    public void setDebugged(boolean debugged) {
        this.debugged = debugged;
    }

    public SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    public TableManager getTableManager() {
        return tableManager;
    }

    /** Inserts or replaces the entity (and its @Mapping collections); returns its row id, or -1. */
    public synchronized long save(Object entity) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            long row = save(db, entity, newSeen());
            db.setTransactionSuccessful();
            return row;
        } finally {
            db.endTransaction();
        }
    }

    /** Deletes the entity's row (found by its primary key) and its mapping rows; returns rows deleted. */
    public synchronized int delete(Object entity) {
        SQLiteDatabase db = getWritableDatabase();
        EntityTable t = tableManager.checkOrCreateTable(db, entity.getClass());
        String key = keyString(t, entity);
        if (key == null) return 0;
        db.beginTransaction();
        try {
            int n = db.delete(t.name, t.key.getName() + "=?", new String[]{key});
            for (Field m : t.mappings) db.delete(t.mappingTable(m), t.name + "=?", new String[]{key});
            db.setTransactionSuccessful();
            log("delete " + t.name + " " + key + " => " + n);
            return n;
        } finally {
            db.endTransaction();
        }
    }

    /** Updates the entity's row by its primary key (and re-saves its @Mapping collections); returns rows updated. */
    public synchronized int update(Object entity) {
        SQLiteDatabase db = getWritableDatabase();
        EntityTable t = tableManager.checkOrCreateTable(db, entity.getClass());
        String key = keyString(t, entity);
        if (key == null) return 0;
        db.beginTransaction();
        try {
            int n = db.update(t.name, values(t, entity), t.key.getName() + "=?", new String[]{key});
            if (n > 0) saveMappings(db, t, entity, key, newSeen());
            db.setTransactionSuccessful();
            log("update " + t.name + " " + key + " => " + n);
            return n;
        } finally {
            db.endTransaction();
        }
    }

    /** UPDATE OR <algorithm> of the given columns on the rows the where matches; returns rows updated. */
    public synchronized int update(WhereBuilder where, ColumnsValue cvs, ConflictAlgorithm conflictAlgorithm) {
        SQLiteDatabase db = getWritableDatabase();
        EntityTable t = tableManager.checkOrCreateTable(db, where.getTableClass());
        ContentValues cv = new ContentValues();
        for (Map.Entry<String, Object> e : cvs.map.entrySet()) put(cv, e.getKey(), e.getValue());
        int n = db.updateWithOnConflict(t.name, cv, where.createWhereString(), where.transToStringArray(),
                conflictAlgorithm.sqliteConflict);
        log("update " + t.name + " where " + where.createWhereString() + " => " + n);
        return n;
    }

    public synchronized <T> ArrayList<T> query(QueryBuilder<T> qb) {
        SQLiteDatabase db = getWritableDatabase();
        EntityTable t = tableManager.checkOrCreateTable(db, qb.getQueryClass());
        WhereBuilder w = qb.getwhereBuilder();
        ArrayList<T> list = new ArrayList<>();
        Cursor c = db.query(t.name, null, w.createWhereString(), w.transToStringArray(), null, null, qb.getOrderBy());
        try {
            Map<String, Object> loaded = new HashMap<>();
            while (c.moveToNext()) list.add(qb.getQueryClass().cast(read(db, t, c, loaded)));
        } finally {
            c.close();
        }
        log("query " + t.name + " where " + w.createWhereString() + " => " + list.size());
        return list;
    }

    public synchronized long queryCount(Class<?> claxx) {
        SQLiteDatabase db = getWritableDatabase();
        EntityTable t = tableManager.checkOrCreateTable(db, claxx);
        return DatabaseUtils.queryNumEntries(db, t.name);
    }

    // ---- saving ----

    private static Set<Object> newSeen() {
        return java.util.Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    }

    private long save(SQLiteDatabase db, Object entity, Set<Object> seen) {
        EntityTable t = tableManager.checkOrCreateTable(db, entity.getClass());
        if (!seen.add(entity)) {
            String k = keyString(t, entity);
            return k == null ? -1 : 0;
        }
        ContentValues cv = values(t, entity);
        boolean generated = t.key != null && t.assignType == AssignType.AUTO_INCREMENT && keyUnset(t, entity);
        if (generated) cv.remove(t.key.getName());
        long row = db.insertWithOnConflict(t.name, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        if (row != -1 && generated) setKey(t, entity, row);
        log("save " + t.name + " => " + row);
        String key = keyString(t, entity);
        if (row != -1 && key != null) saveMappings(db, t, entity, key, seen);
        return row;
    }

    private void saveMappings(SQLiteDatabase db, EntityTable t, Object entity, String key, Set<Object> seen) {
        seen.add(entity);
        for (Field m : t.mappings) {
            String table = t.mappingTable(m);
            db.delete(table, t.name + "=?", new String[]{key});
            Object value = get(m, entity);
            if (!(value instanceof Collection)) continue;
            EntityTable ct = tableManager.checkOrCreateTable(db, t.childClass(m));
            for (Object child : (Collection<?>) value) {
                if (child == null) continue;
                save(db, child, seen);
                String childKey = keyString(ct, child);
                if (childKey == null) continue;
                ContentValues link = new ContentValues();
                link.put(t.name, key);
                link.put(ct.name, childKey);
                db.insert(table, null, link);
            }
        }
    }

    private static boolean keyUnset(EntityTable t, Object entity) {
        Object v = get(t.key, entity);
        return v == null || (v instanceof Number && ((Number) v).longValue() <= 0);
    }

    private static void setKey(EntityTable t, Object entity, long row) {
        Class<?> type = t.key.getType();
        try {
            if (type == int.class || type == Integer.class) t.key.set(entity, (int) row);
            else if (type == long.class || type == Long.class) t.key.set(entity, row);
            else if (type == String.class) t.key.set(entity, String.valueOf(row));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String keyString(EntityTable t, Object entity) {
        if (t.key == null) return null;
        Object v = get(t.key, entity);
        return v == null ? null : String.valueOf(v);
    }

    private static ContentValues values(EntityTable t, Object entity) {
        ContentValues cv = new ContentValues();
        for (Field f : t.columns) put(cv, f.getName(), get(f, entity));
        return cv;
    }

    private static void put(ContentValues cv, String column, Object v) {
        if (v == null) cv.putNull(column);
        else if (v instanceof Boolean) cv.put(column, ((Boolean) v) ? 1 : 0);
        else if (v instanceof Integer || v instanceof Short || v instanceof Byte) cv.put(column, ((Number) v).intValue());
        else if (v instanceof Long) cv.put(column, (Long) v);
        else if (v instanceof Float || v instanceof Double) cv.put(column, ((Number) v).doubleValue());
        else if (v instanceof String || v instanceof Character) cv.put(column, v.toString());
        else if (v instanceof Enum) cv.put(column, ((Enum<?>) v).name());
        else if (v instanceof Date) cv.put(column, ((Date) v).getTime());
        else if (v instanceof byte[]) cv.put(column, (byte[]) v);
        else cv.put(column, serialize(v));
    }

    private static byte[] serialize(Object v) {
        if (!(v instanceof Serializable)) return null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(v);
            out.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            return null; // a value that can't be serialized is stored as null
        }
    }

    // ---- reading ----

    private Object read(SQLiteDatabase db, EntityTable t, Cursor c, Map<String, Object> loaded) {
        Object entity = newInstance(t.claxx);
        for (Field f : t.columns) {
            int idx = c.getColumnIndex(f.getName());
            if (idx < 0 || c.isNull(idx)) continue;
            set(f, entity, cursorValue(c, idx, f.getType()));
        }
        String key = keyString(t, entity);
        if (key != null) {
            loaded.put(t.name + "#" + key, entity);
            for (Field m : t.mappings) set(m, entity, readChildren(db, t, m, key, loaded));
        }
        return entity;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Collection readChildren(SQLiteDatabase db, EntityTable t, Field m, String key, Map<String, Object> loaded) {
        EntityTable ct = tableManager.checkOrCreateTable(db, t.childClass(m));
        List<String> childKeys = new ArrayList<>();
        Cursor links = db.query(t.mappingTable(m), new String[]{ct.name}, t.name + "=?", new String[]{key},
                null, null, "_id ASC");
        try {
            while (links.moveToNext()) childKeys.add(links.getString(0));
        } finally {
            links.close();
        }
        Collection children = newCollection(m);
        for (String childKey : childKeys) {
            Object child = loaded.get(ct.name + "#" + childKey);
            if (child == null) {
                Cursor c = db.query(ct.name, null, ct.key.getName() + "=?", new String[]{childKey}, null, null, null);
                try {
                    if (c.moveToFirst()) child = read(db, ct, c, loaded);
                } finally {
                    c.close();
                }
            }
            if (child != null) children.add(child); // a child deleted since is left out
        }
        return children;
    }

    @SuppressWarnings("rawtypes")
    private static Collection newCollection(Field m) {
        com.litesuits.orm.db.annotation.MapCollection mc = m.getAnnotation(com.litesuits.orm.db.annotation.MapCollection.class);
        Class<?> type = mc != null ? mc.value() : m.getType();
        if (type.isInterface() || java.lang.reflect.Modifier.isAbstract(type.getModifiers())) type = ArrayList.class;
        return (Collection) newInstance(type);
    }

    private static Object cursorValue(Cursor c, int idx, Class<?> type) {
        if (type == int.class || type == Integer.class) return c.getInt(idx);
        if (type == long.class || type == Long.class) return c.getLong(idx);
        if (type == short.class || type == Short.class) return c.getShort(idx);
        if (type == byte.class || type == Byte.class) return (byte) c.getInt(idx);
        if (type == boolean.class || type == Boolean.class) return c.getInt(idx) != 0;
        if (type == float.class || type == Float.class) return c.getFloat(idx);
        if (type == double.class || type == Double.class) return c.getDouble(idx);
        if (type == String.class) return c.getString(idx);
        if (type == char.class || type == Character.class) {
            String s = c.getString(idx);
            return s.isEmpty() ? null : s.charAt(0);
        }
        if (type.isEnum()) return enumValue(type, c.getString(idx));
        if (type == Date.class) return new Date(c.getLong(idx));
        if (type == byte[].class) return c.getBlob(idx);
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(c.getBlob(idx)));
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class type, String name) {
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ---- reflection ----

    private static Object newInstance(Class<?> type) {
        try {
            Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LiteOrm needs a no-argument constructor in " + type, e);
        }
    }

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object o, Object v) {
        if (v == null && f.getType().isPrimitive()) return;
        try {
            f.set(o, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void log(String msg) {
        if (debugged) Log.d(TAG, msg);
    }
}

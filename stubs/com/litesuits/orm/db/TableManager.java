/* Stand-in for LiteOrm (com.litesuits.orm, not served by Maven Central): reads an entity class's
   @Table, @PrimaryKey, @NotNull and @Mapping/@MapCollection fields by reflection and creates its
   table (and one mapping table per @Mapping field, named after the two tables) in SQLite, adding
   columns a class gained since. */
package com.litesuits.orm.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TableManager {

    /** What the stand-in knows of one entity class. */
    public static class EntityTable {
        public Class<?> claxx;
        public String name;
        public Field key;
        public AssignType assignType;
        /** Stored columns, the key included. */
        public final List<Field> columns = new ArrayList<>();
        /** @Mapping fields (collections of other entities), each kept in its own mapping table. */
        public final List<Field> mappings = new ArrayList<>();

        /** The two tables' names in alphabetical order joined by "_" (e.g. music_playlist, as the
            app's own SQL reads it); its columns are named after the two tables and hold their keys. */
        public String mappingTable(Field mapping) {
            String child = childTable(mapping);
            return name.compareTo(child) <= 0 ? name + "_" + child : child + "_" + name;
        }

        public String childTable(Field mapping) {
            return tableName(childClass(mapping));
        }

        public Class<?> childClass(Field mapping) {
            Type t = mapping.getGenericType();
            if (t instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (arg instanceof Class) return (Class<?>) arg;
            }
            throw new IllegalStateException("no element class for " + mapping);
        }
    }

    private final Map<Class<?>, EntityTable> entities = new HashMap<>();
    private final Set<String> checkedTables = new HashSet<>();

    public synchronized EntityTable getTable(Class<?> claxx) {
        EntityTable t = entities.get(claxx);
        if (t != null) return t;
        t = new EntityTable();
        t.claxx = claxx;
        t.name = tableName(claxx);
        for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Each instance field that is not static, final or synthetic becomes a column
                // named after the field itself. The stub knows no @Column or @Ignore annotation,
                // unlike LiteOrm, which takes a column's name from @Column and leaves @Ignore
                // fields out of the table.
                if (Modifier.isStatic(m) || Modifier.isFinal(m) || f.isSynthetic()) continue;
                f.setAccessible(true);
                if (f.getAnnotation(Mapping.class) != null) {
                    t.mappings.add(f);
                    continue;
                }
                PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                if (pk != null && t.key == null) {
                    t.key = f;
                    t.assignType = pk.value();
                }
                t.columns.add(f);
            }
        }
        entities.put(claxx, t);
        return t;
    }

    static String tableName(Class<?> claxx) {
        Table table = claxx.getAnnotation(Table.class);
        return table != null ? table.value() : claxx.getSimpleName();
    }

    /** Creates the class's table (and its mapping tables) if missing, else adds missing columns. */
    public synchronized EntityTable checkOrCreateTable(SQLiteDatabase db, Class<?> claxx) {
        EntityTable t = getTable(claxx);
        if (checkedTables.contains(t.name)) return t;
        Set<String> existing = columnsOf(db, t.name);
        if (existing.isEmpty()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + t.name + " (");
            for (int i = 0; i < t.columns.size(); i++) {
                if (i > 0) sql.append(", ");
                sql.append(columnDefinition(t, t.columns.get(i)));
            }
            db.execSQL(sql.append(")").toString());
        } else {
            for (Field f : t.columns) {
                if (!existing.contains(f.getName())) {
                    db.execSQL("ALTER TABLE " + t.name + " ADD COLUMN " + f.getName() + " " + sqlType(f.getType()));
                }
            }
        }
        for (Field m : t.mappings) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + t.mappingTable(m)
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + t.name + " TEXT, " + t.childTable(m) + " TEXT)");
        }
        checkedTables.add(t.name);
        for (Field m : t.mappings) checkOrCreateTable(db, t.childClass(m));
        return t;
    }

    private static Set<String> columnsOf(SQLiteDatabase db, String table) {
        Set<String> names = new HashSet<>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int idx = c.getColumnIndex("name");
            while (c.moveToNext()) names.add(c.getString(idx));
        } finally {
            c.close();
        }
        return names;
    }

    private static String columnDefinition(EntityTable t, Field f) {
        if (f == t.key) {
            if (t.assignType == AssignType.AUTO_INCREMENT) return f.getName() + " INTEGER PRIMARY KEY AUTOINCREMENT";
            return f.getName() + " " + sqlType(f.getType()) + " PRIMARY KEY NOT NULL";
        }
        return f.getName() + " " + sqlType(f.getType()) + (f.getAnnotation(NotNull.class) != null ? " NOT NULL" : "");
    }

    static String sqlType(Class<?> type) {
        if (type == boolean.class || type == Boolean.class || type == int.class || type == Integer.class
                || type == long.class || type == Long.class || type == short.class || type == Short.class
                || type == byte.class || type == Byte.class || type == Date.class) return "INTEGER";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "REAL";
        if (type == String.class || type == char.class || type == Character.class || type.isEnum()) return "TEXT";
        return "BLOB";
    }
}

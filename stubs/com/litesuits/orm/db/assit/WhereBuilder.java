/* Stand-in for LiteOrm (com.litesuits.orm, not served by Maven Central): the WHERE part of a query or update, built as the callers chain it. */
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WhereBuilder {
    final Class<?> tableClass;
    final StringBuilder where = new StringBuilder();
    final List<Object> args = new ArrayList<>();

    public WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    public Class<?> getTableClass() {
        return tableClass;
    }

    /** Sets the clause and its arguments, replacing any set before. */
    public WhereBuilder where(String whereString, Object... whereArgs) {
        where.setLength(0);
        args.clear();
        return append(whereString, whereArgs);
    }

    WhereBuilder append(String whereString, Object... whereArgs) {
        if (whereString != null) where.append(whereString);
        if (whereArgs != null) for (Object a : whereArgs) args.add(a);
        return this;
    }

    /** The clause, or null when nothing was set. */
    public String createWhereString() {
        return where.length() == 0 ? null : where.toString();
    }

    /** The arguments as SQLite binds them: booleans as 1/0, enums by name, dates as milliseconds. */
    public String[] transToStringArray() {
        String[] out = new String[args.size()];
        for (int i = 0; i < out.length; i++) out[i] = toSqlArg(args.get(i));
        return out;
    }

    static String toSqlArg(Object o) {
        if (o == null) return null;
        if (o instanceof Boolean) return ((Boolean) o) ? "1" : "0";
        if (o instanceof Enum) return ((Enum<?>) o).name();
        if (o instanceof Date) return String.valueOf(((Date) o).getTime());
        return String.valueOf(o);
    }
}

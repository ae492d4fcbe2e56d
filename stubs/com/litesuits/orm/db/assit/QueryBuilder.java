/* Stand-in for LiteOrm (com.litesuits.orm, not served by Maven Central): a SELECT on one entity class, built as the callers chain it. */
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> {
    private final Class<T> queryClass;
    private final WhereBuilder whereBuilder;
    private final StringBuilder orderBy = new StringBuilder();

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
        this.whereBuilder = new WhereBuilder(queryClass);
    }

    public static <T> QueryBuilder<T> create(Class<T> queryClass) {
        return new QueryBuilder<>(queryClass);
    }

    /** Sets the WHERE clause, replacing one set before. */
    public QueryBuilder<T> where(String where, Object... whereArgs) {
        whereBuilder.where(where, whereArgs);
        return this;
    }

    public QueryBuilder<T> whereAppend(String where, Object... whereArgs) {
        whereBuilder.append(where, whereArgs);
        return this;
    }

    public QueryBuilder<T> whereAnd() {
        whereBuilder.append(" AND ");
        return this;
    }

    public QueryBuilder<T> whereOr() {
        whereBuilder.append(" OR ");
        return this;
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        whereBuilder.append(column + "=?", value);
        return this;
    }

    public QueryBuilder<T> appendOrderAscBy(String column) {
        return appendOrder(column + " ASC");
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        return appendOrder(column + " DESC");
    }

    private QueryBuilder<T> appendOrder(String term) {
        if (orderBy.length() > 0) orderBy.append(", ");
        orderBy.append(term);
        return this;
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    public WhereBuilder getwhereBuilder() {
        return whereBuilder;
    }

    /** The ORDER BY terms, or null when none were added. */
    public String getOrderBy() {
        return orderBy.length() == 0 ? null : orderBy.toString();
    }
}

/*
 * Builds SQL statements as plain strings through a fluent chain. QueryBuilder starts an UPDATE,
 * SELECT or DELETE; QuerySetSelector adds SET assignments; QueryTableSelector adds the FROM table;
 * and QueryWhereSelector adds WHERE and AND conditions. Every stage is an inner class that appends
 * to the one StringBuilder passed along, so build on any stage returns the whole text. Values go
 * through escape and are wrapped in single quotes, while table and column names are appended
 * unchanged. Example: update("t").set("a", "O'Neil").whereEquals("id", 5).build() gives "UPDATE t
 * SET a= 'O''Neil' WHERE id= '5' ".
 */
package com.solberen.blindspot.utils;

import android.text.TextUtils;

import java.util.List;

public class QueryBuilder extends QueryPart {

    private static final String Equals = "= '%s'";
    private static final String Differs = "!= '%s'";

    public QueryBuilder() {
        super(new StringBuilder());
    }

    // doubles single quotes so the value stays inside its SQL string literal
    static String escape(Object value) {
        // A null value becomes the text null inside quotes, not SQL NULL.
        return String.valueOf(value).replace("'", "''");
    }

    public QuerySetSelector update(String tableName) {
        queryBuilder.append("UPDATE ").append(tableName).append(" ");
        return new QuerySetSelector(queryBuilder);
    }

    public QueryTableSelector selectAll() {
        queryBuilder.append("SELECT * ");
        return new QueryTableSelector(queryBuilder);
    }

    /**
     * Column names are joined with commas and are not quoted; an empty list leaves "SELECT  " with
     * no columns.
     */
    public QueryTableSelector select(List<String> what_to_return) {
        queryBuilder.append("SELECT ")
                .append(TextUtils.join(",", what_to_return)).append(" ");
        return new QueryTableSelector(queryBuilder);
    }

    public QueryTableSelector delete() {
        queryBuilder.append("DELETE ");
        return new QueryTableSelector(queryBuilder);
    }

    public class QuerySetSelector extends QueryPart {

        public QuerySetSelector(StringBuilder qb) {
            super(qb);
        }


        public QuerySetSelector setFormattedString(String values) {
            queryBuilder.append("SET ").append(values).append(" ");
            return this;
        }

        /**
         * The field name becomes part of the format pattern, so a '%' in it is read as a format
         * specifier. Calling set twice writes SET twice, so further columns go through and.
         */
        public QuerySetSelector set(String filed, Object value) {

            String values = String.format(filed + Equals, escape(value));
            queryBuilder.append("SET ").append(values).append(" ");
            return this;

        }

        /**
         * Example: set("a", 1).and("b", "x") yields "SET a= '1' ,b= 'x' ".
         */
        public QuerySetSelector and(String field, Object value) {

            StringBuilder values = new StringBuilder();
            values.append(String.format(field + QueryBuilder.Equals, escape(value)));
            queryBuilder.append(",").append(values).append(" ");
            return this;

        }

        /**
         * Opens the WHERE clause and hands the chain to QueryWhereSelector, where later conditions
         * use andEquals or andDiffers.
         */
        public QueryWhereSelector whereEquals(String excpectedKey, Object excpectedVal) {
            queryBuilder.append("WHERE ");
            queryBuilder.append(String.format(excpectedKey + Equals, escape(excpectedVal))).append(" ");

            return new QueryWhereSelector(queryBuilder);
        }

        public QueryWhereSelector whereDiffers(String excpectedKey, Object excpectedVal) {
            queryBuilder.append("WHERE ");
            queryBuilder.append(String.format(excpectedKey + Differs, escape(excpectedVal))).append(" ");

            return new QueryWhereSelector(queryBuilder);
        }
    }

    public class QueryTableSelector extends QueryPart {
        public QueryTableSelector(StringBuilder qb) {
            super(qb);
        }

        public QueryWhereSelector from(String table) {
            queryBuilder.append("from ").append(table).append(" ");
            return new QueryWhereSelector(queryBuilder);
        }
    }

    public class QueryWhereSelector extends QueryPart {
        public QueryWhereSelector(StringBuilder qb) {
            super(qb);
        }

        /**
         * Each call writes its own WHERE keyword, so it suits only the first condition; chaining
         * it twice yields "WHERE ... WHERE".
         */
        public QueryWhereSelector whereEquals(String key, Object value) {
            queryBuilder.append("WHERE ");
            queryBuilder.append(String.format(key + Equals, escape(value))).append(" ");
            return this;
        }

        public QueryWhereSelector whereDiffers(String key, Object value) {
            queryBuilder.append("WHERE ");
            queryBuilder.append(String.format(key + Differs, escape(value))).append(" ");
            return this;
        }

        public QueryWhereSelector andEquals(String key, Object value) {
            queryBuilder.append("AND ")
                    .append(String.format(key + Equals, escape(value))).append(" ");
            return this;
        }

        public QueryWhereSelector andDiffers(String key, Object value) {
            queryBuilder.append("AND ")
                    .append(String.format(key + Differs, escape(value))).append(" ");
            return this;
        }


    }


}

/*
 * Holds the StringBuilder shared by a query chain; build returns its text and then empties it.
 */
package com.solberen.blindspot.utils;

public abstract class QueryPart {
    final StringBuilder queryBuilder;

    public QueryPart(StringBuilder qb) {
        queryBuilder = qb;
    }

    public String build() {
        String query = queryBuilder.toString();
        queryBuilder.setLength(0);
        return query;
    }
}

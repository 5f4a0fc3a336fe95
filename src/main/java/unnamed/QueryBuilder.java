/*
 * Base for the UPDATE statement builders: every stage shares one StringBuilder, and toSql returns
 * its text and then empties it.
 */
package unnamed;

public abstract class QueryBuilder {
    
    final StringBuilder builder;

    public QueryBuilder(StringBuilder builder) {
        this.builder = builder;
    }
    
    public final String toSql() {
        final String target = this.builder.toString();
        this.builder.setLength(0);
        return target;
    }
}

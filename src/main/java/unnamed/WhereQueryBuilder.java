/*
 * Final stage of the UPDATE chain; the only thing left to call is toSql, inherited from
 * QueryBuilder.
 */
package unnamed;

public final class WhereQueryBuilder extends QueryBuilder {
    
    final UpdateQueryBuilder parent;
    
    public WhereQueryBuilder(UpdateQueryBuilder updateQueryBuilder, StringBuilder builder) {
        super(builder);
        this.parent = updateQueryBuilder;
    }

}

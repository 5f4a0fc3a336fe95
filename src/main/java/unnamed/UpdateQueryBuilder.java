/*
 * Starts an UPDATE statement in a new StringBuilder; update writes the table name and returns the
 * SET stage, which shares that builder.
 */
package unnamed;

public final class UpdateQueryBuilder extends QueryBuilder {

    public UpdateQueryBuilder() {
        super(new StringBuilder());
    }

    public final SetQueryBuilder update(String tableName) {
        this.builder.append("UPDATE ").append(tableName).append(" ");
        return new SetQueryBuilder(this, this.builder);
    }
}

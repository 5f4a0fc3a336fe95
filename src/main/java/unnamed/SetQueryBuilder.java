/*
 * Adds SET assignments and a WHERE condition to the shared statement text, quoting every value as
 * a string literal.
 */
package unnamed;

public final class SetQueryBuilder extends QueryBuilder {
    
    final UpdateQueryBuilder parent;

    private boolean hasSet;
    
    public SetQueryBuilder(UpdateQueryBuilder parent, StringBuilder builder) {
        super(builder);
        this.parent = parent;
    }
    
    public final SetQueryBuilder set(String name, Object nameValue) {
        // Single quotes are doubled so the value stays inside its SQL literal
        String format = String.format(name + "= '%s'", String.valueOf(nameValue).replace("'", "''"));
        // The first call writes "SET " and later calls write ", ": update("t").set("a",
        // 1).set("b", "x") builds "UPDATE t SET a= '1' , b= 'x' ".
        this.builder.append(hasSet ? ", " : "SET ").append(format).append(" ");
        hasSet = true;
        return this;
    }

    /**
     * Appends a single condition and moves to the WHERE stage, which keeps the same builder and
     * parent.
     */
    public final WhereQueryBuilder where(String columnName, Object columnValue) {
        this.builder.append("WHERE ");
        final String format = String.format(columnName + "= '%s'", String.valueOf(columnValue).replace("'", "''"));
        this.builder.append(format).append(" ");
        return new WhereQueryBuilder(this.parent, this.builder);
    }
}

/*
 * Builds the arguments of an SQLiteDatabase.query call step by step. from() resolves the table
 * name, each whereEquals adds a clause with its bound value, and orderBy sets a descending sort.
 * AddressCacheManager then reads the result through the package-private getters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A query on the address cache: the table of a row class, equality conditions whose values are
 * bound as parameters, and the column that orders the rows, newest first.
 */
public class AddressQuery {

    private final String table;
    private final StringBuilder selection = new StringBuilder();
    private final List<String> args = new ArrayList<String>();
    private String orderBy;

    private AddressQuery(String table) {
        this.table = table;
    }

    public static AddressQuery from(Class<?> rowClass) {
        try {
            // The row class must have a public static String field TABLE. A missing or
            // inaccessible field becomes an IllegalArgumentException.
            return new AddressQuery((String) rowClass.getField("TABLE").get(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("not a cache row class: " + rowClass, e);
        }
    }

    public AddressQuery orderBy(String column) {
        // The sort is always descending, and a later call replaces an earlier one.
        orderBy = column + " DESC";
        return this;
    }

    public AddressQuery whereEquals(String column, Object value) {
        // Clauses are joined with AND: two conditions give "user_id = ? AND options = ?".
        if (selection.length() > 0) {
            selection.append(" AND ");
        }
        selection.append(column).append(" = ?");
        // The column name goes into the SQL as written, while the value is bound as its
        // String.valueOf text and never spliced in.
        args.add(String.valueOf(value));
        return this;
    }

    String getTable() {
        return table;
    }

    String getSelection() {
        // Null rather than an empty string when there are no conditions, so the query returns
        // every row of the table.
        return selection.length() == 0 ? null : selection.toString();
    }

    String[] getSelectionArgs() {
        return args.toArray(new String[0]);
    }

    String getOrderBy() {
        return orderBy;
    }
}

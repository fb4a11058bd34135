// Host platform stand-in: query filter, only its SQL text for a list of values.
package kd.bos.orm.query;

import java.util.Collection;
import java.util.stream.Collectors;

public class QFilter {

    private final String sql;

    public QFilter(String property, String cp, Object value) {
        sql = property + " " + cp + " (" + ((Collection<?>) value).stream()
                .map(item -> item instanceof String ? "'" + ((String) item).replace("'", "''") + "'" : String.valueOf(item))
                .collect(Collectors.joining(",")) + ")";
    }

    @Override
    public String toString() {
        return sql;
    }
}

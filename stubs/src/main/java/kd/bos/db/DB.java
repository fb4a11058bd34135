// Host platform stand-in: database access, JDBC to system property db.url (default in-memory H2).
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

public class DB {

    /**
     * Ignores dbRoute, so every route reaches db.url; the platform chooses the database by route.
     */
    public static <T> T query(DBRoute dbRoute, String sql, Object[] params, ResultSetHandler<T> handler) {
        try (Connection connection = DriverManager.getConnection(
                System.getProperty("db.url", "jdbc:h2:mem:hrcc;DB_CLOSE_DELAY=-1"));
             PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; params != null && i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            statement.execute();
            return handler.handle(statement.getResultSet());
        } catch (Exception e) {
            throw new IllegalStateException(sql, e);
        }
    }

    public static void execute(DBRoute dbRoute, String sql, Object[] params) {
        query(dbRoute, sql, params, rs -> null);
    }
}

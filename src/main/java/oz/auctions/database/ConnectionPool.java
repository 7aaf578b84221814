package oz.auctions.database;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

/**
 * One HikariCP pool for the whole plugin. SQLite is a file in the data folder behind a single
 * connection (SQLite allows one writer); MySQL and MariaDB connect by host, port and database.
 * The driver class is named explicitly, since the plugin's class loader is not the one JDBC's
 * DriverManager scans.
 */
public class ConnectionPool {

    private final HikariDataSource dataSource;

    public ConnectionPool(DatabaseType type, File dataFolder, String host, int port, String database, String username, String password, int poolSize) {
        HikariConfig config = new HikariConfig();
        config.setPoolName("ozAuctions");
        switch (type) {
            case SQLITE -> {
                dataFolder.mkdirs();
                config.setDriverClassName("org.sqlite.JDBC");
                config.setJdbcUrl("jdbc:sqlite:" + new File(dataFolder, "database.db").getAbsolutePath());
                config.setMaximumPoolSize(1);
            }
            case MYSQL -> {
                config.setDriverClassName("com.mysql.cj.jdbc.Driver");
                config.setJdbcUrl("jdbc:mysql://" + host + ":" + port + "/" + database);
            }
            case MARIADB -> {
                config.setDriverClassName("org.mariadb.jdbc.Driver");
                config.setJdbcUrl("jdbc:mariadb://" + host + ":" + port + "/" + database);
            }
        }
        if (type != DatabaseType.SQLITE) {
            config.setUsername(username);
            config.setPassword(password);
            config.setMaximumPoolSize(poolSize);
        }
        this.dataSource = new HikariDataSource(config);
    }

    /**
     * Every caller closes the connection it gets, which hands it back to the pool.
     */
    public Connection getConnection() throws SQLException {
        return dataSource.getConnection();
    }

    public void close() {
        dataSource.close();
    }
}

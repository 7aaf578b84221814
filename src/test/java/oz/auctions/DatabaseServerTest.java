/*
 * Runs sell, buy and history against an external MariaDB server, once with each database type.
 * Tables are dropped over a direct JDBC connection first, then the plugin is started with the
 * connection details under the chosen type's section. The money and history checks afterwards show
 * that reads and writes went through that server.
 */
package oz.auctions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Sell, buy and history against a MariaDB server, through the MariaDB driver and through MySQL
 * Connector/J. The server comes from OZ_TEST_DB_HOST, _PORT, _NAME, _USER and _PASSWORD.
 */
class DatabaseServerTest extends PluginTestBase {

    /**
     * Reads OZ_TEST_DB_ + name, for example OZ_TEST_DB_HOST; null when the variable is unset.
     */
    private static String env(String name) {
        return System.getenv("OZ_TEST_DB_" + name);
    }

    @ParameterizedTest
    @ValueSource(strings = {"mariadb", "mysql"})
    void sellBuyAndHistory(String type) throws Exception {
        // Without a host the test is skipped, not failed.
        assumeTrue(env("HOST") != null, "OZ_TEST_DB_HOST is not set");
        String url = "jdbc:mysql://" + env("HOST") + ":" + env("PORT") + "/" + env("NAME");
        try (Connection c = DriverManager.getConnection(url, env("USER"), env("PASSWORD"));
                Statement s = c.createStatement()) {
            // Both parameter runs share one database, so the three tables are dropped to give each
            // run empty tables.
            for (String table : new String[] {"oz_transactions", "oz_listings", "oz_player_data"}) {
                s.execute("DROP TABLE IF EXISTS " + table);
            }
        }
        String db = "config.yml:database.";
        // Keys are built under the type's own section: for "mysql", host goes to
        // config.yml:database.mysql.host. PORT must be numeric, or parseInt throws before start.
        start(db + "type", type, db + type + ".host", env("HOST"), db + type + ".port", Integer.parseInt(env("PORT")),
                db + type + ".database", env("NAME"), db + type + ".username", env("USER"),
                db + type + ".password", env("PASSWORD"));
        server.money("Bob", 1000);
        sellAndBuyGem();
        // 1000 − 100 = 900: the purchase committed through the database.
        assertEquals(900, server.balance("Bob"));

        server.command("Bob", "/ah history");
        server.settle();
        String history = String.join("\n", server.view("Bob"));
        assertTrue(history.contains("Gem") && history.contains("Alice"), history);
    }
}

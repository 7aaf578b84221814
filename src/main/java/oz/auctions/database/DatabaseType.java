/*
 * Lists the database backends that a connection can be configured for.
 */
package oz.auctions.database;

public enum DatabaseType {
    SQLITE,
    MYSQL,
    MARIADB
}

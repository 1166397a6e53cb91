// Stand-in for Room's open delegate type (RoomOpenDelegate): the schema callbacks Database runs
// when it creates, upgrades or opens the file. The app's LocationOpenHelper implements it on top
// of the OrientationHelper schema code.
package unnamed;

/**
 * Unlike Room's delegate, there is no schema validation or identity hash.
 */
public interface DatabaseOpenHelper {
    int getVersion();

    void createAllTables(SqlConnection connection);

    void dropAllTables(SqlConnection connection);

    void onCreate(SqlConnection connection);

    void onOpen(SqlConnection connection);

    void onPreMigrate(SqlConnection connection);

    void onPostMigrate(SqlConnection connection);
}

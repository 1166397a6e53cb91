// Stand-in for the supertype of Room's RoomDatabase that the minified code casts the DAO's
// database to. Database extends it; it adds nothing of its own.
package unnamed;

public abstract class BaseDatabase {
}

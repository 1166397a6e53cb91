// Stand-in for the database handle type (Room's RoomDatabase seen through an interface) that
// some callers cast the DAO's database to. Database implements it.
package unnamed;

public interface DatabaseHandle {
}

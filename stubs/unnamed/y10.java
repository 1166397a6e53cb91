// Stand-in for Kotlin's Function1 as the database code uses it: a block that receives the open
// connection (a SqlConnection) and returns the block's result.
package unnamed;

public interface y10 {
    Object execute(Object connection);
}

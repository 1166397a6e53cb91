// Declarations only: stands for an unidentified library base class (BaseFlags extends it; only RetryTask's library branch reaches it).
package unnamed;

public class AbstractBase {
}

// Declarations only: stands for flogger's MessageFormatter context.
package unnamed;

public class MessageContext {
}

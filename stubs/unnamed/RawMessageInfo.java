// Declarations only: stands for protobuf-lite's MessageInfo (RawMessageInfo).
package unnamed;

public class RawMessageInfo {
}

// Declarations only: stands for appcompat's action-mode popup show listener.
package unnamed;

public class PopupShowListener {
}

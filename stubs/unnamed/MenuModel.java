// Declarations only: stands for appcompat's MenuBuilder as a MenuHost sees it.
package unnamed;

public class MenuModel {
}

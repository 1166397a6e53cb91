// Declarations only: stands for core's FontRequestWorker font callback (FontsContractCompat.FontRequestCallback).
package unnamed;

public class FontCallback {
}

// Declarations only: stands for crashlytics' analytics event bridge.
package unnamed;

public class AnalyticsBridge {
}

// Declarations only: stands for a gms-base client for one-way binder calls.
package unnamed;

public class OneWayApiClient extends ApiClient {
}

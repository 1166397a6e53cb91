// Declarations only: stands for a gms-base client for binder calls with a callback.
package unnamed;

public class CallbackApiClient extends ApiClient {
}

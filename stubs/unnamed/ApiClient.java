// Declarations only: stands for gms-base GmsClient.
package unnamed;

public class ApiClient {
    public Object getRemoteService() {
        throw new UnsupportedOperationException();
    }
}

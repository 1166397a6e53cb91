// Declarations only: stands for a gms-base client holder (service field).
package unnamed;

public class ClientSource {
    public Object service;
}

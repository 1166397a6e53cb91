// Declarations only: stands for gms-base RemoteCall (accept(client, taskSource)).
package unnamed;

public interface RemoteInvocation {
    void accept(Object client, Object taskSource);
}

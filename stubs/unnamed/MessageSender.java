// Declarations only: stands for a gms message sender (channel).
package unnamed;

public class MessageSender {
    public Channel channel;

    public interface Channel {
        void send(Envelope envelope);
    }
}

package protocol;

/**
 * Receives the records decoded from a list reply.
 */
public interface PacketSink {
    void onRecord(transaction.CommandRecord record);
}

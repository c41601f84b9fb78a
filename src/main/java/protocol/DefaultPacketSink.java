/*
 * Appends every record it receives to a private list, keeping arrival order, duplicates and nulls.
 */
package protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the records it is handed.
 */
public class DefaultPacketSink implements PacketSink {
    private final List<transaction.CommandRecord> records = new ArrayList<>();

    @Override
    public void onRecord(transaction.CommandRecord record) {
        records.add(record);
    }
}

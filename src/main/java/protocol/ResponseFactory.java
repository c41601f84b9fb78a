package protocol;

import app.device.BluetoothUtils;
import app.device.Command;

import com.zendeto.androidlelibrary.ble.CommandSession;
import com.zendeto.androidlelibrary.ble.SmartDevice;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import transaction.CommandRecord;

/**
 * Turns a controller reply into records. Every reply starts with its status byte (1 = success,
 * 4 = parameter not supported). The record's metadata is the command that was sent.
 * READ_FCR_PARAMETERS replies [status, id, value int16 LE tenths]; the title is the parameter's
 * name and the data its decimal value. Text replies (READ_FFA_PARAMETER, READ_FDE_PARAMETER) are
 * [status, length int16 LE, text]. Any other reply gives the rest of its bytes as hex.
 */
public final class ResponseFactory {
    private ResponseFactory() {}

    public static String fcrTitle(int id) {
        switch (id) {
            case 5: return "fcr_offset_value";
            case 6: return "fcr_door_closure";
            case 13: return "Defrost Start Time";
            case 14: return "Defrost End Time";
            case 15: return "Cut-in Value in Normal Mode";
            case 16: return "Cut-Out Value in Normal Mode";
            case 17: return "Cut-in Value in ECO Mode";
            case 18: return "Cut-Out Value in ECO Mode";
            default: return "fcr_" + id;
        }
    }

    public static ArrayList<CommandRecord> create(SmartDevice device, byte[] data, Command command, CommandSession session, int packetCount, boolean largePacket) {
        CommandRecord record = new CommandRecord();
        record.metadata = command;
        record.CommandId = command.getByteCode() & 0xFF;
        record.Title = command.name();
        if (data != null && data.length > 0) {
            ByteReader reader = new ByteReader(data);
            record.StatusId = reader.read();
            if (command == Command.READ_FCR_PARAMETERS && data.length >= 2) {
                int id = reader.read();
                record.Title = fcrTitle(id);
                if (record.StatusId == 1 && data.length >= 4) record.Data = String.valueOf(reader.getTemperature() / 10f);
            } else if ((command == Command.READ_FFA_PARAMETER || command == Command.READ_FDE_PARAMETER) && data.length >= 3) {
                int length = reader.readShort();
                record.Data = new String(data, 3, Math.min(length, data.length - 3), StandardCharsets.UTF_8);
            } else {
                record.Data = BluetoothUtils.toHex(Arrays.copyOfRange(data, 1, data.length));
            }
        }
        ArrayList<CommandRecord> records = new ArrayList<>();
        records.add(record);
        return records;
    }
}

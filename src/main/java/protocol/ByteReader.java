package protocol;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a controller reply: bytes unsigned, multi-byte fields little-endian.
 */
public class ByteReader extends ByteArrayInputStream {
    public ByteReader(byte[] data) {
        super(data);
    }

    /** Two bytes, little-endian, unsigned. */
    public int readShort() {
        return read() | (read() << 8);
    }

    /** Four bytes, little-endian. */
    public int readInt() {
        return readShort() | (readShort() << 16);
    }

    /** A signed 16-bit temperature in tenths of a degree. */
    public int getTemperature() {
        return (short) readShort();
    }

    public String readString(int length) throws IOException {
        byte[] text = new byte[length];
        int count = read(text, 0, length);
        if (count < 0) throw new IOException("no bytes left");
        return new String(text, 0, count, StandardCharsets.UTF_8);
    }

    public void skipByte() {
        skip(1);
    }

    /** Writes a 16-bit value, high byte first, as the parameter text's hex fields carry it. */
    public static void writeInt(OutputStream stream, int value) throws IOException {
        stream.write((value >> 8) & 0xFF);
        stream.write(value & 0xFF);
    }
}

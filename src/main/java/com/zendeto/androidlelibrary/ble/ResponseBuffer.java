/*
 * Pairs a reply's decoded records with its raw byte stream so both can be passed on together. Both
 * fields start null and are stored by reference, not copied.
 */
package com.zendeto.androidlelibrary.ble;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import transaction.CommandRecord;

/**
 * A reply kept for later: its records and its raw bytes.
 */
public class ResponseBuffer {
    private ArrayList<CommandRecord> response;
    private ByteArrayOutputStream stream;

    public ArrayList<CommandRecord> getResponse() { return response; }

    public void setResponse(ArrayList<CommandRecord> response) { this.response = response; }

    public ByteArrayOutputStream getStream() { return stream; }

    public void setStream(ByteArrayOutputStream stream) { this.stream = stream; }
}

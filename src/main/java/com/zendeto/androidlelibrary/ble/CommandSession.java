/*
 * Holds the mutable state of one command exchange: the command, the packet written for it, a byte
 * stream that reply bytes are appended to, and the records decoded so far. It has only getters and
 * setters. The stream and the list are handed out by reference, so the code driving the exchange
 * appends to them directly. The counters and the success flag start at 0 and false, and nothing
 * here checks their ranges or how they relate; the code that sets them owns their meaning.
 */
package com.zendeto.androidlelibrary.ble;

import app.device.Command;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import transaction.CommandRecord;

/**
 * The command in flight: what was sent, the reply bytes gathered so far, the records decoded from
 * them and the counters of a multi-packet reply.
 */
public class CommandSession {
    /**
     * Command and packet are fixed for the life of the session.
     */
    private final Command command;
    private final byte[] packet;
    /**
     * Created empty with the session, and getOutput always returns this same instance.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    /**
     * Filled in place through getRequestData, since there is no setter.
     */
    private final ArrayList<CommandRecord> requestData = new ArrayList<>();
    /**
     * These counters have no reset; a new exchange needs a new session to start again from zero.
     */
    private int count;
    private int totalCount;
    private int responseIndex;
    private boolean success;
    private int bytesLeft;
    private int fragmentLength;
    private int chunkIndex;
    private int chunkTotal;

    public CommandSession(Command command, byte[] packet) {
        this.command = command;
        this.packet = packet;
    }

    public Command getCommand() { return command; }

    public byte[] getPacket() { return packet; }

    public ByteArrayOutputStream getOutput() { return output; }

    public ArrayList<CommandRecord> getRequestData() { return requestData; }

    public int getCount() { return count; }

    public void setCount(int count) { this.count = count; }

    public int getTotalCount() { return totalCount; }

    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }

    public int getResponseIndex() { return responseIndex; }

    public void setResponseIndex(int responseIndex) { this.responseIndex = responseIndex; }

    public boolean isSuccess() { return success; }

    public void setSuccess(boolean success) { this.success = success; }

    public int getBytesLeft() { return bytesLeft; }

    public void setBytesLeft(int bytesLeft) { this.bytesLeft = bytesLeft; }

    public int getFragmentLength() { return fragmentLength; }

    public void setFragmentLength(int fragmentLength) { this.fragmentLength = fragmentLength; }

    public int getChunkIndex() { return chunkIndex; }

    public void setChunkIndex(int chunkIndex) { this.chunkIndex = chunkIndex; }

    public int getChunkTotal() { return chunkTotal; }

    public void setChunkTotal(int chunkTotal) { this.chunkTotal = chunkTotal; }
}

package transaction;

import P2.a_2;
import P2.c_2;

import app.device.Command;

public final class CommandRecord {
    @a_2
    @c_2("CommandId")
    public int CommandId;
    @a_2
    @c_2("Data")
    public String Data = "";
    /**
     * Marked transient, so serializers that honor the keyword leave it out.
     */
    public transient Command metadata;
    @a_2
    @c_2("Title")
    public String Title = "";
    @a_2
    @c_2("StatusId")
    public int StatusId;
}

/*
 * Gson-mapped record of one command. Id, data, title and status are serialized under their JSON
 * names. The transient metadata field is skipped by Gson, and Data and Title start as empty
 * strings.
 */
package transaction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.device.Command;

public final class CommandRecord {
    @Expose
    @SerializedName("CommandId")
    public int CommandId;
    @Expose
    @SerializedName("Data")
    public String Data = "";
    public transient Command metadata;
    @Expose
    @SerializedName("Title")
    public String Title = "";
    @Expose
    @SerializedName("StatusId")
    public int StatusId;
}

/*
 * Gson model of a server reply: a success flag and a list of server info entries. The list stays
 * null unless the JSON supplies it.
 */
package transaction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.zendeto.androidlelibrary.model.ServerInfoModel;

import java.util.List;

public class ServerResponse {

    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("server")
    private List<ServerInfoModel> server = null;

    public List getServer() {
        return server;
    }
}

package transaction;

import P2.a_2;
import P2.c_2;

import com.zendeto.androidlelibrary.model.ServerInfoModel;

import java.util.List;

public class ServerResponse {

    @a_2
    @c_2("success")
    private Boolean success;

    @a_2
    @c_2("server")
    private List<ServerInfoModel> server = null;

    /**
     * Returns the field itself, which is null until it is filled.
     */
    public List getServer() {
        return server;
    }
}

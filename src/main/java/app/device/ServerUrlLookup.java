package app.device;

import android.content.Context;

import com.zendeto.androidlelibrary.model.ServerInfoModel;

import java.util.List;

/**
 * Finds the URL of the server with the given id in the server list
 */
public abstract class ServerUrlLookup {
    /**
     * Returns the URL of the first server whose id matches. If no id matches or the list is empty,
     * it returns an empty string, not null.
     */
    public static String getServerUrl(Context context, int serverId) {
        List<ServerInfoModel> serverList = ServerConfig.getServerList(context);
        String serverUrl = "";

        if (serverList != null) {
            for (ServerInfoModel server : serverList) {
                if (server.getId() == serverId) {
                    serverUrl = server.getUrl();
                    break;
                }
            }
        }

        return serverUrl;
    }

}

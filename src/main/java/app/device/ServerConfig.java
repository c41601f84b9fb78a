/*
 * Builds the list of selectable servers from JSON, using the stored InfoServerResponse when it is
 * non-empty and otherwise the bundled serverlist.json. Gson parses that text into a
 * ServerResponse. getServerNames then turns the list into a name array in the same order.
 */
package app.device;

import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import android.content.Context;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.model.ServerInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import transaction.ServerResponse;

public abstract class ServerConfig {
    public static synchronized List<ServerInfoModel> getServerList(Context context) {
        List<ServerInfoModel> serverList = new ArrayList<>();
        try {
            if (context != null) {
                // Parsing into JSONObject first means malformed text throws and ends in the
                // empty-list fallback.
                JSONObject json = new JSONObject(TextUtils.isEmpty(AppPreferences.getInfoServerResponse(context)) ? AppUtils.readJsonFile(context, "serverlist.json") : AppPreferences.getInfoServerResponse(context));

                GsonBuilder builder = new GsonBuilder();
                // The InstanceCreator makes Gson build ServerResponse through its no-arg
                // constructor.
                builder.registerTypeAdapter(ServerResponse.class, (InstanceCreator<ServerResponse>) typeOfT -> new ServerResponse());

                ServerResponse response = builder.create().fromJson(json.toString(), ServerResponse.class);

                if (response != null && response.getServer() != null)
                    return response.getServer();
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ServerConfig", e);
        }
        // An empty list, not null, is returned for a null context, a parse failure or a response
        // without servers.
        return serverList;
    }

    public static synchronized String[] getServerNames(List<ServerInfoModel> serverList) {
        // Null comes back for a null list or after an exception; an empty list gives an empty
        // array.
        String[] list = null;
        try {
            if (serverList != null) {
                list = new String[serverList.size()];
                for (int i = 0; i < serverList.size(); i++) {
                    list[i] = serverList.get(i).getName();
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e("ServerConfig", e);
            return null;
        }
        return list;
    }
}

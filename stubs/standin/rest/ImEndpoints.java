/*
 * Stand-in REST endpoints (not the real server) of the IM part: the IM accounts of colleagues picked by
 * job number (telravo/getUserIds), which the group and discussion screens hand on to the IM server. An
 * IM account is the REST user of the same id (see standin.im.IMServer).
 */
package standin.rest;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ImEndpoints {
    public static void register(RestServer s) {
        Store store = s.store;
        s.on("telravo/getUserIds", call -> {
            JSONArray data = new JSONArray();
            for (String jobnumber : call.get("jobnumbers").split(",")) {
                JSONObject user = store.find("users", "jobnumber", jobnumber.trim());
                if (user != null) {
                    JSONObject im = new JSONObject(true);
                    im.put("userId", user.getString("userid"));
                    im.put("userLogin", user.getString("jobnumber"));
                    im.put("userName", user.getString("name"));
                    data.add(im);
                }
            }
            return RestServer.ok(data);
        });
    }
}

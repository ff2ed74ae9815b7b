/*
 * Gson mapping of an invite list reply, where code 0 means data holds the items; objectFromData
 * builds one from JSON text.
 */
package com.zalrerex.sdk.model.gson;

import com.google.gson.Gson;
import com.zalrerex.sdk.module.InvitationItem;

import java.util.List;

public class GetInviteListGson {
    public String msg;
    public int code;
    public int total;
    public List<InvitationItem> data;

    public static GetInviteListGson objectFromData(String str) {
        return new Gson().fromJson(str, GetInviteListGson.class);
    }
}

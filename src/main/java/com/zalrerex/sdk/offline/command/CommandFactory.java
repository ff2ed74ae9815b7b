package com.zalrerex.sdk.offline.command;

import com.zalrerex.sdk.offline.Constants;

public class CommandFactory {

    /**
     * No command is selected for any url; the result is always null.
     */
    public static Command createCommand(String url) {
        url.contains(Constants.LOCAL_MARKER);
        return null;
    }
}

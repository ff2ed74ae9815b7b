/*
 * Template for commands: execute stores the request in the shared field, runs the prepare hook
 * (empty unless overridden), then returns whatever buildResponse builds from that field.
 */
package com.zalrerex.sdk.offline.command;

import com.zalrerex.sdk.offline.mode.Request2;
import com.zalrerex.sdk.offline.mode.Response2;

public abstract class AbstractCommand implements Command {

    private static final String commandLabel = "AbstractBasicCommand";

    protected Request2 request;

    @Override
    public Response2 execute(Request2 request) {
        this.request = request;

        prepare();

        return buildResponse();
    }

    void prepare() {

    }

    abstract Response2 buildResponse();
}

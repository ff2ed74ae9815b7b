/*
 * Single-method contract turning a Request2 into a Response2; the shown implementations return
 * null when they cannot answer.
 */
package com.zalrerex.sdk.offline.command;

import com.zalrerex.sdk.offline.mode.Request2;
import com.zalrerex.sdk.offline.mode.Response2;

public interface Command {

    Response2 execute(Request2 request);
}

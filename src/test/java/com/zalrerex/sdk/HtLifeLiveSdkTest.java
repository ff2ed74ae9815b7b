package com.zalrerex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HtLifeLiveSdkTest extends LiveServerTest {

    @Test
    public void joinsARoomWithItsToken() {
        join("live-101-a");
        assertEquals("wait", sdk.getInitLiveStatus());
        assertEquals("王老师", sdk.getRoomInfo().getZhuBo().getNickname());
        assertEquals("建设工程经济 直播第一讲", sdk.getRoomInfo().getLiveTitle());
        assertEquals("学员甲", sdk.getRoomInfo().getUser().getNickname());
    }
}

/*
 * Caches the RTC users of a room: one host entity, the users who are up keyed by xid, and the set
 * of xids that have actually joined the RTC room. Lookups and updates by xid check the host first,
 * then the up-user map, and return the changed entity or null when the xid is unknown. Draw power
 * is tracked so that granting it to one up user takes it back from the previous holder, and
 * isUserUp needs both a listing and a join.
 */
package com.zalrerex.sdk.rtc.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RtcUserCacher {
    //主播实体
    private RtcUserEntity zhuboEntity;
    //上麦用户
    private final Map<Integer, RtcUserEntity> upUserEntityMap = new ConcurrentHashMap<>();
    //接入房间的用户
    private final Map<Integer, Integer> rtcIdMap = new ConcurrentHashMap<>();
    //有画笔权限的用户id
    private int drawPowerForLastUserXid = -1;

    private boolean isZhubo(int xid) {
        return zhuboEntity != null && zhuboEntity.getXid() == xid;
    }

    //收到画笔权限变更时，收回上一个有画笔权限的上麦用户的画笔权限
    private void modifyLastUserDrawPower(int xid, int drawPower) {
        //如果最新的有画笔权限的用户被收回了画笔权限 则清除记录 取消当前画笔权限的用户
        if ((drawPowerForLastUserXid == xid && drawPower == 2)) {
            // Power 2 for the current holder revokes it, so the record is cleared and no other
            // user is touched.
            drawPowerForLastUserXid = -1;
            return;
        }

        // Power 1 for a new xid sets the previous holder to 2 before recording the new one: with
        // holder 5, granting 7 revokes user 5 and stores 7. Granting the current holder again
        // changes nothing, and with -1 recorded the lookup finds no user.
        if (upUserEntityMap != null && drawPowerForLastUserXid != xid && drawPower == 1) {
            RtcUserEntity userEntity = upUserEntityMap.get(drawPowerForLastUserXid);
            if (userEntity != null) {
                userEntity.setDrawPower(2);
            }
            drawPowerForLastUserXid = xid;
        }
    }

    /**
     * 新增上麦用户
     *
     * @param rtcUserEntity
     */
    public void addUpUser(RtcUserEntity rtcUserEntity) {
        if (rtcUserEntity == null) {
            return;
        }
        upUserEntityMap.put(rtcUserEntity.getXid(), rtcUserEntity);
    }

    /**
     * 添加上麦用户,直接将数据替换到之前的上麦用户map里
     *
     * @param userEntityHashMap
     */
    public void addUpUserMap(Map<Integer, RtcUserEntity> userEntityHashMap) {
        // Entries with the same xid are replaced and others kept; the entity objects themselves
        // are shared, not copied.
        upUserEntityMap.putAll(userEntityHashMap);
    }

    /**
     * 添加主播实体
     *
     * @param zhuboEntity
     */
    public void addZhuboEntity(RtcUserEntity zhuboEntity) {
        this.zhuboEntity = zhuboEntity;
    }

    public void clearAll() {
        // The host entity and the draw power record survive a clear.
        clearRtcUpUser();
        rtcIdMap.clear();
    }

    /**
     * 清理上麦用户数据
     */
    public void clearRtcUpUser() {
        upUserEntityMap.clear();
    }

    public boolean contains(int xid) {
        if ((zhuboEntity != null && zhuboEntity.getXid() == xid) ||
                (upUserEntityMap != null && upUserEntityMap.containsKey(xid))) {
            return true;
        }
        return false;
    }

    /**
     * Builds a new list on each call with the host first, followed by the up users in the map's
     * iteration order, which ConcurrentHashMap does not tie to insertion order.
     */
    public List<RtcUserEntity> getRtcUserEntityList() {

        List<RtcUserEntity> entityList = new ArrayList<>();
        if (zhuboEntity != null) {
            entityList.add(zhuboEntity);
        }
        if (upUserEntityMap != null && !upUserEntityMap.isEmpty()) {
            entityList.addAll(upUserEntityMap.values());
        }

        return entityList;
    }

    /**
     * 根据xid获取RTC用户
     *
     * @param xid
     */
    public RtcUserEntity getUpUserEntity(int xid) {

        RtcUserEntity rtcUserEntity = null;

        // The host is checked before the map, so a host xid that is also in the map returns the
        // host entity.
        if (isZhubo(xid)) {
            rtcUserEntity = zhuboEntity;
        } else if (upUserEntityMap != null) {
            rtcUserEntity = upUserEntityMap.get(xid);
        }
        return rtcUserEntity;
    }

    /**
     * 用户是否连麦
     *
     * @param xid
     * @return
     */
    public boolean isUserUp(int xid) {
        // Being listed is not enough: the xid must also have been reported by rtcUserJoined and
        // not since by rtcUserOffline.
        return (upUserEntityMap.containsKey(xid) || isZhubo(xid))
                && rtcIdMap.containsKey(xid);
    }

    public RtcUserEntity removeUpUser(int xid) {
        // Only the up-user map changes; the host, the joined set and the draw power record stay as
        // they were.
        return upUserEntityMap.remove(xid);
    }

    /**
     * rtc用户加入房间时调用
     *
     * @param xid
     */
    public void rtcUserJoined(int xid) {
        // The map serves as a set, with the xid as both key and value.
        rtcIdMap.put(xid, xid);
    }

    public void rtcUserOffline(int xid) {
        if (rtcIdMap != null) {
            rtcIdMap.remove(xid);
        }
    }

    /**
     * Does nothing before addZhuboEntity has supplied a host.
     */
    public void setZhuboXid(int xid) {
        if (zhuboEntity == null) {
            return;
        }
        zhuboEntity.setXid(xid);
    }

    public RtcUserEntity updateAudio(int xid, int audio) {
        RtcUserEntity rtcUserEntity = null;
        if (isZhubo(xid)) {
            rtcUserEntity = zhuboEntity;
            zhuboEntity.setAudio(audio);
        } else {
            rtcUserEntity = upUserEntityMap.get(xid);
            if (rtcUserEntity != null) {
                rtcUserEntity.setAudio(audio);
            }
        }
        return rtcUserEntity;
    }

    /**
     * 更新用户画笔权限
     *
     * @param xid
     * @param drawPower
     */
    public RtcUserEntity updateDrawPower(int xid, int drawPower) {
        // The draw power record is updated before the lookup, so it changes even when xid is not
        // in the up-user map; the host entity is not consulted here.
        modifyLastUserDrawPower(xid, drawPower);
        RtcUserEntity rtcUserEntity = upUserEntityMap.get(xid);
        if (rtcUserEntity != null) {
            rtcUserEntity.setDrawPower(drawPower);
        }
        return rtcUserEntity;
    }

    public RtcUserEntity updateScore(int xid, int score) {
        // Only up users get scores; a host xid that is not in the map returns null.
        RtcUserEntity rtcUserEntity = upUserEntityMap.get(xid);
        if (rtcUserEntity != null) {
            rtcUserEntity.setScore(score);
        }
        return rtcUserEntity;
    }

    public RtcUserEntity updateVideo(int xid, int video) {
        RtcUserEntity rtcUserEntity = null;
        if (isZhubo(xid)) {
            rtcUserEntity = zhuboEntity;
            zhuboEntity.setVideo(video);
        } else {
            rtcUserEntity = upUserEntityMap.get(xid);
            if (rtcUserEntity != null) {
                rtcUserEntity.setVideo(video);
            }
        }
        return rtcUserEntity;
    }
}

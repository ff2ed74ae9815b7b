package com.zalrerex.noncoresdk.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "Course")
public class CourseEntity {
    @PrimaryKey(autoGenerate = true)
    public int id;
    /** room类型 */
    public int type;
    /** 原id */
    public String roomId;
    /** (云平台-录播 用途)------- 课程id/登录课程id */
    public String courseId;
    /** 回放id (云平台-录播 用途) */
    public String liveId;
    /** 房间密码 */
    public String pwd;
    /** 房间标题 */
    public String title;
    /** 合作方标识id */
    public String listKey;
    /** 接口数据返回id */
    public int lastId;
    /** 登录房间开始时间 */
    public String startTime;
    /** 昵称 */
    public String nickname;
    public int status;
}

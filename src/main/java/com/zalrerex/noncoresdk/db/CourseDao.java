/*
 * Room data access for the Course table: a REPLACE insert, reads filtered by type and listKey or
 * courseId, a password update by roomId, and deletes by listKey for type 1 or type 0 rows.
 */
package com.zalrerex.noncoresdk.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CourseDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertCourseEntity(CourseEntity courseEntity);

    /**
     * Returns at most three rows, highest lastId first.
     */
    @Query("SELECT * from Course where type = 1 and listKey = :pid order by lastId desc LIMIT 3")
    List<CourseEntity> queryCourseList(String pid);

    @Query("SELECT * from Course where type = 1 and courseId = :id order by id desc LIMIT 1")
    CourseEntity queryCourse(String id);

    @Query("UPDATE Course SET pwd = :pwd WHERE roomId = :roomId and type = 1")
    void updateRoomPlayBackPwd(String roomId, String pwd);

    @Query("DELETE FROM Course WHERE type = 1 and listKey = :pid")
    void delCourse(String pid);

    @Query("DELETE FROM Course WHERE type = 0 and listKey = :pid")
    void delPartner(String pid);
}

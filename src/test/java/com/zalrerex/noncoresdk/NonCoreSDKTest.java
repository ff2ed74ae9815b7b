/*
 * Drives the non-core SDK end to end in one test. First come HTTP calls, each answered into an
 * Answer callback: a login with a wrong password, then with a right one, then with none, followed
 * by partner listing, course paging, partner deletion, course checking and QR decoding. Each
 * answer is awaited before the next call, and later calls see server state left by earlier ones,
 * so the partner listing after delPartner holds one partner fewer. Then the course DAO is opened
 * over a database file that the test creates by hand at schema version 1, and its stored recent
 * courses are queried, updated and deleted.
 */
package com.zalrerex.noncoresdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalrerex.http.EasyHttp;
import com.zalrerex.http.callback.SimpleCallBack;
import com.zalrerex.http.exception.ApiException;
import com.zalrerex.noncoresdk.bean.CourseListBean;
import com.zalrerex.noncoresdk.bean.LoginBean;
import com.zalrerex.noncoresdk.bean.PartnerListBean;
import com.zalrerex.noncoresdk.bean.ScanQRLoginBean;
import com.zalrerex.noncoresdk.consts.HttpUrlConsts;
import com.zalrerex.noncoresdk.db.AppDataBaseHelper;
import com.zalrerex.noncoresdk.db.CourseDao;
import com.zalrerex.noncoresdk.db.CourseEntity;
import com.zalrerex.sdk.LiveServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

public class NonCoreSDKTest extends LiveServerTest {

    /** Keeps the answer; a subclass per result type gives the SDK the type to parse. */
    abstract static class Answer<T> extends SimpleCallBack<T> {
        /**
         * Set by onSuccess; await treats a non-null result or a non-null error as the end of the
         * wait.
         */
        T result;
        ApiException error;

        public void onSuccess(T t) { result = t; }

        public void onError(ApiException e) { error = e; }

        /**
         * Polls through the inherited waitUntil and returns null when the call failed, so the
         * caller reads error instead, as the wrong-password login does.
         */
        T await() {
            waitUntil(() -> result != null || error != null);
            return result;
        }
    }

    /**
     * Keeps the server's list order, so the assertions check ordering as well as membership.
     */
    private static List<String> ids(CourseListBean courses) {
        return courses.getList().stream().map(CourseListBean.CourseBean::getId).collect(Collectors.toList());
    }

    /**
     * Builds one DAO row. roomId is derived from liveId, so liveId 204 gives room204, the value
     * updateRoomPlayBackPwd matches later. listKey is fixed to jz, the key that queryCourseList,
     * delPartner and delCourse take.
     */
    private static CourseEntity course(int type, String courseId, String liveId, int lastId) {
        CourseEntity course = new CourseEntity();
        course.type = type;
        course.roomId = "room" + liveId;
        course.courseId = courseId;
        course.liveId = liveId;
        course.listKey = "jz";
        course.pwd = "123456";
        course.lastId = lastId;
        return course;
    }

    @Test
    public void logsInListsPartnersAndCoursesAndKeepsRecentCourses() {
        NonCoreSDK.init(RuntimeEnvironment.getApplication());

        Answer<LoginBean> wrong = new Answer<LoginBean>() { };
        NonCoreSDK.login("10001", "301", "000000", "学员甲", wrong);
        assertNull(wrong.await());
        assertEquals("密码错误", wrong.error.getMessage());
        // a recording: its video type comes from the playback data
        Answer<LoginBean> playback = new Answer<LoginBean>() { };
        NonCoreSDK.login("10001", "301", "123456", "学员甲", playback);
        assertEquals("playback-201-a", playback.await().getAccess_token());
        assertFalse(playback.result.isLiving());
        assertEquals("1", playback.result.getVideoType());
        Answer<LoginBean> live = new Answer<LoginBean>() { };
        // A null password still logs into course 302, and the answer marks it as living.
        NonCoreSDK.login("10001", "302", null, "学员甲", live);
        assertTrue(live.await().isLiving());
        assertEquals("live-102-a", live.result.getAccess_token());

        Answer<PartnerListBean> partners = new Answer<PartnerListBean>() { };
        NonCoreSDK.getPartnerList("10001", partners);
        // The first listed partner supplies the list key and sign that authorise the course page
        // below.
        PartnerListBean.PartnerBean builders = partners.await().getList().get(0);
        assertEquals(2, partners.result.getList().size());
        // an address relative to a base with a path goes under that path
        Answer<PartnerListBean> relative = new Answer<PartnerListBean>() { };
        // Skips NonCoreSDK and calls EasyHttp with the same uid and action, so two partners come
        // back only if login_v2.php is resolved under /live/mobile/ and does not replace the base
        // URL's path.
        EasyHttp.post("login_v2.php").baseUrl(HttpUrlConsts.BASE_URL + "/live/mobile/")
                .params("uid", "10001").params("action", "listPartner").execute(relative);
        assertEquals(2, relative.await().getList().size());
        Answer<CourseListBean> page = new Answer<CourseListBean>() { };
        NonCoreSDK.courseList("10001", 1, 0, builders.getListKey(), builders.getListSign(), page);
        assertEquals(List.of("301", "302"), ids(page.await()));
        Answer<String> deleted = new Answer<String>() { };
        // Deleting partner kj answers with the deleted key; the listing that follows holds only
        // jz.
        NonCoreSDK.delPartner("10001", "kj", deleted);
        assertEquals("kj", deleted.await());
        Answer<PartnerListBean> left = new Answer<PartnerListBean>() { };
        NonCoreSDK.getPartnerList("10001", left);
        assertEquals(List.of("jz"), left.await().getList().stream().map(PartnerListBean.PartnerBean::getListKey).collect(Collectors.toList()));

        Answer<CourseListBean> checked = new Answer<CourseListBean>() { };
        NonCoreSDK.checkCourse("10001", "301,302,303", checked);
        // The ids come back in a different order from the requested 301,302,303, and the assertion
        // pins the server's order.
        assertEquals(List.of("302", "303", "301"), ids(checked.await()));

        Answer<ScanQRLoginBean> scan = new Answer<ScanQRLoginBean>() { };
        NonCoreSDK.decodeScanUrl("http://127.0.0.1:8788/qr/301", scan);
        assertEquals("301", scan.await().getId());
        assertEquals("123456", scan.result.getPwd());

        // the recent courses, on a device whose database is still at its first version
        SQLiteDatabase first = RuntimeEnvironment.getApplication().openOrCreateDatabase("android_data_dev.db", Context.MODE_PRIVATE, null);
        first.execSQL("CREATE TABLE Course (id INTEGER NOT NULL,type INTEGER NOT NULL DEFAULT 0,pwd TEXT,title TEXT,pid TEXT,lastId INTEGER NOT NULL DEFAULT 0,startTime TEXT,nickname TEXT,status INTEGER NOT NULL DEFAULT 0,PRIMARY KEY(id))");
        first.setVersion(1);
        first.close();
        CourseDao dao = AppDataBaseHelper.getInstance().getCourseDao();
        // the partner's own row (type 0) first, under the same key and course id as the courses (type 1)
        dao.insertCourseEntity(course(0, "301", "201", 0));
        dao.insertCourseEntity(course(1, "301", "201", 1));
        dao.insertCourseEntity(course(1, "302", "202", 3));
        dao.insertCourseEntity(course(1, "303", "203", 2));
        dao.insertCourseEntity(course(1, "301", "204", 4));
        // Trace: rows 201 (lastId 1) and 204 (lastId 4) share course 301, and only 204 is listed,
        // so each course appears once. The type 0 row is not listed. The order 204, 202, 203
        // follows lastId 4, 3, 2 in descending order.
        assertEquals(List.of("204", "202", "203"), dao.queryCourseList("jz").stream().map(c -> c.liveId).collect(Collectors.toList()));
        assertEquals("204", dao.queryCourse("301").liveId);
        // Addressed by roomId room204, which course() built from liveId 204; queryCourse("301")
        // then reads the new password.
        dao.updateRoomPlayBackPwd("room204", "654321");
        assertEquals("654321", dao.queryCourse("301").pwd);
        // Deleting the partner row leaves all three courses listed under jz; delCourse then
        // removes them, so course 301 is gone.
        dao.delPartner("jz");
        assertEquals(3, dao.queryCourseList("jz").size());
        dao.delCourse("jz");
        assertNull(dao.queryCourse("301"));
    }
}

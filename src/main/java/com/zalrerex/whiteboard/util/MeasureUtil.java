package com.zalrerex.whiteboard.util;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * 测量工具集：计算交集
 */

public class MeasureUtil {

    /**
     * 测试两条直线是否有交点
     *
     * @param p1 线段1起始点坐标
     * @param p2 线段1结束点坐标
     * @param p3 线段2起始点坐标
     * @param p4 线段2结束点坐标
     * @return 有/无
     */
    public static boolean isCollsionWithLine(PointF p1, PointF p2, PointF p3, PointF p4) {
        if (Math.max(p1.x, p2.x) < Math.min(p3.x, p4.x)) {
            return false;
        }
        if (Math.max(p1.y, p2.y) < Math.min(p3.y, p4.y)) {
            return false;
        }
        if (Math.max(p3.x, p4.x) < Math.min(p1.x, p2.x)) {
            return false;
        }
        if (Math.max(p3.y, p4.y) < Math.min(p1.y, p2.y)) {
            return false;
        }
        // mult is the cross product of (p1-p0) and (p2-p0), for example mult((1,0),(0,1),(0,0)) =
        // 1. A negative product puts p3 and p4 on the same side of line p1p2.
        if (mult(p3, p2, p1) * mult(p2, p4, p1) < 0) {
            return false;
        }
        if (mult(p1, p4, p3) * mult(p4, p2, p3) < 0) {
            return false;
        }
        return true;
    }

    /**
     * 测试两个矩形是否存在交集
     *
     * @param l1 矩形1左上角x坐标
     * @param t1 矩形1左上角y坐标
     * @param r1 矩形1右下角x坐标
     * @param b1 矩形1右下角y坐标
     * @param l2 矩形2左上角x坐标
     * @param t2 矩形2左上角y坐标
     * @param r2 矩形2右下角x坐标
     * @param b2 矩形2右下角y坐标
     * @return 有/无
     */
    public static boolean isCollsionWithRect(float l1, float t1, float r1, float b1, float l2, float t2, float r2, float b2) {
        // Edges that only touch do not intersect. With l1=10, r1=20 and l2=20, the second test
        // rejects.
        if (l1 >= l2 && l1 >= r2) {
            return false;
        } else if (l1 <= l2 && r1 <= l2) {
            return false;
        } else if (t1 >= t2 && t1 >= b2) {
            return false;
        } else if (t1 <= t2 && b1 <= t2) {
            return false;
        }

        //矩形2被矩形1完全包含时不算相交
        if (l1 < l2 && t1 < t2 && r1 > r2 && b1 > b2) {
            return false;
        }

        return true;
    }

    /**
     * 测试两个矩形是否存在交集
     *
     * @param r1 矩形位置集合(left, top, right, bottom)
     * @param l2 矩形2左上角x坐标
     * @param t2 矩形2左上角y坐标
     * @param r2 矩形2右下角x坐标
     * @param b2 矩形2右下角y坐标
     * @return 有/无
     */
    public static boolean isCollsionWithRect(RectF r1, float l2, float t2, float r2, float b2) {
        return isCollsionWithRect(r1.left, r1.top, r1.right, r1.bottom, l2, t2, r2, b2);
    }

    /**
     * 测试两个矩形是否相交
     *
     * @param r1 矩形1位置集合(left, top, right, bottom)
     * @param r2 矩形2位置集合(left, top, right, bottom)
     * @return 有/无
     */
    public static boolean isCollsionWithRect(RectF r1, RectF r2) {
        if (r1 == null || r2 == null) {
            return false;
        }
        return isCollsionWithRect(r1.left, r1.top, r1.right, r1.bottom, r2.left, r2.top, r2.right, r2.bottom);
    }

    public static boolean isIncludeInRect(PointF p, float l, float t, float r, float b) {
        // Inclusive on all four edges.
        if (p.x >= l && p.x <= r && p.y >= t && p.y <= b) {
            return true;
        }
        return false;
    }

    public static boolean isIncludeInRect(PointF p, RectF rectF) {
        if (p != null && rectF != null) {
            // RectF.contains is inclusive on left and top, exclusive on right and bottom, and
            // false for an empty rect.
            return rectF.contains(p.x, p.y);
        }
        return false;
    }

    public static double mult(PointF p1, PointF p2, PointF p0) {
        return (p1.x - p0.x) * (p2.y - p0.y) - (p2.x - p0.x) * (p1.y - p0.y);
    }

    /**
     * Returns true iff the distance from the circle's center to the rectangle is less than or equal to the
     * circle's radius.
     */
    public boolean IsCircleIntersectRectangle(
            float circle_x,
            float circle_y,
            float circle_radius,
            float nearest_x,
            float nearest_y,
            float farthest_x,
            float farthest_y,
            float rectangle_width,
            float rectangle_height) {
        float nearest_to_corner = distance(nearest_x, nearest_y, rectangle_width, rectangle_height);
        float nearest_to_farthest = distance(nearest_x, nearest_y, farthest_x, farthest_y);
        float dist_to_farthest_line = pointToLineDistance(circle_x, circle_y, nearest_x, nearest_y, farthest_x, farthest_y);
        float dist_to_corner_line = pointToLineDistance(circle_x, circle_y, nearest_x, nearest_y, rectangle_width, rectangle_height);

        if (dist_to_farthest_line > nearest_to_corner + circle_radius) {
            return false;  // circle is outside rectangle
        }
        if (dist_to_corner_line > nearest_to_farthest + circle_radius) {
            return false;  // circle is outside rectangle
        }
        if (dist_to_farthest_line <= nearest_to_corner) {
            return true;  // circle is in center area
        }
        if (dist_to_corner_line <= nearest_to_farthest) {
            return true;  // circle is in center area
        }

        // Determine if circle is inside one of the corners.
        float distToClosestCorner1 = dist_to_farthest_line - nearest_to_corner;
        float distToClosestCorner2 = dist_to_corner_line - nearest_to_farthest;
        return distToClosestCorner1 * distToClosestCorner1 +
                distToClosestCorner2 * distToClosestCorner2 <=
                circle_radius * circle_radius;
    }

    float distance(float x0, float y0, float x1, float y1) {
        float dx = x1 - x0, dy = y1 - y0;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    // 点(c_x, c_y)到经过 a、b 两点的直线的距离
    float pointToLineDistance(
            float c_x, float c_y, float a_x, float a_y, float b_x, float b_y) {
        // Line through a and b as A*x + B*y + C = 0. For a=(0,0), b=(1,0) and c=(0,3) the result
        // is |-3|/1 = 3.
        float ba_x = b_y - a_y;
        float ba_y = a_x - b_x;
        float C = b_x * a_y - a_x * b_y;
        // The assertion runs only with assertions enabled. Otherwise a equal to b makes 0/0, which
        // gives NaN.
        assert Math.abs(ba_x) > 0.00001f || Math.abs(ba_y) > 0.00001f;
        return (float) (Math.abs(c_x * ba_x + c_y * ba_y + C) / Math.sqrt(ba_x * ba_x + ba_y * ba_y));
    }
}

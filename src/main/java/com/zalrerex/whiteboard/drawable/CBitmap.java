/*
 * Holds an image placed on the whiteboard by a 2D affine transform and a target pixel size. create
 * parses a pipe-separated command, loads the image through ImageLoader and, once a bitmap arrives,
 * picks its placement: centered, fitted then centered, or taken from the command. It then hands
 * the finished object to an OnBitmapLoadListener. draw resizes the bitmap to width×height and
 * applies matrixValue multiplied by scaleRatio, while encode writes back a uniform scale and the
 * translation.
 */
package com.zalrerex.whiteboard.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.Target;
import com.zalrerex.whiteboard.config.DrawType;
import com.zalrerex.whiteboard.config.WBConfig;
import com.zalrerex.whiteboard.presenter.watch.ImageLoader;
import com.zalrerex.whiteboard.util.StringUtil;

/**
 * 图片
 */

public class CBitmap extends CDrawable {
    /**
     * Uniform scale written out by encode; draw does not read it.
     */
    private float  bitmapScaleRadio;
    private Matrix matrix;
    private int    xCoords, yCoords; //绘制图片的左上角坐标点
    private String  url;    //图片地址
    private Bitmap bitmap; //命令需要绘制的纹理
    private int    width;  //宽度
    private int    height; //高度
    private float translateX;
    private float translateY;
    /**
     * Six affine entries in android.graphics.Matrix order: scale x, skew x, translate x, skew y,
     * scale y, translate y.
     */
    private float[] matrixValue;

    /**
     * 设置绘制图片的左上角x坐标
     *
     * @param xCoords
     */
    public void setXcoords(int xCoords) {
        this.xCoords = xCoords;
    }

    /**
     * 设置绘制图片的左上角y坐标
     *
     * @param yCoords
     */
    public void setYcoords(int yCoords) {
        this.yCoords = yCoords;
    }

    /**
     * 设置命令需要绘制的纹理
     *
     * @param bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * 设置图片矩阵值，用来表示坐标位移
     *
     * @param matrixValue
     */
    public void setMatrixValue(float[] matrixValue) {
        // The array is kept by reference, so later writes to it change what the next draw shows.
        this.matrixValue = matrixValue;
    }

    /**
     * 设置宽度
     *
     * @param width
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 设置高度
     *
     * @param height
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 设置图片地址
     * @param url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    private static float[] computeFitSize(int width, int height) {
        float[] values = new float[]{DrawType.PPTCONTAINER_WIDTH, DrawType.PPTCONTAINER_HEIGHT};
        if (width > height) {
            values[1] = DrawType.PPTCONTAINER_WIDTH / width * height;
        } else {
            values[0] = DrawType.PPTCONTAINER_HEIGHT / height * width;
        }
        return values;
    }

    public CBitmap() {
        // super() has already built a paint; this replaces it with one that has no round stroke
        // cap.
        this.mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setColor(Color.RED);
        setDrawType(DrawType.DRAW_IMAGE_MODE);
    }

    /**
     * 最简单的构造函数
     *
     * @param bitmap 绘制对象
     * @param x      左上角对应的x坐标
     * @param y      左上角对应的y坐标
     */
    public CBitmap(Bitmap bitmap, int x, int y) {
        this(bitmap, x, y, new Paint());
    }

    /**
     * 构造函数
     *
     * @param bitmap 绘制对象
     * @param x      左上角对应的x坐标
     * @param y      左上角对应的y坐标
     * @param mPaint Paint对象
     */
    public CBitmap(Bitmap bitmap, int x, int y, Paint mPaint) {
        this();
        this.bitmap = bitmap;
        setXcoords(x);
        setYcoords(y);
        // Identity scale and skew with translation (x, y).
        setMatrixValue(new float[]{1, 0, x, 0, 1, y});
        setPaint(mPaint);
    }

    /**
     * complete receives either a fully loaded image or, for a hidden command, an object with only
     * id, url and visibility set. failure receives the command id and the url reported by the
     * loader.
     */
    public interface OnBitmapLoadListener {
        void complete(CBitmap cBitmap);

        void failure(String id, String url);
    }

    public static void create(Context context, String protMsg, final OnBitmapLoadListener listener) {
        // Fields read are 0 id, 1 url, 2 shown flag and 4 a comma-separated matrix; field 3 is not
        // read. With fewer than five fields the method returns without calling the listener.
        String[] split = protMsg.split("\\|");
        if (split == null || split.length < 5) return;
        final CBitmap cBitmap = new CBitmap();

        //命令id
        String id = split[0];
        //url地址
        String url = split[1];
        //是否显示
        int isShow = StringUtil.getInt(split[2]);

        cBitmap.setId(id);
        cBitmap.setUrl(url);
        cBitmap.setIsShow(isShow == 1 ? true : false);

        //不显示 直接回调
        if (isShow == 0) {
            // A hidden image is reported at once and never loaded, so it carries no bitmap or
            // matrix.
            if (listener != null) {
                listener.complete(cBitmap);
            }
            return;
        }

        //校准矩阵
        String matrix = split[4];
        // The matrix comes as a,b,c,d,dx,dy, mapping x' = a·x + c·y + dx and y' = b·x + d·y + dy;
        // index 3 is d.
        String[] split1 = matrix.split(",");
        final float a, b, c, d, dx, dy;
        a = StringUtil.getFloat(split1[0]);
        d = StringUtil.getFloat(split1[3]);
        b = StringUtil.getFloat(split1[1]);
        c = StringUtil.getFloat(split1[2]);
        dx = StringUtil.getFloat(split1[4]);
        dy = StringUtil.getFloat(split1[5]);
        // Reordered into Android's row-major layout so that setValues can use it directly.
        final float[] matrixVaule = new float[]{a, c, dx, b, d, dy};

        ImageLoader.load(context, url, WBConfig.hostGroup, new ImageLoader.OnImageLoaderListener() {
            @Override
            public void onLoad(Target target) {

            }

            @Override
            public void onLoadFail(String errorMsg, String url, Drawable errorDrawable) {
                if (listener != null) {
                    // url here is the loader's callback parameter, which shadows the command's
                    // url.
                    listener.failure(id, url);
                }
            }

            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                
                
                if (bitmapWidth > 0 && bitmapHeight > 0) {
                    //位移都是-1 则居中显示
                    if (dx == -1 && dy == -1) {
                        // A translation of -1,-1 means center the image at its natural size; the
                        // command's a is kept as the scale for encode. An image with zero width or
                        // height reaches no listener callback.
                        float[] offsets = computeCenterOffset(bitmapWidth, bitmapHeight);
                        matrixVaule[2] = offsets[0];
                        matrixVaule[5] = offsets[1];
                        cBitmap.setBitmapScaleRadio(a);
                        cBitmap.setTranslateX(offsets[0]);
                        cBitmap.setTranslateY(offsets[1]);
                    } else if (dx == -2 && dy == -2) {//按容器缩放后居中显示
                        final float scaleRadio = computeScaleFactor(bitmapWidth, bitmapHeight);
                        // The compound assignment truncates the scaled size to int.
                        bitmapWidth *= scaleRadio;
                        bitmapHeight *= scaleRadio;

                        cBitmap.setBitmapScaleRadio(scaleRadio);
                        //居中处理
                        float[] offsets = computeCenterOffset(bitmapWidth, bitmapHeight);
                        if (offsets != null && offsets.length == 2) {
                            cBitmap.setTranslateX(offsets[0]);
                            cBitmap.setTranslateY(offsets[1]);

                            matrixVaule[2] = offsets[0];
                            matrixVaule[5] = offsets[1];
                        }
                    } else {
                        // With an explicit translation, an image larger than the container in
                        // either dimension is shrunk to fit, keeping its aspect. The matrix scale
                        // is then reset to 1 so only the new size shrinks it. Example: a 1000×750
                        // container and a 2000×2000 image give ph 1000, which exceeds 750, so the
                        // size becomes 750×750.
                        if (bitmapWidth > DrawType.PPTCONTAINER_WIDTH || bitmapHeight > DrawType.PPTCONTAINER_HEIGHT) {
                           //按照容器宽度计算缩放后的高度
                            float ph = ((int) (bitmapHeight * DrawType.PPTCONTAINER_WIDTH / bitmapWidth));
                            //高度已经超出 则最高高度为设定高度
                            if (ph > DrawType.PPTCONTAINER_HEIGHT) {
                                int pw = ((int) (bitmapWidth * DrawType.PPTCONTAINER_HEIGHT / bitmapHeight));
                                bitmapWidth = pw;
                                bitmapHeight = (int) DrawType.PPTCONTAINER_HEIGHT;
                            } else {
                                bitmapWidth = (int) DrawType.PPTCONTAINER_WIDTH;
                                bitmapHeight = (int) ph;
                            }
                            matrixVaule[0] = 1;
                            matrixVaule[4] = 1;
                        }
                        // This is either the command's a or 1 after shrinking.
                        cBitmap.setBitmapScaleRadio(matrixVaule[0]);
                        cBitmap.setTranslateX(dx);
                        cBitmap.setTranslateY(dy);
                    }

                    cBitmap.setBitmap(bitmap);
                    cBitmap.setWidth(bitmapWidth);
                    cBitmap.setHeight(bitmapHeight);
                    //记录校准矩阵
                    cBitmap.setMatrixValue(matrixVaule);

                    // A fresh default Paint, from whose width setPaint derives strokeWidth.
                    cBitmap.setPaint(new Paint());
                    if (listener != null) {
                        listener.complete(cBitmap);
                    }
                }
            }

            @Override
            public void onLoadItemFail(String id, String url) {
            }
        });
    }

    /**
     * 计算符合ppt容器尺寸的图片的缩放比例
     * @param w
     * @param h
     * @return
     */
    static float computeScaleFactor(int w, int h) {
        // The ratio comes from the longer side: width for landscape, height otherwise. Example: a
        // 1000-wide container and a 500×250 image give 2.
        float p;
        if (w > h) {
            p = DrawType.PPTCONTAINER_WIDTH / w;
        } else {
            p = DrawType.PPTCONTAINER_HEIGHT / h;
        }
        return p;
    }

    // 计算适合于PPT白板的图片居中坐标点
    static float[] computeCenterOffset(int w, int h) {
        // Half the spare room on each axis, with negative results clamped to 0 so an oversized
        // image stays at the left or top edge. Example: a 1000×750 container and a 1200×300 image
        // give (0,225).
        float dx = (DrawType.PPTCONTAINER_WIDTH - w) / 2f;
        float dy = (DrawType.PPTCONTAINER_HEIGHT - h) / 2f;
        return new float[]{dx<0?0:dx, dy<0?0:dy};
    }
    @Override
    public void decode(String protMsg) throws IllegalArgumentException {

    }

    @Override
    public void draw(Canvas canvas) {
        // Rebuilt on every draw so a changed scaleRatio takes effect.
        updateMatrix();
        // A scaled copy is created on every draw; width and height must already be positive, as
        // create sets them.
        Bitmap bitmap = Bitmap.createScaledBitmap(this.bitmap, width, height, true);
        canvas.drawBitmap(bitmap, matrix, mPaint);
    }

    @Override
    public String encode() {
        // The id gets a "p" prefix, the skew entries are written as 0, visibility and field 3 as
        // 1, and bitmapScaleRadio is used for both axes.
        return "p" + id + "|" + url + "|1|1|" + bitmapScaleRadio + ",0,0," + bitmapScaleRadio + "," + translateX + "," + translateY;
    }

    public float getBitmapScaleRadio() {
        return this.bitmapScaleRadio;
    }

    public int getHeight() {
        return this.height;
    }

    public float[] getMatrixValue() {
        return this.matrixValue;
    }

    public float getTranslateX() {
        return this.translateX;
    }

    public float getTranslateY() {
        return this.translateY;
    }

    public String getUrl() {
        return this.url;
    }

    public int getWidth() {
        return this.width;
    }

    public void setBitmapScaleRadio(float bitmapScaleRadio) {
        this.bitmapScaleRadio = bitmapScaleRadio;
    }

    public void setTranslateX(float translateX) {
        this.translateX = translateX;
    }

    public void setTranslateY(float translateY) {
        this.translateY = translateY;
    }

    public void updateMatrix() {
        // Created lazily and reused; matrixValue must be set before this runs.
        if (matrix == null) {
            matrix = new Matrix();
        }
        float[] newMatrixValue = new float[9];
        // All six affine entries, translation included, are multiplied by scaleRatio, so the image
        // scales about the canvas origin like the coordinates of the other shapes.
        newMatrixValue[Matrix.MSCALE_X] = matrixValue[Matrix.MSCALE_X] * scaleRatio;
        newMatrixValue[Matrix.MSKEW_X] = matrixValue[Matrix.MSKEW_X] * scaleRatio;
        newMatrixValue[Matrix.MSKEW_Y] = matrixValue[Matrix.MSKEW_Y] * scaleRatio;
        newMatrixValue[Matrix.MSCALE_Y] = matrixValue[Matrix.MSCALE_Y] * scaleRatio;
        newMatrixValue[Matrix.MTRANS_X] = matrixValue[Matrix.MTRANS_X] * scaleRatio;
        newMatrixValue[Matrix.MTRANS_Y] = matrixValue[Matrix.MTRANS_Y] * scaleRatio;
        // Fixing the perspective row to 0,0,1 keeps the transform affine.
        newMatrixValue[Matrix.MPERSP_0] = 0;
        newMatrixValue[Matrix.MPERSP_1] = 0;
        newMatrixValue[Matrix.MPERSP_2] = 1;
        matrix.setValues(newMatrixValue);
    }

}

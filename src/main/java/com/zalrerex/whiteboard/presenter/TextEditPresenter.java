/*
 * Places an EditText over the whiteboard so the user can type new text or re-edit existing text,
 * then turns the typed string into a canvas text through the draw view. A tap either opens a fresh
 * editor at a pixel position, or findTextAt pulls an existing text out of the watch view's list
 * and loadTextIntoEditor loads it with its id, size and colour scaled to screen pixels. With an
 * Activity context, input goes through a bottom dialog whose keyboard is opened by a delayed
 * handler message; otherwise the inline field is focused directly. textX, textY and editingTextId
 * are shared state read by commitText, and release drops every reference.
 */
package com.zalrerex.whiteboard.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zalrerex.common.utils.DensityUtils;
import com.zalrerex.whiteboard.config.DrawType;
import com.zalrerex.whiteboard.drawable.CDrawable;
import com.zalrerex.whiteboard.drawable.CText;
import com.zalrerex.whiteboard.util.MeasureUtil;
import com.zalrerex.whiteboard.util.TouchGestureDetector;
import com.zalrerex.whiteboard.view.DrawFabricView;
import com.zalrerex.whiteboard.view.WatchFabricView;
import com.zalrerex.whiteboard.view.WhiteBoardView;

import java.util.List;

/**
 * 文本编辑器业务层
 */
public class TextEditPresenter {
    /**
     * Message code that EditorMessageCallback checks before calling showKeyboard for the dialog
     * field.
     */
    static final int MSG_SHOW_KEYBOARD = 1;

    boolean isEditingMode;
    boolean isDragging = false;
    /**
     * Editor position in screen pixels; the show and drag paths set it, and commitText passes it
     * to createText.
     */
    int textX, textY;
    /**
     * Previous touch point during a drag; dragEditor moves the editor by the difference from it.
     */
    float lastTouchX, lastTouchY;

    /**
     * 弹窗中的输入框
     */
    private EditText dialogEditText;

    /**
     * 编辑器View
     */
    EditText editText;

    private DrawFabricView drawFabricView;
    private WhiteBoardView whiteBoardView;
    /**
     * Source of the drawables that findTextAt searches and removes from.
     */
    private WatchFabricView watchFabricView;

    /**
     * 正在编辑文本的ID
     */
    private String editingTextId;
    private Context context;
    private WhiteboardPresenter host;

    /**
     * 输入键盘操作
     */
    private InputMethodManager inputMethodManager;

    private TouchGestureDetector gestureDetector;

    /**
     * Messages go to EditorMessageCallback, which calls back into showKeyboard; release removes
     * any still pending.
     */
    private Handler handler = new Handler(new EditorMessageCallback(this));

    /**
     * All views are taken from the host's board view here, so the host must already hold its board
     * view; the gesture detector is built once at the end.
     */
    public TextEditPresenter(WhiteboardPresenter host) {
        this.host = host;
        whiteBoardView = host.getBoardView();
        watchFabricView = whiteBoardView.getWatchFabricView();
        drawFabricView = whiteBoardView.getDrawFabricView();
        editText = whiteBoardView.getEditText();
        this.context = whiteBoardView.getContext();
        inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        initGestureDetector();
    }

    /**
     * 按当前缩放比例换算为实际像素
     */
    int scaleToPx(float pos){
        // The cast truncates toward zero: pos 120.7 at scale 2 gives 241.
        return (int) (pos * getScale());
    }

    private static Dialog createEditorDialog(Activity activity) {
        // The dialog theme follows the activity's fullscreen flag, so the dialog has the same
        // full-screen state as the activity.
        boolean fullscreen = (activity.getWindow().getAttributes().flags &
                WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        if (fullscreen) {
            return new Dialog(
                    activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        } else {
            return new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        }
    }

    /**
     * 判空并取区域
     */
    private RectF textRegionOf(CDrawable drawable){
        // Null yields an empty RectF; any non-null value is cast to CText.
        if(drawable == null){
            return new RectF();
        }
        return ((CText)drawable).getTextRegion();
    }

    private FrameLayout createEditorLayout(final Dialog dialog, final String editStr){
        final FrameLayout layout = new FrameLayout(context);
        // Clicks on the layout around the field commit and close the editor through
        // EditorDialogClickListener.
        layout.setOnClickListener(new EditorDialogClickListener(this, layout, dialog));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The field spans the full width and is anchored to the bottom of the dialog window, which
        // showEditor sets to resize when the keyboard appears.
        params.gravity = Gravity.BOTTOM;

        dialogEditText = new EditText(context);
        dialogEditText.setBackgroundColor(Color.parseColor("#F7F8FA"));
        dialogEditText.setMaxLines(1);
        dialogEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        dialogEditText.setText(editStr);
        // The cursor goes after the existing text, e.g. index 3 for "abc".
        dialogEditText.setSelection(editStr.length());
        // Text changes in the dialog field are passed to EditorTextWatcher together with this
        // presenter.
        dialogEditText.addTextChangedListener(new EditorTextWatcher(this));
        layout.addView(dialogEditText, params);

        return layout;
    }

    void dragEditor(float x, float y) {
        // Acts only while isDragging is set, and lastTouchX/Y must already hold the drag's start
        // point.
        if(!isDragging || editText == null){
            return;
        }

        // Deltas are truncated on each move: going from 100 to 112.7 moves the editor 12 px and
        // stores 112.7 as the new base.
        int dX = (int)(x - lastTouchX );
        int dY = (int) (y - lastTouchY);
        lastTouchX = x;
        lastTouchY = y;
        editText.setX(editText.getX() + dX);
        editText.setY(editText.getY() + dY);
        // Reads the view's position back so that commitText places the text where the editor was
        // dragged.
        textX = (int)editText.getX();
        textY = (int)editText.getY();
    }

    /**
     * 根据点击位置在画布上显示编辑器(原生EditText)
     */
    void showEditorAt(int x, int y){
        if(whiteBoardView == null || editText == null || drawFabricView == null){
            return;
        }

        // The editor uses the draw view's current text size, converted from pixels to sp, and its
        // current colour.
        editText.setTextSize(DensityUtils.px2sp(context, drawFabricView.getTextSize()));
        editText.setTextColor(drawFabricView.getColor());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        textX = x;
        textY = y;
        editText.setX(textX);
        editText.setY(textY);

        // editText must not already have a parent here, or addView throws.
        whiteBoardView.getFrameLayout().addView(editText,params);
        showEditor(editText.getText().toString());
        isEditingMode = false;
    }

    void showEditorForText(CText text){
        if(text == null){
            return;
        }

        loadTextIntoEditor(text);
        // The stored canvas coordinates are converted to screen pixels, matching where
        // loadTextIntoEditor placed the view.
        textX = scaleToPx(text.getXcoords());
        textY = scaleToPx(text.getYcoords());
        showEditor(editText.getText().toString());
        isEditingMode = false;
    }

    private void showEditor(final String editStr){
        // Without an Activity, the inline editText is used directly and the keyboard is forced
        // open.
        if(context == null || !(context instanceof Activity)){
            //使用FabricView自带的EditText编辑器
            editText.setFocusable(true);
            editText.requestFocus();
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            return;
        }

        Dialog dialog = createEditorDialog((Activity) context);
        // ADJUST_RESIZE shrinks the dialog window when the keyboard opens, keeping the bottom
        // field visible.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(createEditorLayout(dialog, editStr));
        dialog.show();
        // The keyboard request waits 100 ms through the handler, EditorMessageCallback and
        // showKeyboard, so it runs after show() has returned.
        handler.sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 100L);
    }

    CText findTextAt(MotionEvent event){
        if(watchFabricView == null || watchFabricView == null || watchFabricView.getDrawableList() == null){
            return null;
        }

        // A zero scale returns early, because the touch point is divided by the scale below.
        if(getScale() == 0 ){
            return null;
        }

        List<CDrawable> drawableList = watchFabricView.getDrawableList();
        // The scan runs from the end, so among overlapping texts the most recently added one is
        // found first.
        for(int i = drawableList.size() - 1; i >= 0; i--) {
            CDrawable drawable = drawableList.get(i);
            
            // 只查找文本类型(5)
            if (drawable.getDrawType() != DrawType.DRAW_TEXT_MODE || !drawable.isClear) {
                continue;
            }

            // Only text drawables whose isClear is true get this far. The touch point is divided
            // by the scale to get canvas coordinates, e.g. (300, 150) at scale 1.5 becomes (200,
            // 100).
            PointF offsetPoint = new PointF(event.getX() / getScale(), event.getY()/ getScale());
            if(MeasureUtil.isIncludeInRect(offsetPoint, textRegionOf(drawable))) {
                // The found text is taken out of the list and the view is redrawn, so it is hidden
                // while being edited; commitText later recreates it with the saved id.
                CText findText = (CText) drawable;
                // 找到点击的文字则更新/创建
                drawableList.remove(findText);
                watchFabricView.invalidate();
                return findText;
            }
        }
        return null;
    }

    /**
     * 将点击的已存在的文本,转换为可见的编辑框
     */
    void loadTextIntoEditor(CText text){
        if(text == null || editText == null){
            return;
        }
        // The saved id is what commitText passes to createText for the re-edited text.
        editingTextId = text.getId();

        // The stored size is in canvas units, so it is multiplied by the scale and then converted
        // to sp: size 20 at scale 1.5 is 30 px before conversion.
        editText.setTextSize(DensityUtils.px2sp(context, text.getTextSize() * getScale()));
        editText.setTextColor(text.getPaint().getColor());
        editText.setText(text.getText());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        editText.setX(scaleToPx(text.getXcoords()));
        editText.setY(scaleToPx(text.getYcoords()));

        // Detaches the view from any current parent so the addView below does not throw.
        if(editText.getParent() != null){
            ((FrameLayout)editText.getParent()).removeView(editText);
        }

        whiteBoardView.getFrameLayout().addView(editText, params);
    }

    /**
     * 初始化编辑器手势监听
     */
    private void initGestureDetector(){
        // The guard means later calls keep the existing detector.
        if(gestureDetector == null){
            gestureDetector = new TouchGestureDetector(context, new EditorGestureListener(this));
        }
    }

    /**
     * 高亮携带文字编辑框
     */
    final void highlightEditor(){
        if(editText == null){
            return;
        }
        editText.setPadding(5,5,5,5);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(2,Color.RED);
        // On API 23 and above the red border is drawn as a foreground and the background is kept;
        // older versions replace the background.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            editText.setForeground(gradientDrawable);
        }else{
            editText.setBackground(gradientDrawable);
        }
    }

    /**
     * 将文本添加到画布上
     */
    final void commitText(){
        if(editText == null || drawFabricView == null){
            return;
        }

        String text = editText.getText().toString();

        // Empty text commits nothing and leaves editingTextId unchanged.
        if(TextUtils.isEmpty(text)){
            return;
        }

        // Clearing the field lets the next editor open empty, and resetting the id afterwards
        // makes the next commit create a new text.
        editText.setText("");
        // The position is passed in screen pixels (textX/textY), not in canvas units.
        drawFabricView.createText(context, text, textX, textY, editingTextId);
        editingTextId = "";
    }

    private float getScale(){
        // Returns -1 once release has cleared host.
        if(host == null){
            return -1;
        }
        return host.getScale();
    }

    private int getDisplayWidth(){
        if(host == null){
            return 0;
        }
        return host.getOffsetY();
    }

    private int getDisplayHeight(){
        if(host == null){
            return 0;
        }
        return host.getOffsetX();
    }

    final void showKeyboard(){
        // Does nothing before a dialog has created dialogEditText, or after release.
        if (dialogEditText != null && inputMethodManager != null){
            dialogEditText.setFocusable(true);
            dialogEditText.setFocusableInTouchMode(true);
            dialogEditText.requestFocus();
            inputMethodManager.showSoftInput(dialogEditText, 0);
        }
    }

    private void hideKeyboard(){
        if(inputMethodManager != null && dialogEditText != null){
            // Hiding the keyboard also leaves editing mode.
            isEditingMode = false;
            inputMethodManager.hideSoftInputFromWindow(dialogEditText.getWindowToken(), 0);
        }
    }

    /**
     * 移除编辑器
     */
    public void hideEditor(){
        if(whiteBoardView == null || editText == null){
            return;
        }
        // Removes only the inline editor; the dialog is dismissed by its own click listener.
        whiteBoardView.getFrameLayout().removeView(editText);
        hideKeyboard();
    }

    public boolean onTouchEvent(MotionEvent event){
        if(gestureDetector == null){
            return false;
        }
        // Touches go to the detector built with EditorGestureListener; after release this returns
        // false.
        return gestureDetector.onTouchEvent(event);
    }

    public void release(){
        // After release, each method returns early through its null checks, and pending keyboard
        // messages are removed so none are delivered.
        inputMethodManager = null;
        editingTextId = "";
        gestureDetector = null;
        host = null;
        whiteBoardView = null;
        watchFabricView = null;
        drawFabricView = null;
        editText = null;
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}

/*
 * Keeps four per-page caches of drawables, each keyed by page id: the page's own drawing, its
 * images and PPT, its undo entries and its redo entries. The getters create a page's list on first
 * access and return the live list, so callers and the add/remove methods all edit the same
 * instance. Each add or remove goes through updateDrawableInList, which matches entries by id and
 * keeps or drops them by their isShow flag. The clear methods empty a single page's lists, drop
 * whole pages below WBConfig.WHITEBOARD_PID, or empty every cache.
 */
package com.zalrerex.whiteboard.model;

import android.util.SparseArray;

import com.zalrerex.whiteboard.config.WBConfig;
import com.zalrerex.whiteboard.drawable.CDrawable;
import com.zalrerex.whiteboard.drawable.CDrawableGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DrawDataCacher {
    //每页白板自画的白板信息缓存
    protected final SparseArray<List<CDrawable>> drawDataByPage = new SparseArray<>();

    //每页白板图片及PPT等信息缓存
    protected final SparseArray<List<CDrawable>> imageDataByPage = new SparseArray<>();
    
    //每页撤销的白板信息缓存
    private final SparseArray<List<CDrawable>> undoDataByPage = new SparseArray<>();
    
    //每页重做的白板信息缓存
    private final SparseArray<List<CDrawable>> redoDataByPage = new SparseArray<>();
    
    /**
     * 清除指定页的数据
     */
    private void clearPageList(int page, SparseArray<List<CDrawable>> listCache){
        // Only empties the list and keeps its key, so a later getter returns this same emptied
        // list rather than creating a new one.
        List<CDrawable> list = listCache.get(page);
        if(list != null && list.size() > 0){
            list.clear();
        }
    }

    /**
     * 更新数据
     */
    private void updateDrawableInList(int page, CDrawable drawable, List<CDrawable> drawableList) {
        if(drawable == null || drawableList == null)
            return;

        //删除已有的
        int pos = -1;
        for(int i = 0; i < drawableList.size(); i++){
            CDrawable tmpDrawable = drawableList.get(i);
            if(tmpDrawable.getId().equals(drawable.getId())){
                // The loop breaks right after removing, so the list is never scanned past the
                // change.
                drawableList.remove(tmpDrawable);
                pos = i;
                break;
            }
        }

        //根据逻辑添加到指定位置
        if(drawable.getIsShow()) {
            if(pos == -1){
                drawableList.add(drawable);
            }else{
                drawableList.add(pos, drawable);
            }
        }
    }

    /**
     * 移除低于白板起始页码的数据
     */
    private void removePagesBelowPid(SparseArray<List<CDrawable>> list){
        // SparseArray keeps its keys in ascending order, so pages below the threshold sit at the
        // front of the array.
        if(list == null || list.size() == 0)
            return;

        for(int i = 0; i < list.size(); i++){
            int key = list.keyAt(i);
            if(key < WBConfig.WHITEBOARD_PID) {
                list.remove(key);
                // Removing shifts the later entries down one slot, so the index steps back to
                // check the entry that now sits at i.
                i--;
            }
        }
    }
    
    /**
     * A group itself is never stored; each of its members is updated on its own, so one group can
     * replace, insert or drop several entries. The method returns false only when drawable is
     * null.
     */
    public boolean addDrawData(int page, CDrawable drawable) {
        if(drawable == null)
            return false;

        List<CDrawable> drawableList = getWhiteboardDrawData(page);
        if(drawable instanceof CDrawableGroup){
            List<CDrawable> list = ((CDrawableGroup) drawable).getDrawablesList();
            if(list != null){
                for(CDrawable tmp : list){
                    updateDrawableInList(page, tmp, drawableList);
                }
            }
        }else {
            updateDrawableInList(page, drawable, drawableList);
        }
        
        return true;
    }
    
    /**
     * There is no null check here because updateDrawableInList ignores a null drawable; the method
     * always returns true.
     */
    public boolean addImageData(int page, CDrawable drawable) {
        
        List<CDrawable> drawableList = getWhiteboardImageData(page);
        updateDrawableInList(page, drawable, drawableList);
        return true;
    }

    /**
     * Net effect: a hidden drawable ends up appended at the end of the redo list, and a shown one
     * is removed from it. If the drawable was shown, updateDrawableInList puts it back in place
     * and the loop below takes it out again. A null drawable returns false, but the page's list
     * has already been created by the getter.
     */
    public boolean addRedoDrawData(int page, CDrawable drawable) {
        List<CDrawable> drawableList = getRedoWhiteboardDrawData(page);
        updateDrawableInList(page, drawable, drawableList);

        if(drawable == null || drawableList == null){
            return false;
        }

        //删除已有的
        for(CDrawable tmp : drawableList){
            if(tmp.getId().equals(drawable.getId())){
                drawableList.remove(tmp);
                break;
            }
        }

        //根据逻辑添加到指定位置
        if(!drawable.getIsShow()) {
            drawableList.add(drawable);
        }
        return true;
    }

    /**
     * The undo list keeps shown drawables in their original position and drops hidden ones.
     */
    public boolean addUndoDrawData(int page, CDrawable drawable) {
        List<CDrawable> drawableList = getUndoWhiteboardDrawData(page);
        updateDrawableInList(page, drawable, drawableList);
        return true;
    }

    public void clear(){
        imageDataByPage.clear();
        drawDataByPage.clear();
        undoDataByPage.clear();
        redoDataByPage.clear();
    }

    /**
     * Clears the page's drawing, undo and redo lists, but leaves its image list untouched;
     * clearPageImageData covers that.
     */
    public boolean clearPageDrawData(int page) {
        clearPageList(page, drawDataByPage);
        clearPageList(page, undoDataByPage);
        clearPageList(page, redoDataByPage);
        return true;
    }

    public boolean clearPageImageData(int page) {
        clearPageList(page, imageDataByPage);
        return true;
    }

    /**
     * Pages whose key is at or above WBConfig.WHITEBOARD_PID are kept in all four caches.
     */
    public void clearPpt() {
        removePagesBelowPid(imageDataByPage);
        removePagesBelowPid(drawDataByPage);
        removePagesBelowPid(undoDataByPage);
        removePagesBelowPid(redoDataByPage);
    }

    //获取重做白板列表
    public List<CDrawable> getRedoWhiteboardDrawData(int pid) {
        List<CDrawable> drawData = redoDataByPage.get(pid);
        if(drawData == null){
            drawData  = new CopyOnWriteArrayList<>();
            redoDataByPage.put(pid, drawData);
        }
        return drawData;
    }

    //获取撤销白板列表
    public List<CDrawable> getUndoWhiteboardDrawData(int pid) {
        List<CDrawable> drawData = undoDataByPage.get(pid);
        if(drawData == null){
            drawData  = new CopyOnWriteArrayList<>();
            undoDataByPage.put(pid, drawData);
        }
        return drawData;
    }

    //获取白板信息列表
    public List<CDrawable> getWhiteboardDrawData(int pid) {
        List<CDrawable> drawData = drawDataByPage.get(pid);
        if(drawData == null){
            drawData  = new CopyOnWriteArrayList<>();
            drawDataByPage.put(pid, drawData);
        }
        return drawData;
    }

    //获取白板图片信息列表
    public List<CDrawable> getWhiteboardImageData(int pid) {
        List<CDrawable> drawData = imageDataByPage.get(pid);
        if(drawData == null){
            drawData  = new CopyOnWriteArrayList<>();
            imageDataByPage.put(pid, drawData);
        }
        return drawData;
    }

    /**
     * Unlike the getters, this never creates a list, so calling it has no side effect on the
     * cache.
     */
    public boolean hasPageDrawData(int pid){
        List<CDrawable> list = drawDataByPage.get(pid);
        return list != null && list.size() > 0;
    }

    public void release() {
        clear();
    }

    /**
     * Runs exactly the same steps as addDrawData. Whether an entry is removed depends only on its
     * isShow flag being false, not on which of the two methods is called.
     */
    public boolean removeDrawData(int page, CDrawable drawable) {
        if(drawable == null)
            return false;

        List<CDrawable> drawableList = getWhiteboardDrawData(page);
        if(drawable instanceof CDrawableGroup){
            List<CDrawable> list = ((CDrawableGroup) drawable).getDrawablesList();
            if(list != null){
                for(CDrawable tmp : list){
                    updateDrawableInList(page, tmp, drawableList);
                }
            }
        }else {
            updateDrawableInList(page, drawable, drawableList);
        }

        return true;
    }

    /**
     * Runs the same steps as addRedoDrawData, so a hidden drawable is appended and a shown one is
     * removed.
     */
    public boolean removeRedoDrawData(int page, CDrawable drawable) {
        List<CDrawable> drawableList = getRedoWhiteboardDrawData(page);
        updateDrawableInList(page, drawable, drawableList);

        if(drawable == null || drawableList == null){
            return false;
        }

        //删除已有的
        for(CDrawable tmp : drawableList){
            if(tmp.getId().equals(drawable.getId())){
                drawableList.remove(tmp);
                break;
            }
        }

        //根据逻辑添加到指定位置
        if(!drawable.getIsShow()) {
            drawableList.add(drawable);
        }
        return true;
    }

    public boolean removeUndoDrawDate(int page, CDrawable drawable) {
        List<CDrawable> drawableList = getUndoWhiteboardDrawData(page);
        updateDrawableInList(page, drawable, drawableList);
        return true;
    }
    
}

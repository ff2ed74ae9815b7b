/*
 * Keeps the ordered list of whiteboard pages, gives each page a pid, tracks the current page and
 * sub-page, and turns navigation requests into presenter page loads. Navigation goes through
 * gotoPage or assistantGotoPage, or straight to showPage for sub-page steps. The show methods look
 * up the page's saved scroll offset and ask the presenter to load it. The load's success callback
 * redraws cached strokes, notifies the page-change listener and, while operate callbacks are
 * enabled, reports the page and its drawables once per pid. Pids come from two static counters:
 * illustrationPidSeed (from 10002) for illustrations and added whiteboards, and drawPidSeed (from
 * 1) for other pages; drawing data per pid lives in the DrawDataCacher.
 */
package com.zalrerex.whiteboard.presenter.draw;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;

import com.zalrerex.whiteboard.config.WBConfig;
import com.zalrerex.whiteboard.drawable.CBitmap;
import com.zalrerex.whiteboard.drawable.CDrawable;
import com.zalrerex.whiteboard.listener.OnLoadImageErrorListener;
import com.zalrerex.whiteboard.listener.OnPageChangeListener;
import com.zalrerex.whiteboard.listener.OnSaveWhiteBoardListener;
import com.zalrerex.whiteboard.listener.OnWhiteboardOperateListener;
import com.zalrerex.whiteboard.model.DrawDataCacher;
import com.zalrerex.whiteboard.model.PageBean;
import com.zalrerex.whiteboard.model.PageDetailsBean;
import com.zalrerex.whiteboard.presenter.WhiteboardPresenter;
import com.zalrerex.whiteboard.view.WhiteBoardView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 面向SDK
 * 使用 {@link PageBean}来封装页
 */
public class DrawWhiteboardCore {

    private Context context;
    WhiteboardPresenter presenter;
    private List<PageBean> pages;
    /**
     * Pid of the page last passed to showPage or showAssistantPage; the load callbacks read this
     * field when they fire, so they see the pid of the latest navigation.
     */
    int currentPid;
    /**
     * Static, so shared by every instance; clear() and recoverPageData set it back, reset() leaves
     * it, and setPageInfoList advances it by the list size.
     */
    private static int illustrationPidSeed = 10002;
    /**
     * Static counter for non-illustration pages; reset(), clear() and the static start value all
     * give 1.
     */
    private static int drawPidSeed = 1;

    /**
     * Sub-page shown on the current page; a -1 passed to gotoPage is turned into the last sub-page
     * before being stored here.
     */
    int currentSubPage = 0;
    /**
     * True when the current page has more than one sub-page; nextPage and prePage step inside the
     * page only while it holds.
     */
    private boolean hasSubPages;
    private List<CDrawable> currentDrawData;
    private DrawDataCacher dataCacher;
    OnSaveWhiteBoardListener saveListener;
    OnWhiteboardOperateListener operateListener;

    OnPageChangeListener pageChangeListener;
    OnLoadImageErrorListener imageErrorListener;

    //PPT用到的
    private List<Integer> pidList;
    private SparseArray<Float> pageScrollOffsets;//各页面的纵向滚动位置

    private static final int STATE_LIMIT = 2;
    String currentUrl;

    /**
     * Last color given to addWhiteBoard or assistantAddWhiteBoard; it is sent with the pid seed in
     * clearPPT.
     */
    private int penColor = Color.parseColor("#024e5c");
    private int currentPageIndex = 0;
    private boolean fillCurrentPage;
    private boolean initialState = true;
    boolean hasDrawData = false;
    float scrollOffset = 0;
    /**
     * Gates every operateListener callback; set by startCallOperateListener and cleared by
     * stopCallOperateListener, and volatile so a write on one thread is visible to reads on
     * others.
     */
    volatile boolean operateEnabled = false;
    //是否调用过对应页面的PPT 的回调
    Set<Integer> calledPids = new HashSet<>();
    //PPT类白板 是否已经添加过指定页面的PPT
    Set<Integer> imageAddedPids = new HashSet<>();

    /**
     * Only the collections are created here; the listeners stay null until their setters run,
     * which is why each callback site checks for null.
     */
    public DrawWhiteboardCore(Context context,WhiteboardPresenter presenter,DrawDataCacher dataCacher) {
        this.context = context;
        this.presenter = presenter;
        this.dataCacher = dataCacher;
        initCollections();
    }

    private void initCollections() {
        pageScrollOffsets = new SparseArray<>();
        pages = new ArrayList<>();
        pidList = new ArrayList<>();
    }

    /**
     * Pushes the cached strokes, undo and redo stacks for pid into the presenter; hasDrawData
     * becomes true only when at least one stroke is cached. size() is called on the returned list,
     * so the cacher has to return a non-null list.
     */
    private void redrawPage(final int pid) {
        //设置画笔内容
        currentDrawData = dataCacher.getWhiteboardDrawData(pid);
        hasDrawData = currentDrawData.size() > 0;

        List<CDrawable> redo = dataCacher.getRedoWhiteboardDrawData(pid);
        List<CDrawable> undo = dataCacher.getUndoWhiteboardDrawData(pid);
        presenter.resetFabricData(currentDrawData, undo, redo);
    }

    /**
     * Shows one sub-page of a page. The url comes from the sub-page index and the offset from
     * pageScrollOffsets. animate is true for pages with several sub-pages, and then the success
     * callback skips redrawPage, so strokes are not reloaded on each sub-page step.
     */
    private void showPage(final PageBean pageBean, final int subPage, final boolean animate) {
        if (pageBean == null) {
            return;
        }
        //设置画笔数据
        currentUrl = pageBean.getUrl(subPage);
        fillCurrentPage = currentUrl != null && animate;
        currentPid = pageBean.getPid();
        // SparseArray.get returns null for an unknown key, so a pid with no saved offset starts at
        // 0.
        scrollOffset = pageScrollOffsets.get(currentPid) == null ? 0f : pageScrollOffsets.get(currentPid);
        presenter.gotoPage(currentPid, currentUrl, pageBean.getColor(), scrollOffset, new WhiteBoardView.OnGotoPageListener() {
            @Override
            public void failure(String exception, String imgUrl) {
                if (imageErrorListener != null) {
                    imageErrorListener.error(currentPid, subPage, exception, imgUrl);
                }
            }

            @Override
            public void onLoadItemFail(String exception, String imgUrl) {
            }

            @Override
            public void success(Object... obj) {
                // The page is saved and stored data for currentPid is read before any redraw
                // below.
                if (saveListener != null) {
                    saveListener.saveWhiteBoard(pageBean);
                    saveListener.readDrawData(currentPid);
                }
                //绘制本地数据
                if (!animate) {
                    redrawPage(currentPid);
                }

                // The cast requires the first argument to be a Boolean end flag; when no arguments
                // come, no page change is reported.
                if (pageChangeListener != null && obj.length > 0) {
                    boolean end = (boolean) obj[0];
                    pageChangeListener.onPageChange(new PageDetailsBean(end, getCurrentPageIndex(), getTotalPage()));
                }

                //缩放和滑动回调
                if (operateEnabled && operateListener != null) {
                    if (pageBean != null) {
                        operateListener.gotoPage(pageBean, currentSubPage, hasDrawData, scrollOffset, WBConfig.cmdPPTRatio);
                    }
                }

                //回调资料数据
                if (pageBean.isIllustration() && !imageAddedPids.contains(pageBean.getPid())) {
                    addImageToCurrentPage(currentUrl, pageBean.getFill());
                    imageAddedPids.add(pageBean.getPid());
                } else {
                    if (operateEnabled && !calledPids.contains(currentPid)) {
                        callCurrentPageDrawableOperateListener(currentPid);
                    }
                }
                // Marked in the illustration branch too, so later visits do not resend that page's
                // drawables until calledPids is cleared.
                if (operateEnabled) {
                    calledPids.add(currentPid);
                }
            }
        });
    }

    /**
     * Resets page state; then, while callbacks are on, asks the listener to clear the PPT with the
     * current illustration seed and pen color.
     */
    private void resetPagesWithPpt(boolean all) {
        this.reset(all);
        if (operateEnabled && operateListener != null) {
            operateListener.clearPPT(illustrationPidSeed, penColor);
        }
    }

    /**
     * 判断pid对应的页码
     *
     * @param pid 页id
     * @return 页码
     */
    private int indexOfPid(int pid) {
        // An empty list and an unknown pid both map to index 0.
        if (pages == null || pages.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < pages.size(); i++) {
            PageBean page = pages.get(i);
            if (page.getPid() == pid) {
                return i;
            }
        }
        return 0;
    }

    private PageBean getCurrentPage() {
        // An empty or null list gives null; otherwise currentPageIndex has to be within the list.
        return pages == null || pages.size() == 0 ? null : pages.get(currentPageIndex);
    }

    /**
     * Same flow as showPage, but without the save listener calls, and it reports through
     * assistantGotoPage instead of gotoPage.
     */
    private void showAssistantPage(final PageBean pageBean, final int subPage, final boolean animate) {
        if (pageBean == null) {
            return;
        }
        //设置画笔数据
        currentUrl = pageBean.getUrl(subPage);
        fillCurrentPage = currentUrl != null && animate;
        currentPid = pageBean.getPid();
        scrollOffset = pageScrollOffsets.get(currentPid) == null ? 0f : pageScrollOffsets.get(currentPid);
        presenter.gotoPage(currentPid, currentUrl, pageBean.getColor(), scrollOffset, new WhiteBoardView.OnGotoPageListener() {
            @Override
            public void failure(String exception, String imgUrl) {
                if (imageErrorListener != null) {
                    imageErrorListener.error(currentPid, subPage, exception, imgUrl);
                }
            }

            @Override
            public void onLoadItemFail(String exception, String imgUrl) {
            }

            @Override
            public void success(Object... obj) {
                //绘制本地数据
                if (!animate) {
                    redrawPage(currentPid);
                }

                if (pageChangeListener != null && obj.length > 0) {
                    boolean end = (boolean) obj[0];
                    pageChangeListener.onPageChange(new PageDetailsBean(end, getCurrentPageIndex(), getTotalPage()));
                }

                //缩放和滑动回调
                if (operateEnabled && operateListener != null) {
                    if (pageBean != null) {
                        operateListener.assistantGotoPage(pageBean, currentSubPage, hasDrawData, scrollOffset, WBConfig.cmdPPTRatio);
                    }
                }

                //回调资料数据
                if (pageBean.isIllustration() && !imageAddedPids.contains(pageBean.getPid())) {
                    addImageToCurrentPage(currentUrl, pageBean.getFill());
                    imageAddedPids.add(pageBean.getPid());
                } else {
                    if (operateEnabled && !calledPids.contains(currentPid)) {
                        callCurrentPageDrawableOperateListener(currentPid);
                    }
                }
                if (operateEnabled) {
                    calledPids.add(currentPid);
                }
            }
        });
    }

    /**
     * all=true drops every page, pid and cached drawing. all=false keeps only pages and pids above
     * WBConfig.WHITEBOARD_PID and clears only the PPT part of the cache. Both paths restart
     * drawPidSeed at 1 and return to the first page, while illustrationPidSeed, calledPids and
     * imageAddedPids are left unchanged.
     */
    private void reset(boolean all) {
        currentPageIndex = 0;
        currentSubPage = 0;
        drawPidSeed = 1;

        if (all) {
            pages.clear();
            pidList.clear();
            dataCacher.clear();
        } else {
            trimPages();
            trimPids();
            dataCacher.clearPpt();
        }

        pageScrollOffsets.clear();
        initialState = true;
        hasDrawData = false;
        hasSubPages = false;
    }

    private void clearAll() {
        resetPagesWithPpt(true);
    }

    /**
     * Builds a new list instead of removing in place; null entries and pages whose pid is at or
     * below WHITEBOARD_PID are dropped.
     */
    private void trimPages() {
        if (pages == null) {
            return;
        }
        Iterator<PageBean> iterator = pages.iterator();
        List<PageBean> newList = new ArrayList<PageBean>();
        while (iterator.hasNext()) {
            PageBean pageBean = iterator.next();
            if (pageBean == null) {
                continue;
            }
            if (pageBean.getPid() <= WBConfig.WHITEBOARD_PID) {
                continue;
            }
            newList.add(pageBean);
        }
        pages = newList;
    }

    /**
     * Same filter as trimPages, applied to the pid list.
     */
    private void trimPids() {
        if (pidList == null) {
            return;
        }
        Iterator<Integer> iterator = pidList.iterator();
        List<Integer> newList = new ArrayList<>();
        while (iterator.hasNext()) {
            Integer pid = iterator.next();
            if (pid == null) {
                continue;
            }
            if (pid <= WBConfig.WHITEBOARD_PID) {
                continue;
            }
            newList.add(pid);
        }
        pidList = newList;
    }

    /**
     * Picks where addWhiteBoard inserts. With keepWhiteBoard it takes the first page whose pid is
     * below WHITEBOARD_PID; otherwise it takes the slot after the current page. An empty list
     * gives 0. Example: current index 2 and no match, so the new page goes in at 3.
     */
    private void updatePageIndex(List<PageBean> pageList, boolean keepWhiteBoard) {
        if (pageList.size() == 0) {
            currentPageIndex = 0;
            return;
        }
        boolean found = false;
        if (keepWhiteBoard) {
            for (int i = 0; i < pageList.size(); i++) {
                PageBean page = pageList.get(i);
                if (page.getPid() < WBConfig.WHITEBOARD_PID) {
                    currentPageIndex = i;
                    found = true;
                    break;
                }
            }
            if (found) {
                return;
            }
        }
        currentPageIndex = currentPageIndex + 1;
    }

    public void addImageToCurrentPage(String url, boolean keepRatio) {
        // Each call uses up a new WBConfig.DRAW_ID and embeds the url; CBitmap.create builds the
        // drawable from this string and hands the result to the listener.
        String data = String.format("%s|%s|001|1|1,0,0,1,-2,-2", WBConfig.DRAW_ID++, url);
        CBitmap.create(context, data, new CBitmap.OnBitmapLoadListener() {
            @Override
            public void complete(CBitmap bitmap) {
                // currentPid is read when loading completes. The operate listener is notified even
                // when bitmap is null.
                if (bitmap != null) {
                    presenter.addImageDrawable(currentPid, bitmap);
                }
                if (operateEnabled && operateListener != null) {
                    operateListener.addDrawData(currentPid, bitmap);
                }
            }

            @Override
            public void failure(String exception, String imgUrl) {
            }
        });
    }

    /**
     * 在指定位置插入资料
     *
     * @param index      位置
     * @param pageBeans 添加的页面
     */
    public void addPageDatas(int index, List<PageBean> pageBeans) {
        // Assigns pids to the incoming pages, clamps index into 0..size, inserts them there and
        // opens the first inserted page. Example: with 3 pages and index 7, the new pages go in at
        // 3 and page 3 is shown. The pids are set on the caller's own PageBean objects.
        if (pageBeans == null) {
            return;
        }
        if (pages == null) {
            pages = new ArrayList<PageBean>();
        }
        // 给页面数据生成PID
        int len = pageBeans.size();
        for (int i = 0; i < len; i++) {
            PageBean localPageBean = pageBeans.get(i);
            int pid = 0;
            if (localPageBean.isIllustration()) {
                pid = illustrationPidSeed;
                illustrationPidSeed++;
            } else {
                pid = drawPidSeed;
                drawPidSeed++;
            }
            localPageBean.setPid(pid);
        }
        if (index > pages.size()) {
            index = pages.size();
        } else if (index < 0) {
            index = 0;
        }

        //在指定位置插入
        pages.addAll(index, pageBeans);
        initialState = false;
        currentPageIndex = index;
        gotoPage(index, 0);
    }

    /**
     * 获取尾部添加
     *
     * @param pageBeans
     * @param reset
     */
    public void addPageDatas(List<PageBean> pageBeans, boolean reset) {
        addPageDatas(pageBeans, reset, true);
    }

    /**
     * With reset, writable=true wipes everything and false keeps pages above WHITEBOARD_PID. The
     * new pages are appended after that, and the first of them is opened: with 4 remaining pages,
     * currentPageIndex becomes 4.
     */
    public void addPageDatas(List<PageBean> pageBeans, boolean reset, boolean writable) {
        if (pageBeans == null) {
            return;
        }
        if (reset) {
            resetPagesWithPpt(writable);
        }
        if (pages == null) {
            pages = new ArrayList<PageBean>();
        }
        currentPageIndex = pages.size();
        // 给页面数据生成PID
        int len = pageBeans.size();
        for (int i = 0; i < len; i++) {
            PageBean localPageBean = pageBeans.get(i);
            int pid = 0;
            if (localPageBean.isIllustration()) {
                pid = illustrationPidSeed;
                illustrationPidSeed++;
            } else {
                pid = drawPidSeed;
                drawPidSeed++;
            }
            localPageBean.setPid(pid);
        }
        pages.addAll(pageBeans);
        initialState = false;
        gotoPage(currentPageIndex, 0);
    }

    public void addWhiteBoard(int color) {
        addWhiteBoard(color, false);
    }

    /**
     * Inserts a blank page with no url at the index chosen by updatePageIndex and opens it; its
     * pid comes from illustrationPidSeed even though it is not an illustration.
     */
    public void addWhiteBoard(int color, boolean keepWhiteboard) {
        penColor = color;
        PageBean page = new PageBean(null, null, null, color);
        page.setPid(illustrationPidSeed++);
        hasSubPages = false;
        if (pages == null) {
            pages = new ArrayList<PageBean>();
        }
        updatePageIndex(pages, keepWhiteboard);
        pages.add(currentPageIndex, page);
        gotoPage(currentPageIndex, 0);
    }

    /**
     * If a page with this pid already exists, it is opened at its last sub-page through gotoPage.
     * Otherwise a blank page with the given pid is inserted before the first page below
     * WHITEBOARD_PID, or after the current page, and shown through assistantGotoPage.
     */
    public void assistantAddWhiteBoard(int color, int pid) {
        boolean isGotoPid = false;
        for (int j = 0; j < pages.size(); j++) {
            //过滤出 相同的课件id
            if (pages.get(j).getPid() == pid) {
                isGotoPid = true;
                break;
            }
        }
        if (isGotoPid) {
            gotoPage(indexOfPid(pid), -1);
            return;
        }

        penColor = color;
        PageBean page = new PageBean(null, null, null, color);
        page.setPid(pid);
        hasSubPages = false;
        if (pages == null) {
            pages = new ArrayList<PageBean>();
        }
        updatePageIndex(pages, true);
        pages.add(currentPageIndex, page);
        assistantGotoPage(currentPageIndex, 0);
    }

    /**
     * 助教白板翻页
     *
     * @param pageIndex
     * @param subIndex
     * @return
     */
    public boolean assistantGotoPage(int pageIndex, int subIndex) {
        // Rejects an empty list and an index past the end. A subIndex of -1 means the last
        // sub-page: with 4 sub-pages it becomes 3.
        if (pages == null || pages.isEmpty() || pageIndex > pages.size() - 1) {
            return false;
        }

        if (subIndex == -1) {
            subIndex = pages.get(pageIndex).getSubPageSize() - 1;
        }

        this.currentPageIndex = pageIndex;
        this.currentSubPage = subIndex;

        PageBean pageBean = pages.get(pageIndex);

        if (pageBean == null) {
            return false;
        }

        hasSubPages = pageBean.getSubPageSize() > 1;

        showAssistantPage(pageBean, subIndex, hasSubPages);
        return true;
    }


    /**
     * Sends image drawables before stroke drawables, one addDrawData call per item; null or empty
     * lists add nothing.
     */
    public void callCurrentPageDrawableOperateListener(int pid) {
        if (operateEnabled && operateListener != null) {
            //上传当前页的图片和画笔数据
            List<CDrawable> drawables = new ArrayList<>();
            List<CDrawable> imageDrawables = dataCacher.getWhiteboardImageData(pid);
            if (imageDrawables != null && !imageDrawables.isEmpty()) {
                drawables.addAll(imageDrawables);
            }
            List<CDrawable> dataDrawables = dataCacher.getWhiteboardDrawData(pid);
            if (dataDrawables != null && !dataDrawables.isEmpty()) {
                drawables.addAll(dataDrawables);
            }
            if (!drawables.isEmpty()) {
                for (CDrawable drawable : drawables) {
                    operateListener.addDrawData(pid, drawable);
                }
            }
        }
    }

    /**
     * 清空所有
     */
    public void clear() {
        // Unlike reset, this also restores illustrationPidSeed to 10002 and forgets which
        // illustrations already had their image added; calledPids is kept.
        currentPageIndex = 0;
        currentSubPage = 0;

        illustrationPidSeed = 10002;
        drawPidSeed = 1;
        pages.clear();
        dataCacher.clear();
        pidList.clear();
        pageScrollOffsets.clear();

        initialState = true;
        hasDrawData = false;
        hasSubPages = false;
        imageAddedPids.clear();
    }

    /**
     * 当前页index
     *
     * @return
     */
    public int getCurrentPageIndex() {
        return this.currentPageIndex;
    }

    /**
     * 获取当前页信息
     */
    public PageBean getCurrentPageInfo() {
        return getPageInfo(currentPageIndex);
    }

    /**
     * 获取当前pid
     */
    public int getCurrentPid() {
        return getCurrentPage() == null ? -1 : getCurrentPage().getPid();
    }


    /**
     * 获取当前页信息
     *
     * @param index 页码
     * @return 页的信息
     */
    public PageBean getPageInfo(int index) {
        // An index at or past the end gives null instead of throwing.
        return pages == null || index >= pages.size() ? null : pages.get(index);
    }

    public List<PageBean> getPageInfoList() {
        // Returns the live list, so a caller's changes alter the pages here.
        return pages;
    }

    /**
     * 总页数
     *
     * @return 总页数
     */
    public int getTotalPage() {
        return pages != null ? pages.size() : 0;
    }

    /**
     * 页面跳转
     *
     * @param pageIndex 页码
     * @param subIndex  子页码 {@code -1} 表示最后一个子页
     * @return {@link Boolean} 若页面或子页面打开成功返回{@code true}, 否则返回{@code false}
     */
    public boolean gotoPage(int pageIndex, int subIndex) {
        // The indices are stored before the page is checked for null, so a null entry still moves
        // the current position.
        if (pages == null || pages.isEmpty() || pageIndex > pages.size() - 1) {
            return false;
        }

        if (subIndex == -1) {
            subIndex = pages.get(pageIndex).getSubPageSize() - 1;
        }

        this.currentPageIndex = pageIndex;
        this.currentSubPage = subIndex;

        PageBean pageBean = pages.get(pageIndex);

        if (pageBean == null) {
            return false;
        }

        hasSubPages = pageBean.getSubPageSize() > 1;

        showPage(pageBean, subIndex, hasSubPages);
        return true;
    }


    /**
     * 页面跳转
     *
     * @param pid   页面id
     * @param index 动画下标
     * @param ratio 缩放比例
     */
    public boolean gotoPage(int pid, int index, float ratio) {
        // Falls back to index 0 when no page has the pid. index counts from one: 0 becomes -1,
        // which gotoPage reads as the last sub-page, and 3 opens sub-page 2.
        int pageIndex = 0;
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getPid() == pid) {
                pageIndex = i;
                break;
            }
        }
        return gotoPage(pageIndex, index - 1);
    }

    /**
     * 下一页
     *
     * @return 是否跳转成功 {@link Boolean}
     */
    public boolean nextPage() {
        // Inside a page with several sub-pages this advances the sub-page and reloads in animate
        // mode, with no stroke redraw. At the last sub-page it opens the next page at sub-page 0.
        // It returns false only on the last sub-page of the last page.
        if (hasSubPages && currentSubPage < pages.get(currentPageIndex).getSubPageSize() - 1) {
            // 下一动画
            currentSubPage++;
            showPage(pages.get(currentPageIndex), currentSubPage, true);
            return true;
        } else if (currentPageIndex < pages.size() - 1) {
            // 下一页
            return gotoPage(++currentPageIndex, 0);
        }
        return false;
    }


    /**
     * 上一页
     *
     * @return 是否跳转成功 {@link Boolean}
     */
    public boolean prePage() {
        // Going back to the previous page lands on its last sub-page; a page with 3 sub-pages
        // opens at index 2.
        if (hasSubPages && currentSubPage > 0) {
            // 上一动画
            currentSubPage--;
            showPage(pages.get(currentPageIndex), currentSubPage, true);
            return true;
        } else if (currentPageIndex > 0) {
            // 上一页
            int subIndex = pages.get(--currentPageIndex).getSubPageSize() - 1;
            return gotoPage(currentPageIndex, subIndex);
        }
        return false;
    }

    /**
     * 恢复页面
     *
     * @param params 页面信息 实现说明(pageInfoList, pageScrollOffset, lastIllustrationPid);
     */
    @SuppressWarnings("unchecked")
    public void recoverPageData(Object... params) {
        // Restored pages are appended without being shown, and currentPageIndex is set to where
        // the first of them will sit.
        if (params == null || params.length != 3) {
            return;
        }
        currentPageIndex = pages.size();
        List<PageBean> pageInfoList = (List<PageBean>) params[0];
        Map<Integer, Float> pageScrollOffset = (Map<Integer, Float>) params[1];
        int lastIllustrationPid = (int) params[2];

        // Illustration pids continue after the last one used: a last pid of 10005 gives 10006
        // next, and -1 restarts at 10002.
        illustrationPidSeed = lastIllustrationPid == -1 ? 10002 : lastIllustrationPid + 1;

        final int pageLen = pageInfoList.size();
        for (int i = 0; i < pageLen; i++) {
            PageBean localPageBean = pageInfoList.get(i);
            int pid = 0;
            if (localPageBean.isIllustration()) {
                pid = illustrationPidSeed;
                illustrationPidSeed++;
            } else {
                // Non-illustration pages already above WHITEBOARD_PID keep their pid; the others
                // get fresh draw pids.
                if (localPageBean.getPid() > WBConfig.WHITEBOARD_PID) {
                    continue;
                } else {
                    pid = drawPidSeed;
                    drawPidSeed++;
                }
            }
            localPageBean.setPid(pid);
        }

        // Saved offsets are merged by pid and overwrite any entry already stored for that pid.
        if (pageScrollOffsets != null && pageScrollOffset != null && !pageScrollOffset.isEmpty()) {
            for (Map.Entry<Integer, Float> entry : pageScrollOffset.entrySet()) {
                pageScrollOffsets.put(entry.getKey(), entry.getValue());
            }
        }

        pages.addAll(pageInfoList);
        initialState = false;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Clears all state, then drops the context and the save listener; the other listeners stay
        // set.
        clear();
        context = null;
        saveListener = null;
    }

    /**
     * 移除第几页
     *
     * @param pageIndex 页码
     */
    public void removePage(int pageIndex) {
        if (pages == null) {
            return;
        }
        // The clear command goes out before the page leaves the list, so pageIndex has to be a
        // valid index.
        sendClearPage(pages.get(pageIndex).getPid());
        pages.remove(pageIndex);


        //如果当前页原本是最后一页,或者删除之后只剩下一页,那么跳转到最后一页
        if (currentPageIndex == pages.size() || pages.size() == 1) {
            gotoPage(pages.size() - 1, 0);
        } else if (pageIndex != currentPageIndex) {
            //如果被删除的只是当前页之前的一页,那么被删除后,当前页会向前移动一页
            if (pageIndex < currentPageIndex) {
                gotoPage(currentPageIndex - 1, 0);
            }
        } else {
            gotoPage(pageIndex, 0);
        }
    }

    /**
     * 保存对应pid的画集
     *
     * @param pid
     */
    public void saveDrawData(int pid) {
        if (saveListener != null) {
            saveListener.saveDrawData(pid);
        }
    }

    public void sendClearPage(int pid) {
        if (operateEnabled && operateListener != null) {
            operateListener.clearPage(pid);
        }
    }

    public void sendDrawData(int pid, CDrawable cDrawable) {
        if (operateEnabled && operateListener != null) {
            operateListener.addDrawData(pid, cDrawable);
        }
    }

    public void setOnLoadImageErrorListener(OnLoadImageErrorListener onLoadImageErrorListener) {
        this.imageErrorListener = onLoadImageErrorListener;
    }

    public void setOnOperateListener(OnWhiteboardOperateListener onOperateListener) {
        this.operateListener = onOperateListener;
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.pageChangeListener = onPageChangeListener;
    }

    /**
     * 监听保存白板,用于存储和读取对应pid的画集
     *
     * @param saveWhiteBoardListener
     */
    public void setOnSaveWhiteBoardListener(OnSaveWhiteBoardListener saveWhiteBoardListener) {
        this.saveListener = saveWhiteBoardListener;
    }

    /**
     * Adopts the caller's list itself and advances illustrationPidSeed by its size, without
     * assigning pids or showing a page.
     */
    public void setPageInfoList(List<PageBean> pageInfos) {
        this.pages = pageInfos;
        illustrationPidSeed += pages.size();
    }

    /**
     * 操作回调开启标记,当前不做处理
     *
     * @param isStart
     */
    public void setStartCallFlag(boolean isStart) {
    }

    public void startCallOperateListener() {
        startCallOperateListener(true);
    }
    /**
     * Turns callbacks on. With callOperate it also resends the current page and its drawables and
     * restarts the once-per-pid tracking from that page. The flag is set even when no listener is
     * attached.
     */
    public void startCallOperateListener(boolean callOperate) {
        operateEnabled = true;
        if (operateListener == null) {
            return;
        }
        if (!callOperate) {
            return;
        }
        calledPids.clear();
        PageBean currentPage = getCurrentPage();
        if (currentPage == null) {
            return;
        }
        operateListener.gotoPage(currentPage, currentSubPage, hasDrawData, scrollOffset, WBConfig.cmdPPTRatio);
        callCurrentPageDrawableOperateListener(currentPage.getPid());
        calledPids.add(currentPage.getPid());
    }

    public void stopCallOperateListener() {
        operateEnabled = false;
        // With calledPids empty, each page is reported again on its next showing after callbacks
        // restart.
        calledPids.clear();
    }

    /**
     * 保存页面滚动所在位置
     *
     * @param scrollY
     */
    public void yScrollTo(float scrollY) {
        // Stored under the current pid, so showPage restores this offset when the page is opened
        // again; with no pages the key is -1.
        this.scrollOffset = scrollY;
        pageScrollOffsets.put(getCurrentPid(), scrollOffset);
        if (operateEnabled && operateListener != null) {
            operateListener.gotoPage(getCurrentPage(), currentSubPage, hasDrawData, scrollOffset, WBConfig.cmdPPTRatio);
        }
    }
}

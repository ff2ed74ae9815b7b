/*
 * Keeps one list of downloaded-document records, loaded from a local database when the singleton
 * is built, and drives their downloads through the FileDownloader library. init must run before
 * the first getInstance, because the constructor builds the database controller from the stored
 * Application. startDownload records an item, reusing any listed item with the same md5, and
 * starts a task tagged with that md5. The shared taskDownloadListener resolves the tag back to the
 * listed item and forwards each event to the single observer registered under that md5.
 * getDocumentList fetches remote items and copies task id and path onto them from matching local
 * records.
 */
package com.zalrerex.sdk.documentdownload.manager;

import android.app.Application;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadProperties;
import com.zalrerex.sdk.documentdownload.bean.DocumentItem;
import com.zalrerex.sdk.documentdownload.db.DocumentDownloadManagerDBController;
import com.zalrerex.sdk.documentdownload.presenter.DocumentPresenterImpl;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.http.BroadcastApi;
import com.tencent.mars.xlog.Log;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class DocumentDownloadManager {
    private static final String TAG = "DocumentDownloadManager";

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed manager.
     */
    private static volatile DocumentDownloadManager mInstance;

    /**
     * Held statically so registerServiceConnectionListener can remove the previous listener before
     * adding a new one.
     */
    private static FileDownloadConnectListener listener;

    /**
     * Set only by init and read by the constructor to create the database controller.
     */
    private static Application mContext;

    private DocumentPresenterImpl mDocumentPresenterImpl;

    private DocumentDownloadManagerDBController dbController;

    /**
     * In-memory copy of the stored tasks, searched by md5 in getById; addTask and deleteDownload
     * keep it in step with the database.
     */
    final List<DocumentItem> documentItemList;

    /**
     * Keyed by md5, so there is at most one observer per document; a later addObserver for the
     * same md5 replaces the earlier one.
     */
    Map<String, DocumentDownLoadObserver> documentDownLoadObservers = new ConcurrentHashMap<>();

    public DocumentDownloadManager() {
        if (null == mDocumentPresenterImpl) {
            mDocumentPresenterImpl = new DocumentPresenterImpl();
        }
        if (dbController == null && mContext != null) {
            dbController = new DocumentDownloadManagerDBController(mContext);
        }
        // Stored tasks are loaded only here; later changes reach the list through addTask and
        // deleteDownload.
        documentItemList = dbController.getAllTasks();
    }

    /**
     * Returns the listed item when one with the same md5 exists, so repeated starts reuse its
     * stored task and path. Otherwise it returns what the database controller stores, and adds
     * that to the list only when it is non-null.
     */
    private DocumentItem addTask(DocumentItem documentItem) {
        if (documentItem == null) {
            return null;
        }
        DocumentItem item = getById(documentItem.getMd5());
        if (item != null) {
            return item;
        }
        item = dbController.addTask(documentItem);
        if (item != null) {
            documentItemList.add(item);
        }
        return item;
    }

    /**
     * Linear scan that returns the first match or null. Every listed item must have a non-null
     * md5, since equals is called on it.
     */
    final DocumentItem getById(String md5) {
        for (DocumentItem documentItem : documentItemList) {
            if (documentItem.getMd5().equals(md5)) {
                return documentItem;
            }
        }
        return null;
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from each building a manager.
     */
    public static DocumentDownloadManager getInstance() {
        if (null == mInstance) {
            synchronized (DocumentDownloadManager.class) {
                if (null == mInstance) {
                    mInstance = new DocumentDownloadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * A null context is ignored. Sets up the broadcast API and FileDownloader, then binds the
     * download service if it is not yet connected.
     */
    public static void init(Application context) {
        if (context == null) {
            return;
        }
        mContext = context;
        BroadcastApi.init(context);
        FileDownloader.setup(context);
        // Reflection sets the private processNonSeparate flag on the library's shared properties
        // instance; any exception is only printed and init carries on.
        try {
            Field ipcEnableField = FileDownloadProperties.class.getDeclaredField("processNonSeparate");
            ipcEnableField.setAccessible(true);
            ipcEnableField.set(FileDownloadProperties.getImpl(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is added before bindService so it is already in place when the connection
        // is reported.
        if (!FileDownloader.getImpl().isServiceConnected()) {
            registerServiceConnectionListener();
            FileDownloader.getImpl().bindService();
        }
    }

    /**
     * Any earlier listener is removed first, so repeated init calls leave exactly one registered;
     * the new listener only logs connect and disconnect.
     */
    private static void registerServiceConnectionListener() {
        if (DocumentDownloadManager.listener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(listener);
        }
        listener = new FileDownloadConnectListener() {

            @Override
            public void connected() {
                Log.i(TAG, "FileDownloadConnectListener.connected");
            }

            @Override
            public void disconnected() {
                Log.i(TAG, "FileDownloadConnectListener.disconnected");
            }
        };

        FileDownloader.getImpl().addServiceConnectListener(listener);
    }

    /**
     * Clears the static listener, so a later init registers a fresh one.
     */
    private void unregisterServiceConnectionListener() {
        if (listener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(listener);
            listener = null;
        }
    }

    /**
     * 任务进度观察者
     * 同一时刻，仅有一个观察者对任务的进度进行观察
     */
    public void addObserver(DocumentItem item, DocumentDownLoadObserver documentDownLoadObserver) {
        // A null observer throws NullPointerException with this message; item must also be
        // non-null, since its md5 is the key.
        Objects.requireNonNull(documentDownLoadObserver, "observer == null");
        synchronized (this) {
            documentDownLoadObservers.put(item.getMd5(), documentDownLoadObserver);
        }
    }

    /**
     * 删除任务
     */
    public boolean deleteDownload(final DocumentItem downloadItemInfo) {
        // A null item or an empty path returns false without touching the library, the database or
        // the list.
        if (downloadItemInfo == null) {
            return false;
        }
        String path = downloadItemInfo.getPath();
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // The observer is removed first, so it gets no further events for this item even if the
        // deletion below then fails.
        deleteObserver(downloadItemInfo);
        // Both the library clear and the database delete always run; the list entry is dropped
        // only when both report success.
        boolean delete = FileDownloader.getImpl().clear(downloadItemInfo.getTaskId(), path);
        boolean result = dbController.deleteTask(downloadItemInfo);
        if (delete && result) {
            // Removes the listed instance found by md5, which may be a different object from the
            // argument.
            documentItemList.remove(getById(downloadItemInfo.getMd5()));
            return true;
        }
        return false;
    }

    public synchronized void deleteObserver(DocumentItem item) {
        if (documentDownLoadObservers.containsKey(item.getMd5())) {
            documentDownLoadObservers.remove(item.getMd5());
        }
    }

    /**
     * 获取文档列表
     *
     * @param keyword        关键字
     * @param page           页数
     * @param documentResult 回调
     */
    public void getDocumentList(String keyword, final int page, final Callback<List<DocumentItem>> documentResult) {
        // If the presenter is absent nothing happens, and the callback is never invoked.
        if (mDocumentPresenterImpl != null) {
            mDocumentPresenterImpl.getDocumentList(keyword, page, new Callback<List<DocumentItem>>() {
                @Override
                public void success(List<DocumentItem> t) {
                    if (documentResult != null) {
                        // For each remote item, the first local record with the same md5 supplies
                        // task id and path, so status and progress can be queried for known
                        // documents. The cost is remote count times local count; for example, 20
                        // results against 50 records is at most 1000 comparisons.
                        for (int i = 0; i < t.size(); i++) {
                            for (int j = 0; j < documentItemList.size(); j++) {
                                if (documentItemList.get(j).getMd5().equals(t.get(i).getMd5())) {
                                    t.get(i).setTaskId(documentItemList.get(j).getTaskId());
                                    t.get(i).setPath(documentItemList.get(j).getPath());
                                    break;
                                }
                            }
                        }
                        documentResult.success(t);
                    }
                }

                @Override
                public void failed(String msg) {
                    if (documentResult != null) {
                        documentResult.failed(msg);
                    }
                }
            });
        }
    }

    /**
     * 获取已下载文档
     */
    public List<DocumentItem> getDownloadedDocumentList() {
        // Returns the live list, not a copy, so changes made by startDownload and deleteDownload
        // show through.
        return documentItemList;
    }

    /**
     * 返回下载进度
     */
    public long getProgress(DocumentItem downloadItemInfo) {
        // Returns 0 for null; otherwise the library's bytes-so-far for the item's task id.
        return downloadItemInfo == null ? 0 : FileDownloader.getImpl().getSoFar(downloadItemInfo.getTaskId());
    }

    /**
     * 返回下载状态
     */
    public int getStatus(DocumentItem documentItem) {
        // Returns 0 for a null item; otherwise the library status looked up by task id and path.
        return documentItem == null ? 0 : FileDownloader.getImpl().getStatus(documentItem.getTaskId(), documentItem.getPath());
    }

    /**
     * 获取文件总长度，单位为byte
     */
    public long getTotal(DocumentItem downloadItemInfo) {
        return downloadItemInfo == null ? 0 : FileDownloader.getImpl().getTotal(downloadItemInfo.getTaskId());
    }

    /**
     * 下载服务是否已连接
     */
    public boolean isReady() {
        return FileDownloader.getImpl().isServiceConnected();
    }

    /**
     * 暂停所有任务
     */
    public void pauseAllDownload() {
        FileDownloader.getImpl().pauseAll();
    }

    /**
     * 暂停一个任务
     */
    public void pauseDownload(DocumentItem downloadItemInfo) {
        if (downloadItemInfo == null) {
            return;
        }
        FileDownloader.getImpl().pause(downloadItemInfo.getTaskId());
    }

    public void removeAllObserver() {
        documentDownLoadObservers.clear();
    }

    /**
     * 开始下载一个任务
     */
    public void startDownload(DocumentItem downloadItemInfo) {
        if (downloadItemInfo == null) {
            return;
        }
        DocumentItem item = addTask(downloadItemInfo);
        if (item == null) {
            return;
        }
        // Uses the stored item's URL and path rather than the argument's, so a reused record keeps
        // its original location. setCallbackProgressTimes(100) asks the library for up to 100
        // progress callbacks over the whole download.
        BaseDownloadTask downloadTask = FileDownloader.getImpl().create(item.downURL)
                .setPath(item.path)
                .setCallbackProgressTimes(100)
                .setListener(taskDownloadListener);
        // taskDownloadListener uses this md5 tag to find the item and its observer; an untagged
        // task would match no item, and its events would be dropped.
        downloadTask.setTag(downloadItemInfo.getMd5());
        downloadTask.start();
    }


    /**
     * Receives download events for one document, forwarded from taskDownloadListener together with
     * the listed item found by md5.
     */
    public interface DocumentDownLoadObserver {
        /**
         * @see FileDownloadListener#pending(BaseDownloadTask, int, int)
         */
        void pending(DocumentItem item, int soFarBytes, int totalBytes);

        /**
         * 连接已建立连接
         */
        void connected(DocumentItem item, String etag, boolean isContinue, int soFarBytes, int totalBytes);

        /**
         * @see FileDownloadListener#progress(BaseDownloadTask, int, int)
         */
        void progress(DocumentItem item, int soFarBytes, int totalBytes);

        /**
         * @see FileDownloadListener#completed(BaseDownloadTask)
         */
        void completed(DocumentItem item);

        /**
         * @see FileDownloadListener#error(BaseDownloadTask, Throwable)
         */
        void error(DocumentItem item, Throwable e);

        /**
         * @see FileDownloadListener#paused(BaseDownloadTask, int, int)
         */
        void paused(DocumentItem item, int soFarBytes, int totalBytes);
    }

    /**
     * Shared by every task started here. Each callback resolves the task tag to a listed item,
     * then to its observer. The event is dropped silently if either lookup fails, for example
     * after deleteDownload removed the item or its observer.
     */
    private final FileDownloadListener taskDownloadListener = new FileDownloadListener() {

        protected void completed(BaseDownloadTask task) {
            DocumentItem documentItem = getById((String) task.getTag());
            if (null != documentItem) {
                DocumentDownLoadObserver observer = documentDownLoadObservers.get(documentItem.getMd5());
                if (observer != null) {
                    observer.completed(documentItem);
                }
            }
        }

        protected void error(BaseDownloadTask task, Throwable e) {
            DocumentItem documentItem = getById((String) task.getTag());
            if (null != documentItem) {
                DocumentDownLoadObserver observer = documentDownLoadObservers.get(documentItem.getMd5());
                if (observer != null) {
                    observer.error(documentItem, e);
                }
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            DocumentItem documentItem = getById((String) task.getTag());
            if (null != documentItem) {
                DocumentDownLoadObserver observer = documentDownLoadObservers.get(documentItem.getMd5());
                if (observer != null) {
                    observer.paused(documentItem, soFarBytes, totalBytes);
                }
            }
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            DocumentItem documentItem = getById((String) task.getTag());
            if (null != documentItem) {
                DocumentDownLoadObserver observer = documentDownLoadObservers.get(documentItem.getMd5());
                if (observer != null) {
                    observer.pending(documentItem, soFarBytes, totalBytes);
                }
            }
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            DocumentItem documentItem = getById((String) task.getTag());
            if (null != documentItem) {
                DocumentDownLoadObserver observer = documentDownLoadObservers.get(documentItem.getMd5());
                if (observer != null) {
                    observer.progress(documentItem, soFarBytes, totalBytes);
                }
            }
        }

        // Warnings are not forwarded, since the observer interface has no matching method.
        @Override
        protected void warn(BaseDownloadTask task) {
        }
    };
}

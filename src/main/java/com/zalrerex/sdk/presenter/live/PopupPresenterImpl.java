/*
 * Tracks popups pushed over the socket in two lists. popUpBeans caches type-3 beans in status 1 so
 * dispatchLiveEndPopup can show them later. dispatchedPopups holds items for type 1, which are
 * also announced to the listener under 16386, and for type 2, which are added without notice. The
 * put, update, delete, cancel and save socket events and setPopupList all feed these lists. Delete
 * and cancel remove items by uuid and notify the listener under 16388, and save builds a global
 * popup config for the listener under 16389; every listener call is posted to the UI thread.
 */
package com.zalrerex.sdk.presenter.live;

import android.text.TextUtils;

import com.zalrerex.sdk.config.LifeConfig;
import com.zalrerex.sdk.event.ListenerManager;
import com.zalrerex.sdk.event.OnPopupConfigListener;
import com.zalrerex.sdk.event.OnPopupDeleteListener;
import com.zalrerex.sdk.event.OnPopupPutListener;
import com.zalrerex.sdk.module.PopupItem;
import com.zalrerex.sdk.socket.SocketManager;
import com.zalrerex.utils.HandlerUtil;

import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 页面悬浮的展示UI逻辑处理
 */
public class PopupPresenterImpl implements IPresenter {
    private SocketManager socketManager;

    //缓存的悬浮消息
    private List<LifeConfig.PopUpBean> popUpBeans;
    //已派发的悬浮信息
    List<PopupItem> dispatchedPopups = new ArrayList<>();

    public PopupPresenterImpl() {
        popUpBeans = new ArrayList<>();
        socketManager = SocketManager.getInstance();
        registerSocketListeners();
    }

    /**
     * 注册IM相关事件
     */
    private void registerSocketListeners() {
        if (socketManager == null) {
            return;
        }
        socketManager.on("popup:put", putListener);
        socketManager.on("popup:upt", updateListener);
        socketManager.on("popup:del", deleteListener);
        socketManager.on("popup:cancel", cancelListener);
        socketManager.on("popup:save", saveListener);
    }

    /**
     * 投放悬浮信息监听
     */
    final Emitter.Listener putListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Each argument must be a JSONObject carrying an "args" object, which is converted to
            // a bean through its JSON text.
            for (int i = 0; i < args.length; i++) {
                JSONObject jsonObject = (JSONObject) args[i];
                JSONObject data = jsonObject.optJSONObject("args");
                LifeConfig.PopUpBean popUpBean = LifeConfig.PopUpBean.objectFromData(data.toString());

                //类型判断
                if (popUpBean.status == 1) {
                    // Only status 1 is shown. Type 1 goes through dispatchPopupPut, which replaces
                    // by uuid and notifies. Type 2 is appended directly with no uuid check and no
                    // notification.
                    if (popUpBean.type == 1) {
                        dispatchPopup(popUpBean);
                    } else if (popUpBean.type == 2) {
                        dispatchedPopups.add(toPopupItem(popUpBean));
                    }
                }

                //所有投放消息都重新过滤
                updatePopUpBean(popUpBean);
            }
        }
    };

    /**
     * 更新悬浮信息
     */
    final Emitter.Listener updateListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            for (int i = 0; i < args.length; i++) {
                JSONObject jsonObject = (JSONObject) args[i];
                JSONObject data = jsonObject.optJSONObject("args");
                LifeConfig.PopUpBean popUpBean = LifeConfig.PopUpBean.objectFromData(data.toString());

                // An update changes only the type-3 cache, so popups already listed in
                // dispatchedPopups are not changed or announced again.
                updatePopUpBean(popUpBean);
            }
        }
    };

    /**
     * 删除悬浮信息
     */
    final Emitter.Listener deleteListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            for (int i = 0; i < args.length; i++) {
                JSONObject jsonObject = (JSONObject) args[i];
                JSONObject data = jsonObject.optJSONObject("args");
                try {
                    //只需要uuid信息，即可
                    String uuid = data.getString("uuid");
                    // getString throws when "uuid" is missing; the exception is caught inside the
                    // loop, so the remaining arguments are still handled.
                    if (!TextUtils.isEmpty(uuid)) {
                        removePopupByUuid(uuid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 取消悬浮信息
     */
    final Emitter.Listener cancelListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            for (int i = 0; i < args.length; i++) {
                JSONObject jsonObject = (JSONObject) args[i];
                JSONObject data = jsonObject.optJSONObject("args");
                try {
                    // Handled the same way as a delete: the uuid is removed from both lists and a
                    // delete notice is sent.
                    String uuid = data.getString("uuid");
                    if (!TextUtils.isEmpty(uuid)) {
                        removePopupByUuid(uuid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 悬浮配置全局设置
     */
    final Emitter.Listener saveListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // The listener is looked up once per event, before the loop, and the same reference is
            // used for every argument.
            OnPopupConfigListener onPopupConfigListener = (OnPopupConfigListener) ListenerManager.getInstance().getListener
                    (16389);

            for (int i = 0; i < args.length; i++) {
                JSONObject jsonObject = (JSONObject) args[i];
                JSONObject data = jsonObject.optJSONObject("args");
                try {
                    final LifeConfig.GlobalBean.SwitchBean.PopUpBean bean = new LifeConfig.GlobalBean.SwitchBean.PopUpBean();
                    // enable defaults to 0 when absent, and the data bean is parsed from the whole
                    // args object, not from a nested field.
                    bean.enable = data.optInt("enable", 0);
                    bean.data = LifeConfig.GlobalBean.SwitchBean.PopUpBean.DataBean.objectFromData(data.toString());

                    if (onPopupConfigListener != null) {
                        HandlerUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (onPopupConfigListener != null) {
                                    onPopupConfigListener.onPopupConfigUpdate(bean);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 注销IM相关事件
     */
    private void unregisterSocketListeners() {
        if (socketManager == null) {
            return;
        }
        socketManager.off("popup:put", putListener);
        socketManager.off("popup:upt", updateListener);
        socketManager.off("popup:del", deleteListener);
        socketManager.off("popup:cancel", cancelListener);
        socketManager.off("popup:save", saveListener);
    }

    /**
     * 派发悬浮信息，通知到外部显示
     *
     * @param popupBean 悬浮消息
     */
    private void dispatchPopup(LifeConfig.PopUpBean popupBean) {
        // Each call builds a new PopupItem from the bean, so listeners get a fresh object for
        // every put.
        PopupItem popupItem = toPopupItem(popupBean);
        dispatchPopupPut(popupItem);
    }

    final PopupItem toPopupItem(LifeConfig.PopUpBean popupBean) {
        return new PopupItem(popupBean);
    }

    @Override
    public void destroy() {
        unregisterSocketListeners();
        if (popUpBeans != null) {
            popUpBeans.clear();
            popUpBeans = null;
        }
    }

    /**
     * 派发并显示课程结束后的信息
     */
    public void dispatchLiveEndPopup() {
        // The cache fills only from setPopupList or socket events; before either, this method does
        // nothing.
        if (popUpBeans == null || popUpBeans.isEmpty()) {
            return;
        }

        for (LifeConfig.PopUpBean bean : popUpBeans) {
            // Each match goes through dispatchPopupPut, so it is also added to or replaced in
            // dispatchedPopups and announced.
            if (bean.type == 3 && bean.status == 1) {
                dispatchPopup(bean);
            }
        }

    }

    /**
     * 获取悬浮分发列表
     *
     * @return 已派发的悬浮列表
     */
    public List<PopupItem> getDispatchedPopupList() {
        // Returns the internal list itself, so callers see later changes and can change it.
        return dispatchedPopups;
    }

    /**
     * 设置集合
     *
     * @param popupList 悬浮消息列表
     */
    public void setPopupList(List<LifeConfig.PopUpBean> popupList) {
        // A null or empty list leaves both existing lists unchanged rather than clearing them.
        if (popupList == null || popupList.isEmpty()) {
            return;
        }
        //先清理原有缓存数据
        dispatchedPopups.clear();
        // Clearing both lists first makes this a full replacement; type-1 items are then announced
        // again.
        popUpBeans.clear();
        for (LifeConfig.PopUpBean bean : popupList) {
            if (bean.type == 1 && bean.status == 1) {
                dispatchPopup(bean);
            } else if (bean.type == 2 && bean.status == 1) {
                dispatchedPopups.add(toPopupItem(bean));
            }

            updatePopUpBean(bean);
        }
    }

    private int findPopUpIndex(String uuid) {
        if (popUpBeans == null || popUpBeans.isEmpty()) {
            return -1;
        }

        // The search stops at the first null entry, so entries after a null are not searched.
        for (int i = 0; i < popUpBeans.size() && popUpBeans.get(i) != null; i++) {
            if (popUpBeans.get(i).uuid.equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 更新缓存的悬浮消息集合
     *
     * @param popUpBean 最新更新
     */
    private void updatePopUpBean(LifeConfig.PopUpBean popUpBean) {
        if (popUpBean == null) {
            return;
        }

        //type为2或3时，移除同uuid的老数据
        for (int i = 0; i < popUpBeans.size(); i++) {
            // For a type-2 or type-3 bean, any cached entry with the same uuid is dropped. A
            // type-1 bean leaves the cache untouched.
            if (popUpBeans.get(i).uuid.equals(popUpBean.uuid)) {
                if (popUpBean.type == 2 || popUpBean.type == 3) {
                    popUpBeans.remove(i);
                }
            }
        }

        //只缓存type为3且处于投放状态的消息
        if (popUpBean.type == 3 && popUpBean.status == 1) {
            // Because a matching type-3 entry was just removed, a re-sent bean is normally
            // appended at the end. A bean whose status is no longer 1 is removed and not added
            // back.
            int index = findPopUpIndex(popUpBean.uuid);
            if (index != -1) {
                //是更新消息
                popUpBeans.set(index, popUpBean);
            } else {
                //是新消息
                popUpBeans.add(popUpBean);
            }
        }
    }

    /**
     * 分发投放悬浮
     *
     * @param popupItem 悬浮信息
     */
    private void dispatchPopupPut(final PopupItem popupItem) {
        // Matching by uuid keeps the first item's position in the list and swaps in the new
        // content.
        boolean isContain = false;
        try {
            for (int i = 0; i < dispatchedPopups.size(); i++) {
                if (TextUtils.equals(dispatchedPopups.get(i).uuid, popupItem.uuid)) {
                    dispatchedPopups.set(i, popupItem);//先更新原有数据状态内容
                    isContain = true;
                    break;//没必要继续循环了
                }
            }
        } catch (Exception e) {
        }

        // New uuids are appended, so the list keeps arrival order.
        if (!isContain) {
            dispatchedPopups.add(popupItem);
        }

        // The listener is fetched for each dispatch; if none is registered, the list is still
        // updated but nobody is notified.
        final OnPopupPutListener onPopupPutListener = (OnPopupPutListener) ListenerManager.getInstance().getListener
                (16386);
        //通知外部
        if (onPopupPutListener != null) {
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onPopupPutListener.onPopupPut(popupItem);
                }
            });
        }
    }

    /**
     * Removes at most one entry from each list. Only a match in dispatchedPopups produces a delete
     * notice; a removal from the cache alone is silent.
     */
    private void removePopupByUuid(String uuid) {
        //移除缓存的悬浮消息
        for (Iterator<LifeConfig.PopUpBean> iterator = popUpBeans.iterator(); iterator.hasNext(); ) {
            LifeConfig.PopUpBean next = iterator.next();
            if (TextUtils.equals(next.uuid, uuid)) {
                iterator.remove();
                break;
            }
        }

        //移除已派发消息
        for (Iterator<PopupItem> iterator = dispatchedPopups.iterator(); iterator.hasNext(); ) {
            PopupItem next = iterator.next();
            if (TextUtils.equals(next.uuid, uuid)) {
                iterator.remove();

                // The item is already out of the list when the notice is posted, so the listener
                // gets the removed item itself.
                dispatchPopupDelete(next, (OnPopupDeleteListener) ListenerManager.getInstance().getListener
                        (16388));
                break;
            }
        }
    }

    /**
     * With a null listener the item stays removed and no notice is sent.
     */
    private void dispatchPopupDelete(final PopupItem popupItem, final OnPopupDeleteListener onPopupDeleteListener) {
        //删除消息
        if (onPopupDeleteListener != null) {
            HandlerUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onPopupDeleteListener.onPopupDeleteListener(popupItem);
                }
            });
        }
    }
}

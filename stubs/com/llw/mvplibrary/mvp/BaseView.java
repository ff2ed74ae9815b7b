/*
 * Stand-in for com.llw.mvplibrary: the base of every view of a contract.
 */
package com.llw.mvplibrary.mvp;

public interface BaseView {
    void getFailed(Throwable e);
}

/*
 * Contract for presenters that can cancel their pending subscriptions.
 */
package com.melnono.zhuantiku.sydw.mvppresenter;

public interface BasePresenter {
    void unsubcrible();
}

/*
 * Groups RxJava Disposables by an owner object so they can be disposed together. Each owner maps
 * to one CompositeDisposable created on its first add, and clearSubscriptions disposes the groups
 * and drops them from the map.
 */
package com.quaralia.core.net.config;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 管理RxJava订阅的工具类
 *
 */
public class SubscriptionManager {
    private static SubscriptionManager instance;
    private HashMap<Object, io.reactivex.disposables.CompositeDisposable> subscriptions = new HashMap<>();

    private SubscriptionManager() {
    }

    public static SubscriptionManager getInstance() {
        if (instance == null) {
            synchronized (SubscriptionManager.class) {
                if (instance == null) {
                    instance = new SubscriptionManager();
                }
            }
        }
        return instance;
    }

    public void addSubscription(Object context, io.reactivex.disposables.Disposable subscription) {
        // A null owner is ignored, so that subscription is not tracked here and the caller must
        // dispose it.
        if (context == null) {
            return;
        }
        io.reactivex.disposables.CompositeDisposable subscriptionList = subscriptions.get(context);
        if (subscriptionList == null) {
            subscriptionList = new io.reactivex.disposables.CompositeDisposable();
            subscriptionList.add(subscription);
            subscriptions.put(context, subscriptionList);
        } else {
            subscriptionList.add(subscription);
        }
    }

    public void clearSubscriptions() {
        if (subscriptions.isEmpty()) {
            return;
        }
        // Removing through the iterator avoids ConcurrentModificationException; a group that is
        // null or already disposed stays in the map.
        Iterator<Map.Entry<Object, io.reactivex.disposables.CompositeDisposable>> it = subscriptions.entrySet().iterator();
        while (it.hasNext()) {
            io.reactivex.disposables.CompositeDisposable subscriptionList = it.next().getValue();
            if (subscriptionList != null && !subscriptionList.isDisposed()) {
                subscriptionList.dispose();
                it.remove();
            }
        }
    }

}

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
    private HashMap<Object, b.a.s.a_2> subscriptions = new HashMap<>();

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

    public void addSubscription(Object context, b.a.s.b_2 subscription) {
        if (context == null) {
            return;
        }
        b.a.s.a_2 subscriptionList = subscriptions.get(context);
        if (subscriptionList == null) {
            subscriptionList = new b.a.s.a_2();
            subscriptionList.b(subscription);
            subscriptions.put(context, subscriptionList);
        } else {
            subscriptionList.b(subscription);
        }
    }

    public void clearSubscriptions() {
        if (subscriptions.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<Object, b.a.s.a_2>> it = subscriptions.entrySet().iterator();
        while (it.hasNext()) {
            b.a.s.a_2 subscriptionList = it.next().getValue();
            if (subscriptionList != null && !subscriptionList.b()) {
                subscriptionList.c();
                it.remove();
            }
        }
    }

}

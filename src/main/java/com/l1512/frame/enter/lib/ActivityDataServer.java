/*
 * Keeps one Observable per tag in a static map that lives as long as the process, so every sender
 * and watcher using the same tag shares one server; the first getDataServer call for a tag creates
 * it.
 */
package com.l1512.frame.enter.lib;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * 每个标志（发送方 Activity 的类名）一个数据服务器。setData 把 {数据标志, 数据} 通知给所有
 * 观察者，由 ActivityWatch 按数据标志筛选。数据不保留，只送给当时已在监听的观察者。
 */
public class ActivityDataServer extends Observable {
    private static final Map<String, ActivityDataServer> servers = new HashMap<>();

    /**
     * Synchronized because the HashMap is not thread-safe.
     */
    public static synchronized ActivityDataServer getDataServer(String tag) {
        ActivityDataServer server = servers.get(tag);
        if (server == null) {
            server = new ActivityDataServer();
            servers.put(tag, server);
        }
        return server;
    }

    public void setData(String dataName, Object value) {
        // Observable.notifyObservers does nothing unless the changed flag is set, so setChanged
        // must come first.
        setChanged();
        notifyObservers(new Object[]{dataName, value});
    }
}

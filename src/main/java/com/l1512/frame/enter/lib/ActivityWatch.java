/*
 * Observer that, once watch has registered it, passes on only the values whose data name equals
 * its own.
 */
package com.l1512.frame.enter.lib;

import java.util.Observable;
import java.util.Observer;

/**
 * 监听一个数据服务器上某个数据标志的数据，收到后交给 WatchBack（在发送方的线程上）。
 */
public class ActivityWatch implements Observer {
    private String dataName;
    private WatchBack watcher;

    public void watch(ActivityDataServer server, String dataName, WatchBack watcher) {
        this.dataName = dataName;
        this.watcher = watcher;
        // addObserver skips an observer that is already in the set, so calling watch again on the
        // same server only replaces the name and callback.
        server.addObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        Object[] data = (Object[]) arg;
        // data[0] is the name given to setData and data[1] the value; receive is called without
        // checking the value against WatchBack's type.
        if (dataName != null && dataName.equals(data[0])) {
            watcher.receive(data[1]);
        }
    }

    public interface WatchBack<T> {
        void receive(T t);
    }
}

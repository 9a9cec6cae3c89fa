// Stand-in for the Easemob IM SDK 2.x / EaseUI, written for this app (not the vendor's code); see the class comment.
package com.easemob.chat;

import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Easemob IM SDK's EMChatManager. There is no chat cloud here: listeners are held
 * until removed, and no connection or message event ever arrives.
 */
public class EMChatManager {

    private static final EMChatManager sInstance = new EMChatManager();

    private final List<EMConnectionListener> mConnectionListeners = new CopyOnWriteArrayList<>();
    private final List<EMEventListener> mEventListeners = new CopyOnWriteArrayList<>();

    public static EMChatManager getInstance() {
        return sInstance;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!mConnectionListeners.contains(listener)) {
            mConnectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        mConnectionListeners.remove(listener);
    }

    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        if (!mEventListeners.contains(listener)) {
            mEventListeners.add(listener);
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        mEventListeners.remove(listener);
    }
}

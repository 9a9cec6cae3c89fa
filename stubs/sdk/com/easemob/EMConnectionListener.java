// Stand-in for the Easemob IM SDK 2.x / EaseUI, written for this app (not the vendor's code); see the class comment.
package com.easemob;

/**
 * Stand-in for the Easemob IM SDK's connection listener.
 */
public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}

// Stand-in for the Easemob IM SDK 2.x / EaseUI, written for this app (not the vendor's code); see the class comment.
package com.easemob.chat;

/**
 * Stand-in for the Easemob IM SDK's EMMessage (the app uses the type only).
 */
public class EMMessage {
}

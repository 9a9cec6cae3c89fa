// Stand-in for the Easemob IM SDK 2.x / EaseUI, written for this app (not the vendor's code); see the class comment.
package com.easemob.easeui;

/**
 * Stand-in for EaseUI's EaseConstant: the base of the app's own Constant class; the app uses
 * none of its members.
 */
public class EaseConstant {
}

// Stand-in for AndroidEventBus (org.simple.eventbus), written for this app (not the vendor's code); see the class comment.
package org.simple.eventbus;

/**
 * Stand-in for AndroidEventBus (org.simple.eventbus): the thread a subscriber runs on. The app
 * uses only MAIN, which runs the subscriber on the main (UI) thread.
 */
public enum ThreadMode {
    MAIN
}

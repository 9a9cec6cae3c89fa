// Stand-in for the Easemob IM SDK 2.x / EaseUI, written for this app (not the vendor's code); see the class comment.
package com.easemob;

/**
 * Stand-in for the Easemob IM SDK's EMNotifierEvent: an event kind and its data (an EMMessage for
 * EventNewMessage, a List of EMMessage for EventOfflineMessage).
 */
public class EMNotifierEvent {

    public enum Event {
        EventNewMessage,
        EventOfflineMessage
    }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}

/*
 * Wraps a scroll offset for the view with the given tag and sends it to JS as a one-entry map.
 */
package com.wellatra.jx.module.rn.view.wheelview;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Sent to JS by AndroidWheelView with {offset}.
 */
public class WheelScrolledEvent extends Event<WheelScrolledEvent> {

    /**
     * Returned by getEventName and passed to receiveEvent as the event's name.
     */
    public static final String EVENT_NAME = "AndroidWheelView.WheelScrolledEvent";

    private final int offset;

    public WheelScrolledEvent(int viewTag, int offset) {
        super(viewTag);
        this.offset = offset;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap map = Arguments.createMap();
        // The value is sent exactly as given to the constructor.
        map.putInt("offset", offset);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), map);
    }
}

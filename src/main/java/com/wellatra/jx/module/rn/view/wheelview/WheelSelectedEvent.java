/*
 * Wraps an item position for the view with the given tag and sends it to JS as a one-entry map.
 */
package com.wellatra.jx.module.rn.view.wheelview;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Sent to JS by AndroidWheelView with {position}.
 */
public class WheelSelectedEvent extends Event<WheelSelectedEvent> {

    /**
     * Returned by getEventName and passed to receiveEvent as the event's name.
     */
    public static final String EVENT_NAME = "AndroidWheelView.WheelSelectedEvent";

    private final int position;

    public WheelSelectedEvent(int viewTag, int position) {
        super(viewTag);
        this.position = position;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap map = Arguments.createMap();
        // The value is sent exactly as given to the constructor.
        map.putInt("position", position);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), map);
    }
}

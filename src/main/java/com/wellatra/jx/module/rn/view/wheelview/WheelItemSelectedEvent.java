/*
 * An RN UI event for the view with the given tag, carrying the text and index of the item the
 * wheel settled on.
 */
package com.wellatra.jx.module.rn.view.wheelview;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Sent to JS by AndroidWheelView when the wheel comes to rest, with {data, position}.
 */
public class WheelItemSelectedEvent extends Event<WheelItemSelectedEvent> {

    /**
     * Returned by getEventName and passed to receiveEvent as the event's name.
     */
    public static final String EVENT_NAME = "AndroidWheelView.WheelItemSelectedEvent";

    private final String data;
    private final int position;

    public WheelItemSelectedEvent(int viewTag, String data, int position) {
        super(viewTag);
        // Stored as given and sent unchanged at dispatch.
        this.data = data;
        this.position = position;
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // A new map is built on each dispatch, holding the keys "data" and "position".
        WritableMap map = Arguments.createMap();
        map.putString("data", data);
        map.putInt("position", position);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), map);
    }
}

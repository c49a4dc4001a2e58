/*
 * Registers a native wheel picker with React Native under the name AndroidWheelView.
 * createViewInstance sets fixed visual defaults, the ReactProp setters then override text colours,
 * size, spacing, selection and data from JS, and receiveCommand lets JS scroll the picker.
 * addEventEmitters hooks the picker's two listeners so that each scroll, selection and state
 * change becomes an event sent through the UIManagerModule's dispatcher and tagged with the
 * picker's view id. getExportedCustomDirectEventTypeConstants maps those event names to the JS
 * callback props.
 */
package com.wellatra.jx.module.rn.view.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.wellatra.library.groups.wjson.WJSON;
import com.wellatra.library.groups.wjson.WTypeReference;

import java.util.List;
import java.util.Map;

public class RNWheelViewManager extends SimpleViewManager<WheelPicker> {

    /**
     * Id that getCommandsMap exports for smoothScrollToPosition and that receiveCommand switches
     * on.
     */
    private final int COMMAND_SMOOTH_SCROLL_TO_POSITION = 101;
    private final String REACT_CLASS = "AndroidWheelView";


    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected WheelPicker createViewInstance(ThemedReactContext reactContext) {

        WheelPicker wheelPicker = new WheelPicker(reactContext);

        // Set once per view; of the settings here, only the text colours and text size can later
        // be changed from JS props.
        wheelPicker.setIndicator(true);
        wheelPicker.setIndicatorColor(0xFFD3D3D3);
        wheelPicker.setIndicatorSize(2);
        wheelPicker.setAtmospheric(true);

        // 华为设备不使用3D弯曲效果
        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            wheelPicker.setCurved(false);
        } else {
            wheelPicker.setCurved(true);
        }

        wheelPicker.setCurtain(true);
        wheelPicker.setItemAlign(WheelPicker.ALIGN_CENTER);

        wheelPicker.setItemTextColor(0xFFCCCCCC);
        wheelPicker.setSelectedItemTextColor(Color.BLACK);
        // Text size is set in pixels, so 20 dp is converted first; at density 2.0 this gives 40
        // px.
        wheelPicker.setItemTextSize(dp2px(reactContext, 20));

        return wheelPicker;
    }

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final WheelPicker wheelPicker) {
        wheelPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {
                // The module is looked up on each callback, and the view id routes the event to
                // this picker's JS component.
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher()
                        .dispatchEvent(new WheelScrolledEvent(wheelPicker.getId(), offset));
            }

            @Override
            public void onWheelSelected(int position) {
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher()
                        .dispatchEvent(new WheelSelectedEvent(wheelPicker.getId(), position));
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher()
                        .dispatchEvent(new WheelScrollStateChangedEvent(wheelPicker.getId(), state));
            }
        });

        wheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // The item is sent as its toString() text, or as null when the picker reports no
                // data object.
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher()
                        .dispatchEvent(new WheelItemSelectedEvent(wheelPicker.getId(), data != null ? data.toString() : null, position));
            }
        });
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Each key must equal the name an event reports when it is dispatched, and its value names
        // the JS prop that receives it, so WheelSelectedEvent reaches onWheelSelected.
        return MapBuilder.<String, Object>builder()
                .put("AndroidWheelView.WheelScrolledEvent", MapBuilder.of("registrationName", "onWheelScrolled"))
                .put("AndroidWheelView.WheelSelectedEvent", MapBuilder.of("registrationName", "onWheelSelected"))
                .put("AndroidWheelView.WheelScrollStateChangedEvent", MapBuilder.of("registrationName", "onWheelScrollStateChanged"))
                .put("AndroidWheelView.WheelItemSelectedEvent", MapBuilder.of("registrationName", "onItemSelected"))
                .build();
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("smoothScrollToPosition", COMMAND_SMOOTH_SCROLL_TO_POSITION);
    }

    @Override
    public void receiveCommand(WheelPicker wheelPicker, int commandId, ReadableArray args) {
        switch (commandId) {
            case COMMAND_SMOOTH_SCROLL_TO_POSITION:
                // -1 marks that no position was given: with no args nothing scrolls, [3] scrolls
                // to 3 with animation, and [3, false] jumps there without it. A JS value of -1 is
                // also ignored.
                int position = -1;
                boolean anim = true;
                if(args != null && args.size() > 0) {
                    position = args.getInt(0);
                    if(args.size() > 1) {
                        anim = args.getBoolean(1);
                    }
                }

                if(position != -1) {
                    wheelPicker.setSelectedItemPosition(position, anim);
                }

                break;
        }
    }


    @ReactProp(name = "itemTextColor")
    public void setItemTextColor(WheelPicker wheelPicker, String colorText) {
        // Empty or null strings are ignored; Color.parseColor takes forms such as #RRGGBB or
        // #AARRGGBB, and a string it cannot parse is logged and leaves the colour unchanged.
        if (!TextUtils.isEmpty(colorText)) {
            try {
                int color = Color.parseColor(colorText);
                wheelPicker.setItemTextColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @ReactProp(name = "selectedItemTextColor")
    public void setSelectedItemTextColor(WheelPicker wheelPicker, String colorText) {
        if (!TextUtils.isEmpty(colorText)) {
            try {
                int color = Color.parseColor(colorText);
                wheelPicker.setSelectedItemTextColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The value goes to the picker unconverted, unlike the dp-based size set in
     * createViewInstance; when the prop is removed the default of 24 applies.
     */
    @ReactProp(name = "itemTextSize", defaultInt = 24)
    public void setItemTextSize(WheelPicker wheelPicker, int textSize) {
        wheelPicker.setItemTextSize(textSize);
    }

    @ReactProp(name = "temSpace")
    public void setItemSpace(WheelPicker wheelPicker, int space) {
        wheelPicker.setItemSpace(space);
    }

    @ReactProp(name = "selectedPosition")
    public void setSelectedPosition(WheelPicker wheelPicker, int position) {
        // Jumps without animation; if the prop is removed, React passes the default int 0,
        // selecting position 0.
        wheelPicker.setSelectedItemPosition(position, false);
    }

    @ReactProp(name = "data")
    public void setData(WheelPicker wheelPicker, String data) {
        // Expects a JSON array of strings such as ["a","b"]; an empty string is ignored and a
        // parse failure is logged, leaving the current items in place.
        if (!TextUtils.isEmpty(data)) {
            try {
                List<String> list = WJSON.parseObject(data, new WTypeReference<List<String>>() {
                });
                wheelPicker.setData(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel for positive values: 20 dp at density 2.625 gives 52.5 + 0.5
        // = 53.
        return (int) (dpValue * scale + 0.5f);
    }
}

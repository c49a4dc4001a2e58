/*
 * A text input manager that builds RNEditText fields as single-line inputs with a "done" return
 * key and 14sp text. It routes the placeholder and the extra placeholderTextFontSize prop to the
 * field's sized hint.
 */
package com.wellatra.jx.module.rn.view.textinput;

import android.text.InputType;
import android.util.TypedValue;

import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.textinput.ReactEditText;
import com.facebook.react.views.textinput.ReactTextInputManager;

public class RNTextInputManager extends ReactTextInputManager {

    @Override
    public ReactEditText createViewInstance(ThemedReactContext context) {
        RNEditText editText = new RNEditText(context);
        int inputType = editText.getInputType();
        // AND NOT clears only the multi-line flag and keeps the other input-type bits.
        editText.setInputType(inputType & (~InputType.TYPE_TEXT_FLAG_MULTI_LINE));
        editText.setReturnKeyType("done");
        // 14sp is converted to pixels and rounded up. For example, at a scale of 2.625 it is
        // 36.75, which becomes 37 px.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.ceil(PixelUtil.toPixelFromSP(14)));
        return editText;
    }

    @Override
    public void setPlaceholder(ReactEditText view, String placeholder) {
        // Views other than RNEditText fall back to the default placeholder handling.
        if (view instanceof RNEditText) {
            ((RNEditText) view).setHintTxt(placeholder);
        } else {
            super.setPlaceholder(view, placeholder);
        }
    }

    @ReactProp(name = "placeholderTextFontSize")
    public void setPlaceholderTextSize(RNEditText view, float fontSize) {
        view.setHitFontSize(fontSize);
    }

}

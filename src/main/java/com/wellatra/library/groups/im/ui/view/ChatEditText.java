/*
 * EditText for chat input that reports a typed "@" and handles emoji text. Each single-character
 * insertion is checked, and the OnTxtListener is called when that character is "@" and is not
 * preceded by a digit or an ASCII letter. addIcon looks up a public static String field of
 * SmileUtils by name and inserts its smiled text at the cursor. deleteChar removes a whole
 * bracketed "[...]" token before the cursor, or otherwise one character.
 */
package com.wellatra.library.groups.im.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.wellatra.library.groups.im.util.SmileUtils;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

/**
 * 自定义输入框
 */
public class ChatEditText extends EditText{

    private final String AT = "@";

    private OnTxtListener onTxtListener;

    public ChatEditText(Context context) {
        super(context);
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Only insertions of exactly one character are checked, with start as that character's
        // index. Pasting several characters at once, such as "@a", never triggers the check.
        if(lengthAfter == 1 && onTxtListener != null){
            triggerAt(start);
        }
    }

    /**
     * 触发 @
     * @param atIndex @的index
     */
    private void triggerAt(int atIndex) {
        // Out-of-range indices are ignored.
        if(atIndex < 0 || atIndex > getText().length()){
            return;
        }

        String atPreTxt = null;
        if((atIndex - 1)  >= 0){
            atPreTxt = getText().toString().substring(atIndex - 1, atIndex);
        }
        // The end index is clamped to the text length. Examples: in "a@", index 1 has "a" before
        // it, which is a letter, so nothing fires. In " @" the space is neither a digit nor a
        // letter, so onAt fires. An "@" at index 0 has no preceding text and also fires.
        String atTxt = getText().toString().substring(atIndex, (atIndex + 1) > getText().length()? getText().length():(atIndex + 1) );

        if(AT.equals(atTxt) && (TextUtils.isEmpty(atPreTxt) || (!isNumeric(atPreTxt) && !isEnglish(atPreTxt)))) {
            if(onTxtListener != null){
                onTxtListener.onAt();
            }
        }
    }

    /**
     * 判断是否是数字
     * @param str
     * @return
     */
    private boolean isNumeric(String str){
        // With matches(), "[0-9]*" also accepts an empty string. Here it only ever receives one
        // character.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 判断是否是英文
     * @param str
     * @return
     */
    private boolean isEnglish(String str){
        // Only ASCII letters count, so an "@" after a Chinese character still triggers onAt.
        Pattern pattern = Pattern.compile("^[a-zA-Z]*");
        return pattern.matcher(str).matches();
    }


    /**
     * 添加表情到输入框
     */
    public void addIcon(String reFieldName) {
        try {
            // The field must be a public static String on SmileUtils. Any failure, such as an
            // unknown name, is caught and printed, and nothing is inserted.
            Class clz = Class.forName("com.wellatra.library.groups.im.util.SmileUtils");
            Field field =  clz.getField(reFieldName);
            getEditableText().insert(getSelectionStart(), SmileUtils.getSmiledText(getContext(), (String) field.get(null)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除输入表情
     */
    public void deleteChar() {
        if (!TextUtils.isEmpty(getText())) {
            int selectionStart = getSelectionStart();// 获取光标的位置
            if (selectionStart > 0) {
                String subTxt = getText().toString().substring(0, selectionStart);
                if (subTxt.length() > 0) {
                    String text2 = subTxt.substring(subTxt.length() - 1);
                    if ("]".equals(text2)) {// 判断是否为表情
                        // Example: with "hi[smile]" and the cursor at 9, the last character is
                        // "]". lastIndexOf("[") gives 2, so characters 2 to 9 are deleted, leaving
                        // "hi". A "]" with no "[" before it falls through to a single-character
                        // delete.
                        int start = subTxt.lastIndexOf("[");// 获取最后一个表情的位置
                        int end = subTxt.length();
                        if (start >= 0) {
                            getText().delete(start, end);// 删除最后的表情
                            return;
                        }
                    }
                    getText().delete(selectionStart - 1, selectionStart);
                }
            }
        }
    }

    public void setOnTxtListener(OnTxtListener onTxtListener) {
        this.onTxtListener = onTxtListener;
    }

    public interface OnTxtListener{
        void onAt();
    }
}

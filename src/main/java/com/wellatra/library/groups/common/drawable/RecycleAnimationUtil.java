/*
 * Builds a frame animation by walking the compiled XML of an animation-list resource itself
 * instead of inflating it. Root attributes set visibility and one-shot mode on a
 * RecycleAnimationDrawable. Each item's bitmap is decoded with BitmapFactory and added as a frame.
 * If parsing throws or runs out of memory, it falls back to ContextCompat.getDrawable on the same
 * id, and returns null only if that fails too.
 */
package com.wellatra.library.groups.common.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import org.xmlpull.v1.XmlPullParser;

public class RecycleAnimationUtil {

    public static Drawable getAnimationDrawable(Context context,int animationId) {
        Drawable drawable = null;
        try {
            XmlResourceParser animationResources = context.getResources().getXml(animationId);
            final RecycleAnimationDrawable animation = new RecycleAnimationDrawable();
            drawable = animation;
            int eventType;
            // START_TAG events carry the attributes. TEXT events also pass this check, but
            // getAttributeCount returns -1 for them, so the attribute loop never runs.
            while ((eventType = animationResources.next()) != XmlPullParser.END_DOCUMENT) {
                if ((eventType != XmlPullParser.START_DOCUMENT) && (eventType != XmlPullParser.END_TAG)) {
                    String tagName = animationResources.getName();
                    // Reset for each element. An item with no duration attribute becomes a 0 ms
                    // frame. Attribute order does not matter, because the frame is added only
                    // after all attributes are read.
                    int duration = 0;
                    Drawable itemDrawable=null;
                    for (int i = 0, attrCount = animationResources.getAttributeCount(); i < attrCount; i++) {
                        String attrName = animationResources.getAttributeName(i);
                        String attrValue = animationResources.getAttributeValue(i);
                        //如果是animation标签 说明是根元素
                        if ("animation-list".equals(tagName)) {
                            if("visible".equals(attrName)){
                                boolean visible= Boolean.parseBoolean(attrValue);
                                animation.setVisible(visible,false);
                            }else if("oneshot".equals(attrName)){
                                boolean oneshot= Boolean.parseBoolean(attrValue);
                                animation.setOneShot(oneshot);
                            }
                        }else if("item".equals(tagName)){
                            //如果是item标签，说明item元素
                            if("drawable".equals(attrName)){
                                Resources resources = context.getResources();
                                // In compiled XML a resource reference reads as "@" followed by
                                // the decimal id, so "@123" gives 123. Any other form makes
                                // parseInt throw, which sends the whole resource to the fallback
                                // below.
                                int drawableId = Integer.parseInt(attrValue.replace("@", ""));
                                Bitmap bitmap = BitmapFactory.decodeResource(resources, drawableId);
                                if (bitmap != null) {
                                    itemDrawable = new BitmapDrawable(context.getResources(), bitmap);
                                }
                            }else if("duration".equals(attrName)){
                                duration = Integer.parseInt(attrValue);
                            }
                        }
                    }
                    // The root element, items without a drawable attribute, and items whose bitmap
                    // failed to decode add no frame.
                    if (itemDrawable != null) {
                        animation.addFrame(itemDrawable, duration);
                    }
                }
            }
            return drawable;
        }catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // 解析失败时退回系统方式加载
        try {
            // Any animation partly built by the failed parse is discarded at this point.
            return ContextCompat.getDrawable(context,animationId);
        }catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

}

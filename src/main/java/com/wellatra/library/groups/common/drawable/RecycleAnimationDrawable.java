package com.wellatra.library.groups.common.drawable;

import android.graphics.drawable.AnimationDrawable;

/**
 * The frame animation RecycleAnimationUtil builds from decoded bitmaps.
 */
public class RecycleAnimationDrawable extends AnimationDrawable {
}

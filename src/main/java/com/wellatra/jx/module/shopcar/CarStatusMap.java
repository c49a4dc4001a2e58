/*
 * Holds a cart's edit-button state and a linked cart item record, both serialisable.
 */
package com.wellatra.jx.module.shopcar;

import com.wellatra.jx.R;

import java.io.Serializable;

public class CarStatusMap implements Serializable {

    public class BtnState{
        public static final int NONE = 0;
        public static final int EDIT = 1;
        public static final int CLEAR = 2;
    }

    /**
     * Indexed by the BtnState values: NONE shows the edit string, EDIT the finish string and CLEAR
     * the clear string.
     */
    public static final int[] BtnRes = {
            R.string.edit,
            R.string.finish,
            R.string.clear
    };

    public int itemStatus = BtnState.NONE;
    public LinkCartItem node = null;

    /**
     * An inner, non-static class: creating one needs a CarStatusMap instance, and serialising it
     * also writes that outer object.
     */
    public class LinkCartItem implements Serializable {

        public LinkCartItem() {
        }

        public LinkCartItem(int position) {
            this.position = position;
        }

        public LinkCartItem(int position, boolean checked) {
            this.position = position;
            this.checked = checked;
        }

        public String id = null;
        public int position = -1;
        public boolean checked = false;
        public float totalDiscountAmount = 0.0f;
    }

}

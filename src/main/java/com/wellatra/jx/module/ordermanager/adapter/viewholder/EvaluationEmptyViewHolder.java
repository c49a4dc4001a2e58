/*
 * Empty-state row for the evaluation list. Tapping its empty area opens MainActivity with
 * tabContain set to Home and a -1 request code. The listener is attached once in the constructor,
 * and the click casts the given context to Activity, so the holder must be created with an
 * Activity context.
 */
package com.wellatra.jx.module.ordermanager.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.SingleLineRecyclerViewHolder;
import com.wellatra.jx.module.main.activity.MainActivity;

import java.util.HashMap;

public class EvaluationEmptyViewHolder extends SingleLineRecyclerViewHolder {
    private final LinearLayout mEmptyLinLay;

    public EvaluationEmptyViewHolder(View itemView, final Context context) {
        super(itemView, context);

        this.mEmptyLinLay = (LinearLayout) itemView.findViewById(R.id.emptyLinLay);

        mEmptyLinLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("tabContain", "Home");
                RouterUtil.navigation((Activity) context, -1, MainActivity.class, param, null);
            }
        });
    }
}

package com.wellatra.jx.module.fightgroup;

import android.app.Activity;
import android.content.Intent;

import com.wellatra.jx.frame.pojo.goods.detail.ProductSpec;
import com.wellatra.jx.module.goodsdetail.ProductSpecDialog;

/**
 * 拼团须知弹窗: the notice image of a group's product spec, shown and closed like the goods
 * detail's spec dialog.
 */
public class GroupNoticeDialog extends ProductSpecDialog {

    /**
     * The spec goes under the key ProductSpecDialog reads, so all showing and closing are
     * inherited. The caller is an Activity, so no task flag is needed.
     */
    public static void show(Activity instance, ProductSpec productSpec) {
        Intent intent = new Intent(instance, GroupNoticeDialog.class);
        // the extra ProductSpecDialog reads
        intent.putExtra("EXTRA_SPEC", productSpec);
        instance.startActivity(intent);
    }
}

/*
 * An activity shown as a dialog that lets the user pick one specification combination and a
 * quantity for a goods item, then returns the choice to the caller. The static show methods start
 * it for a result, and onCreate reads the launch data back as a JSON string under the "data"
 * extra. It finishes as cancelled if the intent, the parsed SkuInfo or its sku map is missing. The
 * tag view reports each selection change to updateTopInfo, which looks up the matching GoodsSkuVo
 * and refreshes price, image and stock limit. On confirm, back(false) packs the selection, count
 * and chosen GoodsSkuVo into a ResultModel.
 */
package com.wellatra.jx.module.goodsdetail.sku;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.base.BaseActivity;
import com.wellatra.jx.frame.pojo.goods.sku.GoodsSkuVo;
import com.wellatra.jx.frame.pojo.goods.sku.SkuInfo;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;
import com.wellatra.jx.frame.view.CountSelectView;
import com.wellatra.jx.frame.view.MoneyTextView;
import com.wellatra.jx.frame.view.sku.SkuListTagView;
import com.wellatra.library.groups.wjson.WJSON;
import com.wellatra.library.groups.wjson.WTypeReference;

import java.util.Map;

/***
 * 搞定所有多规格添加购物车的页面
 *
 */
public class SkuDialog extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key under which back(false) puts the ResultModel in the result intent.
     */
    public static final String EXTRA_RESULT_KEY = "EXTRA_RESULT_KEY";
    private SkuListTagView skuList;
    private TextView topTitle, cancel, desc;

    private TextView confim, skuName;
    private TextView skuCount;
    private CountSelectView countSelectView;
    private TextView buyCountTips;
    /**
     * Parsed launch data, set once in onCreate and read again on confirm and in back(false).
     */
    private SkuInfo skuInfo = null;
    private MoneyTextView salePrice;
    private SimpleDraweeView goodIcon;
    private String skuId = null;
    /**
     * Maps the selection key reported by the tag view (its dbSeleted string) to the matching
     * GoodsSkuVo.
     */
    private Map<String, GoodsSkuVo> sku = null;
    /**
     * Key of the initially selected sku; updateTopInfo falls back to it when the current key has
     * no entry.
     */
    private String defaultSelectedSku = null;

    /**
     * The sku returned to the caller; it stays null if the default key is absent and no later
     * selection matches.
     */
    private GoodsSkuVo mGoodSkuVo = null;
    /**
     * Comma-separated display names of the chosen attribute values; null or empty means nothing is
     * selected yet.
     */
    private String mSelectNames = null;

    /**
     * onCreate expects the SkuInfo back as a JSON string under the "data" extra.
     */
    public static void show(Activity activity, int requestCode, SkuInfo data) {
        RouterUtil.navigation(activity, requestCode, SkuDialog.class, data, null);
    }

    public static void show(Fragment fragment, int requestCode, SkuInfo data) {
        RouterUtil.navigation(fragment, requestCode, SkuDialog.class, data, null);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.layout_sku_dialog;
    }

    @Override
    public void initUI() {
        super.initUI();
        topTitle = (TextView) findViewById(R.id.topTitle);
        cancel = (TextView) findViewById(R.id.cancel);

        goodIcon = (SimpleDraweeView) findViewById(R.id.goodIcon);
        salePrice = (MoneyTextView) findViewById(R.id.salePrice);
        desc = (TextView) findViewById(R.id.desc);
        skuName = (TextView) findViewById(R.id.skuName);
        skuCount = (TextView) findViewById(R.id.skuCount);
        skuList = (SkuListTagView) findViewById(R.id.skuList);
        confim = (TextView) findViewById(R.id.confim);
        countSelectView = (CountSelectView) findViewById(R.id.countSelectView);
        buyCountTips = (TextView) findViewById(R.id.buyCountTips);
        cancel.setOnClickListener(this);
        confim.setOnClickListener(this);
        goodIcon.setOnClickListener(this);
        salePrice.setFormatW(false);
        initCountSelectView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            back(true);
        } else {
            skuInfo = WJSON.parseObject(intent.getStringExtra("data"), new WTypeReference<SkuInfo>() {
            }.getType());
            if (skuInfo == null) {
                back(true);
            } else {
                sku = skuInfo.getSku();
                defaultSelectedSku = skuInfo.getSelectedSku();
                int selectNum = skuInfo.getSelectNum();
                // A zero or negative incoming count becomes 1, so 0 gives 1 while 3 stays 3.
                countSelectView.setDefaultCount(selectNum <= 0 ? 1 : selectNum);
                if (sku == null) {
                    back(true);
                } else {
                    // If defaultSelectedSku is null or not in the map, mGoodSkuVo stays null until
                    // a selection matches.
                    mGoodSkuVo = sku.get(defaultSelectedSku);
                    if (mGoodSkuVo != null) {
                        skuId = mGoodSkuVo.getSkuId();
                    }
                    // The listener is set before addTags, so any change the tag view reports while
                    // building its tags still reaches updateTopInfo.
                    skuList.setOnTagSelectChangeListener(new SkuListTagView.OnTagSelectChangeListener() {
                        @Override
                        public void onTagSelectChanged(String dbSeleted, String showSeleted) {
                            // Stored first because updateTopInfo reads mSelectNames to choose its
                            // header text.
                            mSelectNames = showSeleted;
                            updateTopInfo(dbSeleted);
                        }
                    });
                    skuList.addTags(skuInfo);
                }
            }
        }
    }

    private void initCountSelectView() {
        countSelectView.setMinCount(1);
        countSelectView.setOnCountChangeListener(new CountSelectView.OnSelectCountChangeListener() {
            @Override
            public void onSelectCountChange(int curCount) {
                // When the count reaches the maximum the limit hint appears, e.g. max 5 and count
                // 5 shows "(限购5件)".
                skuCount.setText("；" + curCount + "份");
                if (curCount >= countSelectView.getMaxCount()) {
                    buyCountTips.setVisibility(View.VISIBLE);
                    buyCountTips.setText("(限购" + countSelectView.getMaxCount() + "件)");
                } else {
                    buyCountTips.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Refreshes the header text from mSelectNames, then the price, stock limit and image from the
     * sku for dbSeleted.
     */
    private void updateTopInfo(String dbSeleted) {
        if (Util.isEmpty(mSelectNames)) {
            desc.setText("请选择：");
            skuName.setText("样式");
            skuCount.setText("；购买数量");
        } else {
            desc.setText("已选择：");
            skuName.setText(mSelectNames);
            skuCount.setText("；" + countSelectView.getCurCount() + "份");
        }


        // An unknown key falls back to the default sku; if both miss, price, limit and image keep
        // their previous values.
        GoodsSkuVo cur = sku.get(dbSeleted);
        if (cur == null)
            cur = sku.get(defaultSelectedSku);

        if (cur != null) {
            mGoodSkuVo = cur;
            salePrice.setShowMoney(cur.getPrice());
            skuId = cur.getSkuId();

            try {
                // Stock arrives as a string; a non-numeric value throws into the catch, which
                // leaves the limit and hint unchanged while the image below still loads.
                int curStock = Integer.parseInt(cur.getStock());
                countSelectView.setMaxCount(curStock);
                // Clamps the count to the new stock, e.g. stock 2 with count 4 sets the count to
                // 2.
                if (countSelectView.getCurCount() > curStock) {
                    countSelectView.setDefaultCount(curStock);
                }

                if (countSelectView.getCurCount() >= countSelectView.getMaxCount()) {
                    buyCountTips.setVisibility(View.VISIBLE);
                    buyCountTips.setText("(限购" + countSelectView.getMaxCount() + "件)");
                } else {
                    buyCountTips.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Loads the sku thumbnail with a 6dp corner radius.
            FrescoUtil.displayRadius(this, goodIcon, cur.getThumbnail(), Util.dp2px(this, 6));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.cancel:
                back(true);
                break;
            case R.id.confim:
                // Confirm needs one chosen name per attribute group: with 2 groups, "Red" gives
                // length 1 and a toast, while "Red,L" gives 2 and returns.
                if (skuInfo.getAttrInfos() == null || getSelectNames() == null || getSelectNames().length != skuInfo.getAttrInfos().size()) {
                    ToastUtil.showCenterForBusiness(this, "请选择完整规格");
                } else {
                    back(false);
                }
                break;
        }
    }

    /**
     * Sets RESULT_CANCELED or RESULT_OK with the ResultModel, then calls backNoAnim in both cases.
     */
    private void back(boolean isCancle) {
        Intent data = new Intent();
        if (isCancle) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            ResultModel resultModel = new ResultModel();
            resultModel.setCartItemId(skuInfo.getCartItemId());
            resultModel.setSelectNames(getSelectNames());
            resultModel.setSelectCount(countSelectView.getCurCount());
            resultModel.setGoodsSkuVo(mGoodSkuVo);
            resultModel.setGoodsId(skuInfo.getGoodsId());
            data.putExtra(EXTRA_RESULT_KEY, resultModel);
            setResult(Activity.RESULT_OK, data);
        }
        backNoAnim();
    }

    private String[] getSelectNames() {
        // Splits the display names on commas; an empty or null value yields null rather than an
        // empty array, which the confirm check relies on.
        return Util.isEmpty(mSelectNames) ? null : mSelectNames.split(",");
    }
}

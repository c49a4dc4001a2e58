/*
 * Shows one group-buy. onCreate parses the launch JSON, asks the presenter for the group detail
 * and, when a goods id is known, for recommendations. Each reply is stored in a field, and
 * showData rebuilds the whole list from what has arrived, so the replies may come in either order.
 * The detail reply overwrites the activity, goods and sku ids with the server's, and later share
 * and reload requests use them. Share info is fetched on the first invite and cached; the
 * countdown end clears it and reloads the detail.
 */
package com.wellatra.jx.module.fightgroup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.fightgroup.GroupBuyInfo;
import com.wellatra.jx.frame.pojo.fightgroup.GroupDetailInfo;
import com.wellatra.jx.frame.pojo.fightgroup.MemberInfo;
import com.wellatra.jx.frame.pojo.goods.basic.BaseGoodsDetailModel;
import com.wellatra.jx.frame.pojo.goods.detail.AppCommonGoodsDetailInfo;
import com.wellatra.jx.frame.pojo.goods.recommend.RecommendInfoVo;
import com.wellatra.jx.frame.pojo.share.ShareData;
import com.wellatra.jx.frame.pojo.share.ShareInfo;
import com.wellatra.jx.frame.thirdsdk.wechat.WeChatSDK;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.util.fresco.FrescoBitmap;
import com.wellatra.jx.frame.util.fresco.FrescoLoadImageListener;
import com.wellatra.jx.frame.util.fresco.FrescoUtil;
import com.wellatra.jx.frame.view.GroupShareDialog;
import com.wellatra.jx.module.fightgroup.adapter.GroupDetailAdapter;
import com.wellatra.jx.module.fightgroup.adapter.viewholder.GroupHeaderViewHolder;
import com.wellatra.jx.module.fightgroup.contract.GroupContract;
import com.wellatra.jx.module.fightgroup.presenter.GroupPresenter;
import com.wellatra.jx.module.goodsdetail.typeindex.UiTypeIndex;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 拼团详情页: the group's goods, countdown, members, notice and buttons (header), then recommended
 * goods. Launch data: {"grouponId":..., "activityId":..., "goodsId":..., "skuId":...}, of which
 * grouponId is required. The invite button without a segue shares the group on WeChat.
 */
@PresenterInject(GroupPresenter.class)
public class GroupDetailActivity extends MvpBaseActivity<GroupContract.Presenter> implements GroupContract.View,
        GroupHeaderViewHolder.OnBtnGroupClickListner, GroupHeaderViewHolder.OnTimeFinishListner {

    private RecyclerView recyclerView;
    private GroupDetailAdapter adapter;

    /**
     * Only grouponId must be present; the other three ids may start null and are replaced from the
     * goods in each detail reply.
     */
    private String grouponId;
    private String activityId;
    private String goodsId;
    private String skuId;

    /**
     * These are the latest replies. Each stays null until its reply arrives, and while it is null
     * showData leaves out the matching list item.
     */
    private GroupDetailInfo groupDetailInfo;
    private RecommendInfoVo recommendInfoVo;
    /**
     * Both onCreate and every detail reply call requestRecommend, so this flag keeps
     * recommendations to one request per activity.
     */
    private boolean recommendRequested;
    private ShareInfo shareInfo;
    /**
     * Set by the invite button, so the share info that arrives afterwards opens the share dialog.
     */
    private boolean isShareClicked;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_group_detail;
    }

    @Override
    public void initMvpUi() {
        super.initMvpUi();
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backNoAnim();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupDetailAdapter(this);
        adapter.setOnBtnGroupClickListener(this);
        adapter.setOnTimeFinishListner(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        HashMap map = null;
        try {
            // The launch data is a JSON string extra; a parse error is only logged and then fails
            // the parameter check below.
            map = WJSON.parseObject(intent.getStringExtra("data"), HashMap.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null and empty values are both rejected, e.g. {"grouponId":""} shows the toast and
        // closes the page. The null check must come first, because String.valueOf turns a null
        // into "null".
        if (map == null || map.get("grouponId") == null || TextUtils.isEmpty(String.valueOf(map.get("grouponId")))) {
            ToastUtil.showCenter(this, "参数异常");
            backNoAnim();
            return;
        }
        // Values are turned into strings, so a numeric 123 becomes "123"; absent optional ids stay
        // null rather than becoming "null".
        grouponId = String.valueOf(map.get("grouponId"));
        activityId = map.get("activityId") == null ? null : String.valueOf(map.get("activityId"));
        goodsId = map.get("goodsId") == null ? null : String.valueOf(map.get("goodsId"));
        skuId = map.get("skuId") == null ? null : String.valueOf(map.get("skuId"));
        presenter.getGroupDetailInfo(grouponId, activityId, goodsId, skuId);
        requestRecommend();
    }

    /**
     * Recommendations need the goods id, which the launch data may lack; then they are asked for
     * once the detail names it.
     */
    private void requestRecommend() {
        // E.g. launch data without goodsId skips the request in onCreate; the first detail reply
        // whose goods carry id 88 then sends the single request.
        if (!recommendRequested && !Util.isEmpty(goodsId)) {
            recommendRequested = true;
            presenter.queryGoodsDetailRecommendInfo(goodsId);
        }
    }

    @Override
    public void onGetGroupDetailInfo(BaseResponse<GroupDetailInfo> result) {
        // An empty reply leaves the page as it was, including any earlier detail.
        if (result == null || result.getData() == null) {
            return;
        }
        groupDetailInfo = result.getData();
        AppCommonGoodsDetailInfo goods = groupDetailInfo.getGoods();
        // The server's ids replace the launch ones, even with null where the goods lack them, and
        // later share and reload requests use them.
        if (goods != null) {
            activityId = goods.getActivityId();
            goodsId = goods.getGoodsId();
            skuId = goods.getSkuId();
        }
        showData();
        // This runs after the ids are updated, so a goods id learned from this reply can start the
        // recommendation request.
        requestRecommend();
    }

    @Override
    public void onRecommendResult(BaseResponse<RecommendInfoVo> result) {
        // A reply without data is ignored, so an earlier recommendation list stays shown.
        if (result != null && result.getData() != null) {
            recommendInfoVo = result.getData();
            showData();
        }
    }

    /**
     * The list is rebuilt from what has arrived: the header once the detail is there, then the
     * recommendations.
     */
    private void showData() {
        // A fresh list is built each time with the header first, so the header always sits above
        // the recommendations; before any reply the list is empty.
        List<BaseGoodsDetailModel> list = new ArrayList<>();
        if (groupDetailInfo != null) {
            BaseGoodsDetailModel header = new BaseGoodsDetailModel();
            header.setUiTypeIndex(UiTypeIndex.GROUP_HRADER);
            header.setGroupDetailInfo(groupDetailInfo);
            list.add(header);
        }
        if (recommendInfoVo != null) {
            BaseGoodsDetailModel recommend = new BaseGoodsDetailModel();
            recommend.setUiTypeIndex(UiTypeIndex.RECOMMEND);
            recommend.setRecommendInfoVo(recommendInfoVo);
            list.add(recommend);
        }
        // The whole list is redrawn, since items may have been added or replaced.
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBtnGroupClick(int type) {
        // Other button types are not handled here. The flag marks a pending share: with no cached
        // info a request is sent and its reply opens the dialog, and with cached info the dialog
        // opens at once.
        if (type == GroupBtnTypeInfo.INVITE_FRIEND.getType()) {
            isShareClicked = true;
            if (shareInfo == null) {
                presenter.getGrouponShareInfo(grouponId, activityId, goodsId, skuId);
            } else {
                share();
            }
        }
    }

    @Override
    public void onGetShareInfo(BaseResponse<ShareInfo> result) {
        // Share info is cached even when no share is pending, so a later tap needs no request.
        if (result != null && result.getData() != null) {
            shareInfo = result.getData();
            if (isShareClicked) {
                share();
            }
        }
    }

    /**
     * The countdown ran out: the group's state has changed on the server, so the page reloads.
     */
    @Override
    public void OnTimeFinish() {
        // Clearing the cache makes the next invite fetch share info that matches the reloaded
        // state.
        shareInfo = null;
        presenter.getGroupDetailInfo(grouponId, activityId, goodsId, skuId);
    }

    /**
     * 分享: WeChat friends get the group as a mini-program card, the timeline gets its web page.
     */
    private void share() {
        // The flag is reset first so a later share-info reply does not open a second dialog.
        isShareClicked = false;
        // Captured in a final local for the listeners; the dialog keeps this info even if the
        // field is cleared later.
        final ShareInfo info = shareInfo;
        GroupShareDialog shareDialog = new GroupShareDialog(this);
        GroupBuyInfo groupBuy = groupDetailInfo != null ? groupDetailInfo.getGroupBuy() : null;
        AppCommonGoodsDetailInfo goods = groupDetailInfo != null ? groupDetailInfo.getGoods() : null;
        // Without both the group and the goods, the dialog gets no countdown data.
        if (groupBuy != null && goods != null) {
            // the header pads the member list with empty places (no wid), which don't count
            int members = 0;
            if (groupBuy.getMembers() != null) {
                for (MemberInfo member : groupBuy.getMembers()) {
                    if (member != null && !Util.isEmpty(member.getWid())) members++;
                }
            }
            // Remaining places are the group size minus the real members, never below zero, e.g. a
            // group of 5 with 3 members having a wid and 2 empty slots gives 2.
            shareDialog.setShareData(Math.max(0, groupBuy.getGrouponNum() - members), goods.getCurrentTime(), goods.getGrouponEndTime());
        }
        final WeChatSDK weChatSDK = new WeChatSDK(getApplication());
        // One map serves both share choices; ditchid is overwritten with the chosen channel before
        // each statistics call.
        final HashMap<String, String> map = new HashMap<>();
        map.put("grouponid", grouponId);
        shareDialog.setOnSelectListener(new GroupShareDialog.OnSelectShareListener() {
            @Override
            public void wechat() {
                final ShareData weixin = info.getWeixin();
                // If the share info lacks this channel, the tap does nothing and no statistic is
                // sent.
                if (weixin == null) return;
                map.put("ditchid", "weixin");
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "share", map);
                withImage(weixin.getImgUrl(), new ImageReady() {
                    @Override
                    public void ready(FrescoBitmap image) {
                        weChatSDK.shareMiniApp(weixin.getOriginalId(), weixin.getLink(), weixin.getWebpageUrl(), weixin.getTitle(),
                                weixin.getDesc(), image == null ? null : image.bitmap, 0);
                    }
                });
            }

            @Override
            public void friendline() {
                final ShareData timeline = info.getTimeline();
                if (timeline == null) return;
                map.put("ditchid", "timeline");
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "share", map);
                withImage(timeline.getImgUrl(), new ImageReady() {
                    @Override
                    public void ready(FrescoBitmap image) {
                        weChatSDK.doShareWebPage(timeline.getWebpageUrl(), timeline.getTitle(), timeline.getDesc(),
                                image == null ? null : image.bitmap, 1);
                    }
                });
            }

            @Override
            public void close() {
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "share_close", null);
            }
        });
        shareDialog.showDialog();
    }

    /**
     * Loads the share picture first; without one, or when it can't be loaded, shares without it.
     */
    private void withImage(String url, final ImageReady imageReady) {
        if (Util.isEmpty(url)) {
            imageReady.ready(null);
            return;
        }
        FrescoUtil.loadImage(url, new FrescoLoadImageListener() {
            @Override
            public void onSuccess(FrescoBitmap frescoBitmap) {
                // The callback runs before the bitmap is closed, so the share call has to use the
                // bitmap inside ready and must not keep it.
                imageReady.ready(frescoBitmap);
                frescoBitmap.close();
            }

            @Override
            public void onFailure() {
                imageReady.ready(null);
            }
        });
    }

    /**
     * Callback for withImage; it receives null when there is no picture.
     */
    private interface ImageReady {
        void ready(FrescoBitmap image);
    }
}

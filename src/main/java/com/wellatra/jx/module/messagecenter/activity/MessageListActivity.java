/*
 * Shows a paged list of messages for one top-level channel. The channel arrives as JSON in the
 * "data" intent extra. Its id chooses the title, the empty-state content and the statistics page
 * name, and it is passed to the adapter and to every page request. An ExRecyclerView drives
 * loading: a header refresh restarts at page 1 with an empty list, and a footer refresh requests
 * the next page. The presenter answers through onMsgList or onMsgListFailed. Loaded messages build
 * up in datalist, which is copied into the adapter after each page.
 */
package com.wellatra.jx.module.messagecenter.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.message.Channel;
import com.wellatra.jx.frame.pojo.message.Message;
import com.wellatra.jx.frame.pojo.message.MsgList;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.ExRecyclerView.ExRecyclerView;
import com.wellatra.jx.module.messagecenter.adapter.MessageListAdapter;
import com.wellatra.jx.module.messagecenter.contract.GetMsgListContract;
import com.wellatra.jx.module.messagecenter.presenter.GetMsgListPresenter;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.ArrayList;
import java.util.List;

@PresenterInject(GetMsgListPresenter.class)
public class MessageListActivity extends MvpBaseActivity<GetMsgListContract.Presenter>
        implements ExRecyclerView.IOnScrolling, GetMsgListContract.View {
    /**
     * Used only when a page is shorter than mPageSize. If that page also has fewer than this many
     * items, the no-more hint is hidden; for example, a last page of 7 hides it and one of 15
     * shows it.
     */
    private int NO_MORE_TEXT=10; //显示没有更多消息 时需要判断是否大于这个值
    private ExRecyclerView msgListRecyclerView;
    private Button backBtn;
    private TextView titleTxtView;
    private RelativeLayout rl_empty;
    private RelativeLayout layout_side_line;
    private ImageView iv_msg_empty;
    private TextView tv_msg_empty_context;
    private List<Message> datalist = new ArrayList<>();
    private MessageListAdapter adapter;
    private String parentChannelId ;
    /**
     * Next page to request. A header refresh sets it to 1 and each non-empty page increments it,
     * so a footer refresh asks for the page after the last one loaded.
     */
    private int mCurrentPageNum;;// 当前页码
    private int mPageSize = 20; // 每页大小
    private int mTotalPageNum = 1; // 总页数

    @Override
    public void initMvpUi() {
        super.initMvpUi();
        String data = getIntent().getStringExtra("data");
        // A missing or unparsable channel, or one without an id, closes the screen before any view
        // is set up or any request is made.
        try {
            Channel channel = WJSON.parseObject(data, Channel.class);
            parentChannelId = channel.getChannelId(); //一级的频道id
        } catch (Exception e) {
            e.printStackTrace();
            backNoAnim();
            return;
        }
        if (Util.isEmpty(parentChannelId)) {
            backNoAnim();
            return;
        }
        // 打Log
        if("order".equals(parentChannelId)){
            JXApplication.getInstance().setPageName("ordermessage");
        }else if ("notify".equals(parentChannelId)){
            JXApplication.getInstance().setPageName("notification");
        }else if("asset".equals(parentChannelId)){
            JXApplication.getInstance().setPageName("couponmessage");
        }
        // For "order", "notify" and "asset" this records the name set just above; for any other id
        // it records whatever page name the application already held.
        StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(),"pv",null);

        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        backBtn = (Button) findViewById(R.id.backBtn);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        layout_side_line = (RelativeLayout) findViewById(R.id.layout_side_line);
        iv_msg_empty = (ImageView) findViewById(R.id.iv_msg_empty);
        tv_msg_empty_context = (TextView) findViewById(R.id.tv_msg_empty_context);
        // Ids not listed here keep the layout's own title and empty-state content; "right" changes
        // only the title.
        if ("order".equals(parentChannelId)) {
            titleTxtView.setText("订单消息");
            iv_msg_empty.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.msg_empty_order));
            tv_msg_empty_context.setText("啊喔，暂无订单消息~");
        } else if ("notify".equals(parentChannelId)) {
            titleTxtView.setText("通知消息");
            iv_msg_empty.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.msg_empty_notify));
            tv_msg_empty_context.setText("啊喔，暂无通知消息~");
        } else if ("right".equals(parentChannelId)) {
            titleTxtView.setText("维权消息");

        } else if ("asset".equals(parentChannelId)) {
            titleTxtView.setText("我的资产");
            iv_msg_empty.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.pay_success_empty));
            tv_msg_empty_context.setText("啊喔，暂无资产消息~");
        }
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backNoAnim();
            }
        });

        msgListRecyclerView = (ExRecyclerView) findViewById(R.id.msgListRecyclerView);
        msgListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //参数配置
        msgListRecyclerView.initialize(1)
                .pinnedEnable(false)
                //在ExRecyclerView中添加头部
                .setHeaderView(R.layout.uicomponent_header_view)
                // 在ExRecyclerView中添加底部
                .setFooterView(R.layout.uicomponent_footer_view);
        // The adapter also receives the channel id; its rows come from adapter.getDatalist, which
        // onMsgList refills.
        adapter = new MessageListAdapter(this,parentChannelId);
        msgListRecyclerView.setAdapter(adapter);
        msgListRecyclerView.setiOnScrolling(this);
        msgListRecyclerView.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                // Resetting to page 1 and clearing datalist before the request makes the reply
                // replace the list instead of being appended to it.
                mCurrentPageNum = 1;
                datalist.clear();
                msgListRecyclerView.reset();
                presenter.doGetMsgList(parentChannelId,mCurrentPageNum,mPageSize);
            }

            @Override
            public void onFooterRefresh() {
                // Footer loads reuse mCurrentPageNum, which already points past the last page
                // loaded.
                presenter.doGetMsgList(parentChannelId,mCurrentPageNum,mPageSize);
            }
        });
        msgListRecyclerView.setOnTopRefresh();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_message_list;
    }

    @Override
    public void onMsgList(MsgList msgList) {
        // The refresh indicator is stopped first on both the data path and the empty path.
        msgListRecyclerView.onRefreshComplete();
        if (msgList.getMsgList() != null && msgList.getMsgList().size() > 0) {
            rl_empty.setVisibility(View.GONE);
            msgListRecyclerView.setVisibility(View.VISIBLE);
            layout_side_line.setVisibility(View.VISIBLE);
            // The page advances only when items came back, so an empty reply leaves
            // mCurrentPageNum unchanged.
            mCurrentPageNum++;
            datalist.addAll(msgList.getMsgList());
            // The adapter's list is cleared and refilled from datalist, so after each page it
            // holds exactly the accumulated messages.
            adapter.getDatalist().clear();
            adapter.getDatalist().addAll(datalist);
            adapter.notifyDataSetChanged();
            // A short page marks the end. With mPageSize 20, a page of 20 items keeps footer
            // loading on, 12 items stop it and show the hint, and 5 items stop it and hide the
            // hint.
            if (msgList.getMsgList().size() < mPageSize) {
                //返回消息数量少于 NO_MORE_TEXT 时隐藏没有更多的提示
                if(msgList.getMsgList().size()<NO_MORE_TEXT){
                    msgListRecyclerView.setIsHideNoLoadMoreHint(true);
                }
                msgListRecyclerView.onLoadNoMoreComplete();
            }
        } else {
            // An empty first page hides the list and side line and shows the empty state; an empty
            // later page only ends further loading.
            if (mCurrentPageNum == 1) {
                layout_side_line.setVisibility(View.GONE);
                rl_empty.setVisibility(View.VISIBLE);
                msgListRecyclerView.setVisibility(View.GONE);
            } else {
                msgListRecyclerView.onLoadNoMoreComplete();
            }
        }
    }

    @Override
    public void onMsgListFailed(String message) {
        // Only the refresh indicator is stopped; the list and the page number are kept, so the
        // next footer refresh asks for the same page again.
        msgListRecyclerView.onRefreshComplete();
    }

    @Override
    public void onScrolling(int headerHeight, float headerY) {
        // Makes the side line follow the header as it scrolls, offset by headerHeight + headerY;
        // for example, 120 and -40 give 80.
        layout_side_line.setTranslationY(headerHeight + headerY);
    }
}

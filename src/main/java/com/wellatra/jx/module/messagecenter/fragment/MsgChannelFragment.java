/*
 * Shows the user's message channels in a one-column list and inserts a local customer-service
 * entry into each non-empty channel list the server returns. Creating the view records a
 * first-visit time, builds that entry, sets up the list and registers itself as the injected
 * presenter's view. Each resume while visible asks the presenter for channels, and its callback
 * refills the adapter. Marking a channel read in the adapter reports it through the message
 * client, and bubble events from the IM bus only redraw the list.
 */
package com.wellatra.jx.module.messagecenter.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.common.MessageClient;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.message.Channel;
import com.wellatra.jx.frame.pojo.message.MsgChannelList;
import com.wellatra.jx.frame.sp.IMUnreadCountSP;
import com.wellatra.jx.frame.sp.MessageSP;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.frame.view.ExRecyclerView.ExRecyclerView;
import com.wellatra.jx.module.im.rxbus.ReceiveMsgBubbleBus;
import com.wellatra.jx.module.messagecenter.adapter.MessageAdapter;
import com.wellatra.jx.module.messagecenter.contract.GetMsgChannelContract;
import com.wellatra.jx.module.messagecenter.presenter.GetMsgChannelPresenter;
import com.wellatra.jx.mvp.MvpBaseFragment;
import com.wellatra.jx.mvp.PresenterInject;

/**
 * @description Function:消息频道
 */

@PresenterInject(GetMsgChannelPresenter.class)
public class MsgChannelFragment extends MvpBaseFragment implements MessageAdapter.IReportChannelMsgRead, GetMsgChannelContract.View {

    private ExRecyclerView mMsgRecyclerView;

    private MessageAdapter adapter;
    private ReceiveMsgBubbleBus receiveMsgBubbleBus;

    private MessageClient messageClient = new MessageClient();

    /**
     * Index where the customer-service entry goes; the size check in onMsgChannelList ensures at
     * least one element, so index 1 is never past the end.
     */
    private final  int OFFICAL_SERVER_POSITION = 1;

    /**
     * Built once by initOfficalServer and reused on every refresh, so its unread count is the
     * value read when it was created.
     */
    private Channel OfficalServer;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_message_center;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(), "pv", null);
        // Order matters here: the entry must exist before any channel list arrives, and initView
        // sets the presenter's view before onResume, which Android runs after onViewCreated,
        // triggers the first fetch.
        initTime();
        initOfficalServer();
        initView();
        registerIMRxBus();
    }

    private void initTime() {
        // Stored per user under "time" plus the user's wid; a value of zero or less counts as
        // unset, and the current time is then saved, so later visits keep the first time.
        Long lastTime = MessageSP.getInstance().getMessageTime("time" + UserInfoSP.getInstance().getOnlineUser().getWid());
        if (lastTime <= 0) {
            MessageSP.getInstance().setMessageTime("time" + UserInfoSP.getInstance().getOnlineUser().getWid(), System.currentTimeMillis());
        }
    }

    private void initView() {
        adapter = new MessageAdapter(getActivity());

        mMsgRecyclerView = (ExRecyclerView) getView().findViewById(R.id.msgRecyclerView);
        mMsgRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mMsgRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        mMsgRecyclerView.initialize(1).pinnedEnable(false).setSlideEnable(true);
        mMsgRecyclerView.setAdapter(adapter);

        adapter.setiReportChannelMsgRead(this);

        presenter.setView(this);
    }

    private void initOfficalServer() {
        if (null == OfficalServer) {
            OfficalServer = new Channel();
            OfficalServer.setChannelId("officalserver");
            OfficalServer.setChannelName("在线客服");
            OfficalServer.setUnReadCount(IMUnreadCountSP.getInstance().getIMUnreadCount());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            ((GetMsgChannelPresenter) presenter).doGetMsgChannelList();
        }
    }

    @Override
    public void onMsgChannelList(MsgChannelList chnList) {
        // A missing or empty list leaves the previous entries on screen. For example, if the
        // server returns [A, B], the list becomes [A, customer service, B], and the insertion
        // changes the response's own list.
        if(null != chnList.getChannelList() && chnList.getChannelList().size() > 0) {
            adapter.clearDatalist();
            chnList.getChannelList().add(OFFICAL_SERVER_POSITION, OfficalServer);
            adapter.getData().addAll(chnList.getChannelList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMsgRead(String channel) {
        messageClient.reportMsgByChannel(channel);
    }


    private void registerIMRxBus() {
        if(null == receiveMsgBubbleBus) {
            receiveMsgBubbleBus = new ReceiveMsgBubbleBus(new ReceiveMsgBubbleBus.IOnReceiveMsgBubble() {
                @Override
                public void onReceiveMsgBubble(boolean isClear) {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}

/*
 * Shows the user's saved addresses in a one-column list where rows can slide. From it the user can
 * delete an address, start adding a new one, or, in pick mode, send the tapped address back to the
 * caller. The presenter loads the list once in initMvpUi and again after every returned activity
 * result. Its callbacks onAddressList and onDeleted update datalist, the list that is handed to
 * the adapter. A delete first stores the tapped position in deleteIndex and only then asks the
 * presenter, so onDeleted knows which row to drop.
 */
package com.wellatra.jx.module.address.activity;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.address.AddressList;
import com.wellatra.jx.frame.pojo.order.AddressAdaptorVo;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.view.ExRecyclerView.ExRecyclerView;
import com.wellatra.jx.module.address.adapter.AddressListAdapter;
import com.wellatra.jx.module.address.contract.GetAddressListContract;
import com.wellatra.jx.module.address.presenter.GetAddressListPresenter;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表活动
 */
@PresenterInject(GetAddressListPresenter.class)
public class AddressListActivity extends MvpBaseActivity<GetAddressListContract.Presenter> implements View.OnClickListener, AddressListAdapter.IAddressDeleting, AddressListAdapter.IAddressSelected, GetAddressListContract.View {

    /**
     * 返回选中的地址
     */
    public static final String EXTRA_GET_ADDRESS = "getAddress";
    /**
     * 新增地址
     */
    public static final int REQ_CODE_NEW_ADDRESS = 101;
    /**
     * 编辑地址
     */
    public static final int REQ_CODE_EDIT_ADDRESS = 102;

    private TextView titleTxtView;
    private List<AddressAdaptorVo> datalist = new ArrayList<>();
    private ExRecyclerView addressListRecyclerView;
    private AddressListAdapter adapter;
    private RelativeLayout rl_empty;
    private Button btn_new;
    /**
     * Set by iDeleting and read by onDeleted to find the row that the confirmed delete refers to;
     * it holds one position at a time.
     */
    private int deleteIndex = 0;
    /**
     * A value of 1 turns on pick mode, where tapping a row returns it to the caller; any other
     * value leaves the screen as plain address management.
     */
    private int needReturn = 0;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_address_list;
    }

    @Override
    public void initMvpUi() {
        super.initMvpUi();
        String data = getIntent().getStringExtra("data");
        try {
            // The "data" extra is a JSON-encoded int; if it is missing or can't be parsed, the
            // exception is only logged and needReturn stays 0.
            needReturn = WJSON.parseObject(data, int.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        titleTxtView.setText("地址管理");

        adapter = new AddressListAdapter(this);
        adapter.setiAddressDeleting(this);
        adapter.setiAddressSelected(this);

        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        addressListRecyclerView = (ExRecyclerView) findViewById(R.id.addressListRecyclerView);
        addressListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        addressListRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        addressListRecyclerView.initialize(1).pinnedEnable(false).setSlideEnable(true);
        addressListRecyclerView.setAdapter(adapter);

        btn_new = (Button) findViewById(R.id.btn_new);
        btn_new.setOnClickListener(this);

        StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(), "pv", null);

        // First load; the presenter answers through onAddressList or onGetListFailed.
        presenter.doGetAddressList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_new:
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "addadd", null);
                // No data is passed, so AddressModifyActivity opens in add mode; its result comes
                // back through onActivityResult.
                RouterUtil.navigation(this, REQ_CODE_NEW_ADDRESS, AddressModifyActivity.class, null, null);
                break;

            default:
                break;
        }
    }

    @Override
    public void onAddressList(AddressList addressList) {
        // A null or empty list shows the empty view and leaves datalist untouched, so the old rows
        // are kept but hidden.
        if (addressList.getAddressList() != null && addressList.getAddressList().size() > 0){
            rl_empty.setVisibility(View.GONE);
            addressListRecyclerView.setVisibility(View.VISIBLE);

            datalist.clear();
            datalist.addAll(addressList.getAddressList());

            adapter.setDatalist(datalist);
            adapter.notifyDataSetChanged();
        }else {
            rl_empty.setVisibility(View.VISIBLE);
            addressListRecyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onGetListFailed(String errMsg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the requestCode or resultCode, so a cancelled add or edit also
        // refreshes the list.
        presenter.doGetAddressList();
    }

    @Override
    public void iDeleting(String addressId, int position) {
        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "deleteadd", null);
        deleteIndex = position;
        presenter.doDeletingAddress(addressId);
    }

    @Override
    public void onDeleted() {
        // Removes the row at the position stored by iDeleting from datalist, the list given to the
        // adapter in onAddressList, then redraws.
        datalist.remove(deleteIndex);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteFailed(String errMsg) {

    }

    @Override
    public void iSelected(AddressAdaptorVo data) {
        // Only in pick mode (needReturn 1); otherwise tapping a row does nothing here.
        if (needReturn == 1) {
            // 返回数据
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_GET_ADDRESS, data));
            finish();
        }
    }

}

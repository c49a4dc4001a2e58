/*
 * Shows a list of delivery addresses in a RecyclerView and turns taps on each row into one of
 * three actions. Each row shows the receiver, phone number, a default marker and a single line
 * joining province, city, zone and street address. A tap on the row body passes the address to
 * IAddressSelected. A tap on the edit icon logs a statistics event and then opens the modify
 * screen for that address. A tap on the delete area passes the address id and row position to
 * IAddressDeleting. Callers own the data list through setDatalist and clearDatalist, and must set
 * the selection and deletion callbacks before rows can be tapped.
 */
package com.wellatra.jx.module.address.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.order.AddressAdaptorVo;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.view.ExRecyclerView.BaseRecyclerViewAdapter;
import com.wellatra.jx.frame.view.ExRecyclerView.viewholder.SingleLineRecyclerViewHolder;
import com.wellatra.jx.module.address.activity.AddressListActivity;
import com.wellatra.jx.module.address.activity.AddressModifyActivity;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends BaseRecyclerViewAdapter {


    /**
     * Used to inflate rows and, cast to Activity, to start the edit screen, so it must be an
     * Activity for edit taps to work.
     */
    private Context context;


    public AddressListAdapter(Context context) {
        this.context = context;
    }

    public List<AddressAdaptorVo> getDatalist() {
        return datalist;
    }

    /**
     * Only replaces the list reference and does not refresh the view, so the caller must notify
     * the adapter after calling it.
     */
    public void setDatalist(List<AddressAdaptorVo> datalist) {
        this.datalist = datalist;
    }

    /**
     * Clears the current list in place, so a list handed in through setDatalist is emptied for its
     * owner too.
     */
    public void clearDatalist() {
        this.datalist.clear();
    }

    /**
     * Starts empty, so getItemCount returns 0 until data is set.
     */
    private List<AddressAdaptorVo> datalist = new ArrayList<>();



    private IAddressDeleting iAddressDeleting;

    private IAddressSelected iAddressSelected;

    public void setiAddressDeleting(IAddressDeleting iAddressDeleting) {
        this.iAddressDeleting = iAddressDeleting;
    }

    public void setiAddressSelected(IAddressSelected iAddressSelected) {
        this.iAddressSelected = iAddressSelected;
    }

    /**
     * Returns false for every view type, so no row is ever pinned.
     */
    @Override
    public boolean isPinnedItem(int viewType) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(this.context).inflate(R.layout.adapter_address_list, parent, false);
        RecyclerView.ViewHolder holder = new AddressListAdapter.AddressListViewHolder(view, this.context);
        return holder;
    }

    /**
     * The cast holds because onCreateViewHolder only ever builds AddressListViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AddressListAdapter.AddressListViewHolder) holder).setData(position, datalist.get(position));

    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    class AddressListViewHolder extends SingleLineRecyclerViewHolder {

        private TextView tv_name;
        private TextView tv_mobile;
        private ImageView iv_default;
        private TextView tv_address;

        private ImageView iv_edit_address_button;

        private LinearLayout layout_delete;

        private RelativeLayout rl_address_info;

        public AddressListViewHolder(View itemView, Context context) {
            super(itemView, context);
            rl_address_info  = (RelativeLayout)itemView.findViewById(R.id.rl_address_info);
            layout_delete = (LinearLayout)itemView.findViewById(R.id.layout_delete);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_mobile = (TextView) itemView.findViewById(R.id.tv_mobile);
            iv_default = (ImageView) itemView.findViewById(R.id.iv_default);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            iv_edit_address_button = (ImageView) itemView.findViewById(R.id.iv_edit_address_button);
        }

        /**
         * A null vo changes nothing, so a recycled row keeps its previous text and click
         * listeners.
         */
        public void setData(int position, AddressAdaptorVo vo) {
            if (vo != null) {
                tv_name.setText(vo.getReceiver());
                tv_mobile.setText(vo.getPhone());

                // Only the value 1 shows the marker; any other value hides it with GONE, so it
                // takes no space.
                if(vo.getIsDefault()==1){
                    iv_default.setVisibility(View.VISIBLE);
                }else{
                    iv_default.setVisibility(View.GONE);
                }

                // For province "P", city "C", zone "Z" and address "No. 5" the line reads "P C Z
                // No. 5".
                tv_address.setText(vo.getProvinceName() + " " + vo.getCityName() + " " + vo.getZoneName() + " " + vo.getAddress());
                // A new listener on each bind holds this row's vo and position, and that one
                // listener serves all three views, which onClick tells apart by view id.
                OnSelectClickedListener listener = new OnSelectClickedListener();
                listener.setVo(vo);
                listener.setPosition(position);
                iv_edit_address_button.setOnClickListener(listener);
                layout_delete.setOnClickListener(listener);
                rl_address_info.setOnClickListener(listener);
            }
        }

        class OnSelectClickedListener implements View.OnClickListener {

            private AddressAdaptorVo vo;
            private int position;

            public void setVo(AddressAdaptorVo vo) {
                this.vo = vo;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_address_info:
                        if (vo != null) {
                            iAddressSelected.iSelected(vo);
                        }
                        break;
                    case R.id.iv_edit_address_button:
                        if (vo != null) {
                            // The tap is recorded under the current page name before navigation
                            // starts.
                            StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "editadd", null);

                            // Request code REQ_CODE_EDIT_ADDRESS (102) identifies the edit screen's
                            // result when it returns to the calling Activity.
                            RouterUtil.navigation((Activity) context, AddressListActivity.REQ_CODE_EDIT_ADDRESS, AddressModifyActivity.class, vo, null);
                        }
                        break;
                    case R.id.layout_delete:
                        // Reads the id from the current list at the stored position rather than
                        // from vo, and passes the position on as well.
                        iAddressDeleting.iDeleting(datalist.get(position).getAddressId(), position);
                        break;
                }
            }
        }

    }


    /**
     * Receives the id and adapter position of the row whose delete area was tapped.
     */
    public interface IAddressDeleting {
        void iDeleting(String addressId, int position);
    }

    /**
     * Receives the address object of the tapped row.
     */
    public interface IAddressSelected {
        void iSelected(AddressAdaptorVo addressAdapterVo);
    }


}

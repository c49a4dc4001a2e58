/*
 * A form for creating a new address or editing an existing one; the presenter does the saving. The
 * "data" extra is parsed as an AddressAdaptorVo. If it has an addressId the form is filled for
 * editing; otherwise a blank object is used and saving adds a new address. addressAdaptorVo is the
 * shared state: the region wheel dialog, the locate result in onLocating and the default toggle
 * write to it straight away, while name, phone and detail are copied from their fields only at
 * save. Location from the third-party SDK starts at init and is cached in latitude and longitude,
 * which the locate button sends to the presenter. onAdded and onEdited return the saved address to
 * the caller and close the screen.
 */
package com.wellatra.jx.module.address.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.db.dbhelper.CityInfoDBHelper;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.order.AddressAdaptorVo;
import com.wellatra.jx.frame.pojo.order.pay.LocationVO;
import com.wellatra.jx.frame.thirdsdk.ThirdSDKManager;
import com.wellatra.jx.frame.thirdsdk.location.ILocationListener;
import com.wellatra.jx.frame.thirdsdk.location.Location;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.SelectProvinceCityWheelViewDialog;
import com.wellatra.jx.module.address.contract.ModifyAddressContract;
import com.wellatra.jx.module.address.presenter.ModifyAddressPresenter;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.common.util.InputMethodUtil;
import com.wellatra.library.groups.common.util.L;
import com.wellatra.library.groups.wjson.WJSON;

/**
 * 新增/编辑地址页
 */
@PresenterInject(ModifyAddressPresenter.class)
public class AddressModifyActivity extends MvpBaseActivity<ModifyAddressContract.Presenter> implements View.OnClickListener, ModifyAddressContract.View {

    /**
     * 返回的地址
     */
    public static final String EXTRA_GET_ADDRESS = "getAddress";

    private TextView titleTxtView;
    private Button backBtn;

    private EditText et_reciver_name;
    private EditText et_reciver_mobile;
    private RelativeLayout rl_btn_wheel;
    private TextView tx_street;
    private EditText et_reciver_address_detail;
    private ImageView iv_set_default_address;
    private RelativeLayout rl_is_default_address;
    private Button btn_save;
    private RelativeLayout rl_locating;

    private CityInfoDBHelper helper;

    /**
     * The address being built. It is not null once initMvpUi has run; region keys go into
     * province, city and zone, and display names into the matching Name fields.
     */
    private AddressAdaptorVo addressAdaptorVo;
    private SelectProvinceCityWheelViewDialog selectProvinceCityWheelViewDialog;
    private String currentProvinceKey;
    private String currentCityKey;
    private String currentZoneKey;
    /**
     * Updated only by OnLocationListener.onSuccess; until the first fix both stay 0.0, and those
     * are the values the locate button sends.
     */
    private double latitude;
    private double longitude;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_address_add_modify;
    }

    @Override
    public void initMvpUi() {
        super.initMvpUi();
        helper = new CityInfoDBHelper(this);

        String data = getIntent().getStringExtra("data");
        try {
            addressAdaptorVo = WJSON.parseObject(data, AddressAdaptorVo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An object without an addressId is replaced by an empty one, so the screen runs in add
        // mode and any other fields from the extra are dropped.
        if (addressAdaptorVo == null || Util.isEmpty(addressAdaptorVo.getAddressId()))
            addressAdaptorVo = new AddressAdaptorVo();

        backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);

        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        titleTxtView.setText(Util.isEmpty(addressAdaptorVo.getAddressId()) ? "新增地址" : "编辑地址");

        et_reciver_name = (EditText) findViewById(R.id.et_reciver_name);
        et_reciver_mobile = (EditText) findViewById(R.id.et_reciver_mobile);
        rl_btn_wheel = (RelativeLayout) findViewById(R.id.rl_btn_wheel);
        tx_street = (TextView) findViewById(R.id.tx_street);
        rl_btn_wheel.setOnClickListener(this);
        et_reciver_address_detail = (EditText) findViewById(R.id.et_reciver_address_detail);

        iv_set_default_address = (ImageView) findViewById(R.id.iv_set_default_address);
        rl_is_default_address = (RelativeLayout) findViewById(R.id.rl_is_default_address);
        rl_is_default_address.setOnClickListener(this);

        rl_locating = (RelativeLayout) findViewById(R.id.rl_locating);
        rl_locating.setOnClickListener(this);

        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);

        if (selectProvinceCityWheelViewDialog == null) {
            selectProvinceCityWheelViewDialog = new SelectProvinceCityWheelViewDialog(AddressModifyActivity.this);
        }
        // Stores the picked keys and names, and shows the names joined by single spaces in
        // tx_street; onClick later splits that text on spaces to preselect the wheel.
        selectProvinceCityWheelViewDialog.setOnSelectWheelListener(new SelectProvinceCityWheelViewDialog.OnSelectWheelListener() {
            @Override
            public void ok(String province, String provinceKey, String city, String cityKey, String zone, String zoneKey) {
                // 保存KEY
                addressAdaptorVo.setProvince(provinceKey);
                addressAdaptorVo.setProvinceName(province);
                addressAdaptorVo.setCity(cityKey);
                addressAdaptorVo.setCityName(city);
                addressAdaptorVo.setZone(zoneKey);
                addressAdaptorVo.setZoneName(zone);
                tx_street.setText(province + " " + city + " " + zone);
            }
        });

        if (!Util.isEmpty(addressAdaptorVo.getAddressId())) {
            // 编辑
            et_reciver_name.setText(addressAdaptorVo.getReceiver());
            et_reciver_mobile.setText(addressAdaptorVo.getPhone());
            tx_street.setText(addressAdaptorVo.getProvinceName() + " " + addressAdaptorVo.getCityName() + " " + addressAdaptorVo.getZoneName());
            // Preselects the wheel by the stored names, not the keys.
            selectProvinceCityWheelViewDialog.setProvinceCity(addressAdaptorVo.getProvinceName(), addressAdaptorVo.getCityName(), addressAdaptorVo.getZoneName());
            et_reciver_address_detail.setText(addressAdaptorVo.getAddress());
            // isDefault 1 marks the default address; any other value shows it unselected.
            if (addressAdaptorVo.getIsDefault() == 1) {
                iv_set_default_address.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.address_selected));
            } else {
                iv_set_default_address.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.address_unselected));
            }
        } else {
            // 新增
            tx_street.setText("省、市、区");
        }

        initLocation();
    }

    /**
     * Fixes arrive on OnLocationListener; onDestroy stops the location service started here.
     */
    private void initLocation() {
        // 开启第三方定位
        ThirdSDKManager.getInstance().startLocation(this, new OnLocationListener());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the wheel dialog and stops the location service started by initLocation.
        selectProvinceCityWheelViewDialog.dismissDialog();
        ThirdSDKManager.getInstance().destroyLocation();
    }

    public class OnLocationListener implements ILocationListener {

        @Override
        public void onSuccess(Location location) {
            // Only caches the coordinates; the region fields change only after the locate button
            // is tapped and the presenter answers in onLocating.
            latitude = location.latitude;
            longitude = location.longitude;
        }

        @Override
        public void onFailure(String errCode, String errInfo, String errDetail) {
            // A failure is only logged; latitude and longitude keep their last values, which are
            // 0.0 if no fix has arrived.
            L.e("location err", "errInfo:" + errInfo + ", errDetail:" + errDetail);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_btn_wheel:
                if (selectProvinceCityWheelViewDialog != null) {
                    // Example: "P C Z" splits into three tokens and preselects all three; "P C"
                    // gives zone ""; a single token preselects nothing, and the dialog still
                    // opens.
                    String[] array = tx_street.getText().toString().trim().split(" ");
                    if (array != null && array.length > 1) {
                        String province = array[0];
                        String city = array[1];
                        String zone = array.length > 2 ? array[2] : "";
                        selectProvinceCityWheelViewDialog.setProvinceCity(province, city, zone);
                    }

                    // Hides the soft keyboard so it does not cover the wheel dialog.
                    InputMethodUtil.hiddenSoftInput(this, tx_street);
                    selectProvinceCityWheelViewDialog.showDialog();
                }
                break;

            case R.id.rl_locating:
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "location", null);
                // 定位
                presenter.doGetLocation(longitude, latitude);
                break;

            case R.id.rl_is_default_address:
                // The toggle reads its state from the image by comparing the drawable's constant
                // state with icon_choose_selected. If they match it switches to normal and sets
                // isDefault to 0; otherwise it selects, sets 1 and records a statistic. It does
                // not read isDefault to decide.
                if (iv_set_default_address.getDrawable().getCurrent().getConstantState() == ContextCompat.getDrawable(AddressModifyActivity.this, R.drawable.icon_choose_selected).getConstantState()) {
                    iv_set_default_address.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_choose_normal));
                    addressAdaptorVo.setIsDefault(0);
                } else {
                    iv_set_default_address.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_choose_selected));
                    addressAdaptorVo.setIsDefault(1);
                    StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(), "setadd", null);
                }
                break;

            case R.id.btn_save:
                // checkInput only rejects empty or blank fields; the values stored below are the
                // untrimmed text.
                if (checkInput()) {
                    StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "saveadd", null);
                    addressAdaptorVo.setReceiver(et_reciver_name.getText().toString());
                    addressAdaptorVo.setPhone(et_reciver_mobile.getText().toString());
                    addressAdaptorVo.setAddress(et_reciver_address_detail.getText().toString());
                    // An empty addressId means add; otherwise the existing address is edited.
                    if (Util.isEmpty(addressAdaptorVo.getAddressId())) {
                        // 新增
                        presenter.doAddingAddress(addressAdaptorVo);
                    } else {
                        presenter.doEditingAddress(addressAdaptorVo);
                    }
                }
                break;

            case R.id.backBtn:
                selectProvinceCityWheelViewDialog.dismissDialog();
                backNoAnim();
                break;

            default:
                break;
        }
    }

    /**
     * Checks name, then phone, then detail, and stops at the first empty one after trimming,
     * showing its toast and returning false. The length limits named in the messages are not
     * enforced here.
     */
    private boolean checkInput() {
        boolean ret = false;
        if (Util.isEmpty(et_reciver_name.getText().toString().trim())) {
            ToastUtil.showCenterForBusiness(this, "收货人姓名：2-15字符");
        } else if (Util.isEmpty(et_reciver_mobile.getText().toString().trim())) {
            ToastUtil.showCenterForBusiness(this, "请填写联系电话！");
        } else if (Util.isEmpty(et_reciver_address_detail.getText().toString().trim())) {
            ToastUtil.showCenterForBusiness(this, "详细地址：5-60字符");
        } else {
            ret = true;
        }
        return ret;
    }


    @Override
    public void onAdded(AddressAdaptorVo addressAdaptorVo) {
        // Returns the saved address under EXTRA_GET_ADDRESS; AddressListActivity reloads its list
        // on any result.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_GET_ADDRESS, addressAdaptorVo));
        finish();
    }

    @Override
    public void onAddFailed(String errMsg) {

    }

    @Override
    public void onEdited(AddressAdaptorVo addressAdaptorVo) {
        // Same return path as onAdded, for an edited address.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_GET_ADDRESS, addressAdaptorVo));
        finish();
    }

    @Override
    public void onEditFailed(String errMsg) {

    }

    @Override
    public void onLocating(LocationVO locationVO) {
        // Overwrites the region keys and names, and writes tx_street in the same space-separated
        // form as the wheel, so the next wheel opening preselects the located region.
        addressAdaptorVo.setProvince(locationVO.getProvince());
        addressAdaptorVo.setProvinceName(locationVO.getProvinceName());
        addressAdaptorVo.setCity(locationVO.getCity());
        addressAdaptorVo.setCityName(locationVO.getCityName());
        addressAdaptorVo.setZone(locationVO.getZone());
        addressAdaptorVo.setZoneName(locationVO.getZoneName());
        tx_street.setText(locationVO.getProvinceName() + " " + locationVO.getCityName() + " " + locationVO.getZoneName());
    }
}

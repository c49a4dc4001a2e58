/*
 * Shows a full-screen, push-up dialog with three linked wheels for province, city and district,
 * and passes the chosen names and keys to OnSelectWheelListener when OK is pressed. Callers may
 * preset names with setProvinceCity before showDialog, and an empty province or city falls back to
 * the built-in default. A change on the province wheel loads that province's cities and selects
 * the preset city by name, which fires the city listener that loads the districts. After the first
 * layout pass the province wheel is moved to the preset index, which starts this chain.
 */
package com.wellatra.jx.frame.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.address.ProvinceCity;
import com.wellatra.jx.frame.util.AllCityDataManager;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.wheelview.WheelView;
import com.wellatra.jx.module.address.adapter.ProviceCityWhellAdapter;

import java.util.List;

public class SelectProvinceCityWheelViewDialog {
    private Context context;
    private Dialog selectWheelViewDialog;
    private WheelView provinceWheelView, cityWheelView, zoneWheelView;
    /**
     * province, city and zone hold preset names that have not been matched yet. Each is set to
     * null once its wheel sits on it, so later manual scrolling is not pulled back to it. The
     * current keys build the lookup path for the next wheel down.
     */
    private String province, city, zone, currentProvinceKey, currentCityKey, currentZoneKey;
    private int currentProviceIndex, currentCityIndex, currentZoneIndex;
    private boolean isInited;

    private ProviceWheelChangedListener proviceWheelChangedListener = new ProviceWheelChangedListener();
    private CityWheelChangedListener cityWheelChangedListener = new CityWheelChangedListener();
    private OnSelectWheelListener onSelectWheelListener;

    public SelectProvinceCityWheelViewDialog(Context context) {
        this.context = context;
    }

    public void setProvinceCity(String province, String city, String zone) {
        this.province = province;
        this.city = city;
        this.zone = zone;
    }
    public void setDefaultProviceCity() {
        setProvinceCity("北京", "北京市", "东城区");
    }

    private View rootView;
    public void showDialog() {
        // A new Dialog and view tree are built on every call, so the wheels and their listeners
        // are created again each time the dialog opens.
        selectWheelViewDialog = new Dialog(context, R.style.DialogPushUpInAnimStyle);
        selectWheelViewDialog.setCanceledOnTouchOutside(true);
        selectWheelViewDialog.setCancelable(false);
        Window win = selectWheelViewDialog.getWindow();

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_select_province_wheel_view, null);
        win.setContentView(rootView);
        // -1 is MATCH_PARENT for both sides, so the window fills the screen and bgView can catch
        // taps around the panel.
        win.setLayout(-1, -1);

        //点击外面消失
        win.findViewById(R.id.bgView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                selectWheelViewDialog = null;
            }
        });

        initWheelView(win);

        Button bottomOkBtn = (Button) win.findViewById(R.id.bottomOkBtn);
        Button bottomCancelBtn = (Button) win.findViewById(R.id.bottomCancelBtn);
        bottomCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                selectWheelViewDialog = null;
            }
        });

        bottomOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectWheelListener != null) {
                    // Java evaluates these arguments left to right, so getZone runs before
                    // getZoneKey. Both read the zone wheel's current item and give empty strings
                    // when the selected city has no districts.
                    onSelectWheelListener.ok(getProvince(), getProvinceKey(), getCity(), getCityKey(), getZone(), getZoneKey());
                }
                dismissDialog();
                selectWheelViewDialog = null;
            }
        });
        // Positioning waits until the view tree has been laid out, because the wheels need their
        // size before they can scroll. The listener removes itself, so this runs once per
        // showDialog.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // A non-null province means the preset has not been applied yet. It is cleared
                // afterwards so this branch does not move the wheel a second time.
                if (province != null) {
                    provinceWheelView.setCurrentItem(currentProviceIndex, true);
                    // When the wheel already reports the target index, the changing listeners are
                    // called directly so the city and zone wheels are still filled for that
                    // province.
                    if (currentProviceIndex == provinceWheelView.getCurrentItem())
                        provinceWheelView.notifyChangingListeners(currentProviceIndex);//这句代码作用是中间那行字，同当前选中的一致
                    province = null;
                    provinceWheelView.requestLayout();
                    provinceWheelView.invalidate();
                } else {
                    provinceWheelView.invalidateTxt();
                    cityWheelView.invalidateTxt();
                    zoneWheelView.invalidateTxt();
                }
            }
        });
        selectWheelViewDialog.show();
    }

    public void dismissDialog() {
        if (selectWheelViewDialog != null) selectWheelViewDialog.dismiss();
    }

    /**
     * 初始化滚轮
     *
     * @param win
     */
    private void initWheelView(Window win) {
        provinceWheelView = (WheelView) win.findViewById(R.id.provinceWheelView);
        provinceWheelView.setTextSize(12);
        cityWheelView = (WheelView) win.findViewById(R.id.cityWheelView);
        cityWheelView.setTextSize(12);
        zoneWheelView = (WheelView) win.findViewById(R.id.zoneWheelView);
        zoneWheelView.setTextSize(12);

        initProvinceCityData(province, city, zone);
    }

    private void initProvinceCityData(String province, String city, String zone) {
        // The check reads the parameters, which are the fields passed in by initWheelView. When
        // either is empty, all three fields are replaced by the defaults before the lookup below
        // reads this.province.
        if (Util.isEmpty(province) || Util.isEmpty(city)) {
            setDefaultProviceCity();
        }

        //全部省份数据
        List<ProvinceCity> provinceList = AllCityDataManager.getProviceList();

        //当前省份的key和位置
        String[] strs = AllCityDataManager.getProvinceKeyAndPosition(this.province);
        // Element 0 is the province key and element 1 is its position as a string. If the position
        // cannot be parsed, the exception is only printed and currentProviceIndex keeps its
        // earlier value.
        currentProvinceKey = strs[0];
        try {
            currentProviceIndex = Integer.valueOf(strs[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //获取适配器
        ProviceCityWhellAdapter proviceCityWhellAdapter = new ProviceCityWhellAdapter(provinceList);
        provinceWheelView.setAdapter(proviceCityWhellAdapter);

        // Only the province wheel gets an adapter here. The city and zone wheels stay empty until
        // the province listener runs for a valid index.
        provinceWheelView.addChangingListener(proviceWheelChangedListener);

        cityWheelView.addChangingListener(cityWheelChangedListener);

    }

    /**
     * Handles a new province index: it reads that entry's key, loads the cities under the path
     * "0,<provinceKey>", then tries to select the pending preset city.
     */
    class ProviceWheelChangedListener implements WheelView.OnWheelChangedListener {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            ProviceCityWhellAdapter adapter = (ProviceCityWhellAdapter) provinceWheelView.getAdapter();
            if (newValue >= 0 && newValue < adapter.getItemsCount()) {
                ProvinceCity province = adapter.getItemObject(newValue);
                if (province == null) return;

                currentProvinceKey = province.getKey();
                List<ProvinceCity> cityList = AllCityDataManager.getCityList("0," + currentProvinceKey);
                cityWheelView.setAdapter(new ProviceCityWhellAdapter(cityList));
                // When the city is not found, setCurrentByNameStr has moved to item 0 without
                // notifying anyone, so the city listener is notified for 0 here to refresh the
                // districts. A found city has already triggered that notification and is cleared
                // as matched.
                if (setCurrentByNameStr(cityWheelView, city) == -1) {
                    //若城市不在城市列表中
                    cityWheelView.notifyChangingListeners(0);
                } else {
                    city = null;
                }
            }
        }
    }

    //城市滚轮监听
    class CityWheelChangedListener implements WheelView.OnWheelChangedListener {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Districts come from the path "0,<provinceKey>,<cityKey>", so this relies on the
            // province listener having set currentProvinceKey first. An unmatched zone name stays
            // set and can still match after another city is picked.
            ProviceCityWhellAdapter adapter = (ProviceCityWhellAdapter) cityWheelView.getAdapter();
            if (newValue >= 0 && newValue < adapter.getItemsCount()) {
                ProvinceCity city = adapter.getItemObject(newValue);
                if (city == null) return;
                currentCityKey = city.getKey();
                List<ProvinceCity> zoneList = AllCityDataManager.getCityList("0," + currentProvinceKey + "," + currentCityKey);
                zoneWheelView.setAdapter(new ProviceCityWhellAdapter(zoneList));

                if (setCurrentByNameStr(zoneWheelView, zone) != -1) {
                    zone = null;
                }
            }
        }
    }

    /**
     * 传入名字，滑动滚轮到指定项
     * 找不到时选中第一项并返回-1
     */
    private int setCurrentByNameStr(WheelView wheelView, String nameStr) {
        // Scans the adapter in order and selects the first item whose name equals nameStr exactly.
        // A null adapter or empty name skips the scan. Example: with cities [A, B, C] and nameStr
        // "B", item 1 is selected, listeners are notified with 1, and 1 is returned.
        ProviceCityWhellAdapter proviceCityWhellAdapter = (ProviceCityWhellAdapter) wheelView.getAdapter();
        if (proviceCityWhellAdapter != null && !Util.isEmpty(nameStr)) {
            int count = proviceCityWhellAdapter.getItemsCount();
            for (int i = 0; i < count; i++) {
                ProvinceCity provinceCity = proviceCityWhellAdapter.getItemObject(i);
                if (provinceCity != null && nameStr.equals(provinceCity.getName())) {
                    wheelView.setCurrentItem(i, true);
                    wheelView.notifyChangingListeners(i);
                    return i;
                }
            }
        }
        // The fallback moves to item 0 without notifying listeners. Callers that need the next
        // wheel refreshed notify it themselves.
        wheelView.setCurrentItem(0);
        return -1;
    }

    private String getProvince() {
        if (provinceWheelView == null) return null;
        int position = provinceWheelView.getCurrentItem();
        // Requires the province adapter to hold an item at the current index, because the name is
        // read without a null check. The city getters below have the same requirement on the city
        // wheel.
        ProvinceCity provinceInfo = ((ProviceCityWhellAdapter) provinceWheelView.getAdapter()).getItemObject(position);
        return provinceInfo.getName();
    }

    private String getProvinceKey() {
        if (provinceWheelView == null) return null;
        int position = provinceWheelView.getCurrentItem();
        ProvinceCity provinceInfo = ((ProviceCityWhellAdapter) provinceWheelView.getAdapter()).getItemObject(position);
        return provinceInfo.getKey();
    }

    private String getCity() {
        if (cityWheelView == null) return null;
        int position = cityWheelView.getCurrentItem();
        ProvinceCity cityInfo = ((ProviceCityWhellAdapter) cityWheelView.getAdapter()).getItemObject(position);
        return cityInfo.getName();
    }

    private String getCityKey() {
        if (cityWheelView == null) return null;
        int position = cityWheelView.getCurrentItem();
        ProvinceCity cityInfo = ((ProviceCityWhellAdapter) cityWheelView.getAdapter()).getItemObject(position);
        return cityInfo.getKey();
    }

    private String getZone() {
        int position = zoneWheelView.getCurrentItem();
        String zoneStr = "";
        // No adapter or an empty district list gives an empty name. This branch also resets
        // currentZoneKey, which getZone keeps in step with the name it returns.
        if (zoneWheelView.getAdapter() == null || zoneWheelView.getAdapter().getItemsCount() <= 0) {
            zoneStr = "";
            currentZoneKey = "";
        } else {
            ProvinceCity zoneInfo = ((ProviceCityWhellAdapter) zoneWheelView.getAdapter()).getItemObject(position);
            zoneStr = zoneInfo.getName();
            currentZoneKey = zoneInfo.getKey();
        }
        return zoneStr;
    }

    private String getZoneKey() {
        int position = zoneWheelView.getCurrentItem();
        String zoneStr = "";
        if (zoneWheelView.getAdapter() == null || zoneWheelView.getAdapter().getItemsCount() <= 0) {
            zoneStr = "";
        } else {
            ProvinceCity zoneInfo = ((ProviceCityWhellAdapter) zoneWheelView.getAdapter()).getItemObject(position);
            zoneStr = zoneInfo.getKey();
        }
        return zoneStr;
    }

    public OnSelectWheelListener getOnSelectWheelListener() {
        return onSelectWheelListener;
    }

    public void setOnSelectWheelListener(OnSelectWheelListener onSelectWheelListener) {
        this.onSelectWheelListener = onSelectWheelListener;
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public interface OnSelectWheelListener {
        /**
         * Called from the OK button with the names and keys under the wheels at that moment. zone
         * and zoneKey are empty strings when the city has no districts.
         */
        void ok(String province,String proviceKey, String city,String cityKey, String zone, String zoneKey);
    }

}

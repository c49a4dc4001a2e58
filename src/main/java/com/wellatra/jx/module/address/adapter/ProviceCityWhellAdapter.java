/*
 * Supplies a list of ProvinceCity entries to a wheel picker and shows each entry's name as its
 * label. A null list counts as empty. An index outside the list gives a null object and an empty
 * label instead of throwing.
 */
package com.wellatra.jx.module.address.adapter;

import com.wellatra.jx.frame.pojo.address.ProvinceCity;
import com.wellatra.jx.frame.view.wheelview.adapter.WheelAdapter;

import java.util.List;

public class ProviceCityWhellAdapter implements WheelAdapter {

    private List<ProvinceCity> provinceCitieList;

    public ProviceCityWhellAdapter(List<ProvinceCity> provinceCitieList) {
        this.provinceCitieList = provinceCitieList;
    }

    @Override
    public int getItemsCount() {
        return provinceCitieList == null ? 0 : provinceCitieList.size();
    }

    @Override
    public String getItem(int index) {
        ProvinceCity provinceCity = getItemObject(index);
        return (provinceCity != null ? provinceCity.getName() : "");
    }

    public ProvinceCity getItemObject(int index) {
        return (provinceCitieList != null && index >= 0 && index < provinceCitieList.size()) ? provinceCitieList.get(index) : null;
    }

    @Override
    public int getMaximumLength() {
        // A fixed value that does not depend on the names in the list.
        return 5;
    }
}

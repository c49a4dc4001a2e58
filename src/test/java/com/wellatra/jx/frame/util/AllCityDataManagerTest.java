/*
 * Checks that the city lookups walk a three-level tree, where each level's list is asked for by
 * the comma-joined chain of keys above it, starting with "0", and each name maps back to the key
 * that reaches the next level.
 */
package com.wellatra.jx.frame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellatra.jx.frame.pojo.address.ProvinceCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The city database copied at app start serves provinces, cities and areas.
 */
@RunWith(RobolectricTestRunner.class)
public class AllCityDataManagerTest {

    /**
     * Keeps only the names, so list order and other fields play no part in the checks.
     */
    private static List<String> names(List<ProvinceCity> list) {
        List<String> names = new ArrayList<>();
        for (ProvinceCity item : list) {
            names.add(item.getName());
        }
        return names;
    }

    @Test
    public void servesProvincesCitiesAndAreas() {
        assertTrue(names(AllCityDataManager.getProviceList()).contains("浙江省"));

        String[] province = AllCityDataManager.getProvinceKeyAndPosition("浙江省");
        assertEquals("33", province[0]);
        assertTrue(names(AllCityDataManager.getCityList("0," + province[0])).contains("杭州市"));

        String city = AllCityDataManager.getCityKeyByName("杭州市");
        assertEquals("3301", city);
        assertTrue(names(AllCityDataManager.getAreaList("0,33,3301")).contains("西湖区"));
        assertEquals("330106", AllCityDataManager.getAreaKeyByName("西湖区"));
    }
}

/*
 * Runs CityInfo queries on CityInfoDBHelper's database. queryAllData returns each row's parent_id,
 * code and name, ordered by parent_id then code.
 */
package com.wellatra.jx.frame.db.operation;

import com.wellatra.jx.frame.db.dbhelper.CityInfoDBHelper;
import com.wellatra.jx.frame.pojo.city.CityInfo;

import java.util.List;

public class CityInfoOperation extends BaseOperation<CityInfo> {

    public CityInfoOperation(){
        super(CityInfoDBHelper.class);
    }

    public List<CityInfo> queryAllData(){
        String sql = "select parent_id, code, name from CITY_INFO ORDER BY parent_id, code";
        return queryRaw(sql);
    }

}

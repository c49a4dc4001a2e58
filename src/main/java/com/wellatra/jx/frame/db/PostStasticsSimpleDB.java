/*
 * Keeps a list of statistic action strings in one stored value under the key POST_STASTICS. Each
 * write reads the whole list through getActions, changes it, sorts it and stores it back as one
 * comma-joined string through DBUtil.
 */
package com.wellatra.jx.frame.db;

import android.content.Context;

import com.wellatra.jx.frame.util.Util;
import com.wellatra.library.groups.common.util.L;
import com.wellatra.library.groups.pegasus.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;

public class PostStasticsSimpleDB {
    public static final String POST_STASTICS = "POST_STASTICS";

    private static String[] listToArray(ArrayList<String> strList){
        // A null list becomes a single empty string. Joining that gives "," and trimming leaves
        // "".
        String[] temp = {""};
        if(strList != null)
            temp = strList.toArray(new String[0]);
        return temp;
    }

    private static String arrayToString(String[] strList){
        String temp = "";
        for(String str : strList)
            temp += str + ",";
        if(temp.length() == 0) {
            temp = "";
        } else {
            // Drops the trailing comma, e.g. {"a","b"} becomes "a,b,", then "a,b".
            temp = temp.substring(0, temp.length() - 1);
        }
        psdLog("[PostStasticsSimpleDB] = ["+temp+"]");
        return temp;
    }

    private static ArrayList<String> stringToArrayList(String strs){
        ArrayList<String> list = new ArrayList<String>();
        if(!Util.isEmpty(strs)) {
            // Splitting on commas means an action that contains a comma comes back as separate
            // entries. An empty stored value gives an empty list.
            String[] temp = strs.split(",");
            for (String str : temp)
                list.add(str);
        }
        return list;
    }

    public static void setAction(Context context, String action){
        ArrayList<String> list = getActions(context);
        if(list == null) {
            list = new ArrayList<String>();
        }
        // Duplicates are kept: adding "x" twice stores "x,x".
        list.add(action);

        Collections.sort(list);

        DBUtil.store(context, POST_STASTICS, arrayToString(listToArray(list)));
    }

    public static void setActions(Context context, ArrayList<String> action){
        ArrayList<String> list = getActions(context);
        if(list == null) {
            list = new ArrayList<String>();
        }
        list.addAll(action);

        Collections.sort(list);

        DBUtil.store(context, POST_STASTICS, arrayToString(listToArray(list)));
    }


    public static void deleteActions(Context context, ArrayList<String> actions){

        ArrayList<String> list = getActions(context);
        if(list == null || actions == null)
            return ;

        if(list.size() < actions.size())
            psdLog("error size!");

        // Sorts the caller's list in place, so that both lists are in the same order for the merge
        // walk below.
        Collections.sort(actions);

        ArrayList<Integer> deleteIndex = new ArrayList<>();
        int i = 0, j = 0;
        // 两个有序列表同步遍历，记录需要删除的下标
        for(; i < actions.size() && j < list.size(); ){
            // Each entry in actions removes one matching entry. For example, list [a,a,b,c] with
            // actions [a,c] records indices 0 and 3 and leaves [a,b].
            if(list.get(j).equals(actions.get(i))){
                deleteIndex.add(j);
                i++;j++;
            } else {
                j++;
            }
        }
        // Removing from the highest index down keeps the lower recorded indices valid. intValue()
        // selects remove(int) rather than remove(Object).
        for(i = deleteIndex.size() -1; i >= 0; i--)
            list.remove(deleteIndex.get(i).intValue());

        Collections.sort(list);

        DBUtil.store(context, POST_STASTICS, arrayToString(listToArray(list)));

    }
    public static ArrayList<String> getActions(Context context){
        return stringToArrayList(DBUtil.getString(context, POST_STASTICS));
    }

    private static void psdLog(String log){
        L.d("psd", log);
    }

}

package com.wellatra.jx.frame.pojo.statisc;

import java.util.ArrayList;

/**
 * 推广统计上报内容
 */
public class SpreadAction {
    //行为
    private ArrayList<String> action;
    //渠道
    private String spreadChannel;
    //手机号
    private String tele;
    private String ip;
    private String mac;
    //设备标识
    private String idfa;
    //应用信息
    private AppInfo appinfo;

    public ArrayList<String> getAction() {
        return action;
    }

    public void setAction(ArrayList<String> action) {
        this.action = action;
    }

    public String getSpreadChannel() {
        return spreadChannel;
    }

    public void setSpreadChannel(String spreadChannel) {
        this.spreadChannel = spreadChannel;
    }

    public String getTele() {
        return tele;
    }

    public void setTele(String tele) {
        this.tele = tele;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIdfa() {
        return idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public AppInfo getAppinfo() {
        return appinfo;
    }

    public void setAppinfo(AppInfo appinfo) {
        this.appinfo = appinfo;
    }
}

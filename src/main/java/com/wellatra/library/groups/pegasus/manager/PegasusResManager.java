/*
 * Fetches the server's resource configuration for a source type and compares it with the copy last
 * saved in SharedPreferences. A subclass queues the downloads it wants, the queue is started, and
 * only then is the server copy saved. checkPegasusConfig posts a request under a fresh id and
 * remembers its source type; refreshUI maps that id back to the source type and, on a non-empty
 * successful reply, runs compareData and then saves. Subclasses supply the download folder, the
 * comparison rule and the completion action.
 */
package com.wellatra.library.groups.pegasus.manager;

import android.content.Context;

import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.library.groups.network.net.bean.BaseResponse;
import com.wellatra.library.groups.network.net.httpclient.BaseRestUsage;
import com.wellatra.library.groups.network.net.httpclient.NewCustomResponseHandler;
import com.wellatra.library.groups.network.task.IUIController;
import com.wellatra.library.groups.network.task.TaskManager;
import com.wellatra.library.groups.pegasus.enity.PegasusBaseObject;
import com.wellatra.library.groups.pegasus.enity.PegasusSourceVo;
import com.wellatra.library.groups.pegasus.net.PegasusRestUsage;
import com.wellatra.library.groups.pegasus.util.DBUtil;
import com.wellatra.library.groups.pegasus.util.PegasusUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * pegasus管理类，下载资源文件后的操作由使用者自己实现
 */
public abstract class PegasusResManager implements IUIController {

    protected Context context;

    /**
     * 下载资源的存放路径
     */
    private String destPath;
    private Runnable runnable;
    private final int REQ_ID_CHECK_PEGASUS_CONFIG = 1002;
    private final String URL_HYBRID_CHECK = "/PegasusService/checkPegasusConfig";
    /**
     * Field initializers run before the constructor body, so this default is ready when the
     * constructor copies it into destPath.
     */
    private final String defaultDestPath = PegasusUtil.getDirectory("/data/data/vker/pegasus").getAbsolutePath();
    private final BaseRestUsage pegasusRestUsage;
    private String sourceType;
    /**
     * Maps each request id handed out by checkPegasusConfig to its source type; ids start at 1002
     * and grow by one per call, so the second request gets 1003.
     */
    private final Map<Integer, String> pendingSourceTypes = new HashMap<>();
    private int nextRequestId = REQ_ID_CHECK_PEGASUS_CONFIG;

    public PegasusResManager(Context context,BaseRestUsage pegasusRestUsage) {
        this.destPath = this.defaultDestPath;
        this.runnable = new Runnable() {
            @Override
            public void run() {
                PegasusResManager.this.downloadComplete();
            }
        };
        this.context = context;
        // getDestPath runs here, before any subclass constructor body, so an override must not
        // rely on subclass fields set there; a null or empty result keeps the default folder.
        final String path=getDestPath();
        if (!PegasusUtil.isEmpty(path)){
            destPath=path;
        }
        TaskManager.getInstance().registerUIController(this);
        // A null argument falls back to a new PegasusRestUsage; the chosen instance is also passed
        // on to each download manager.
        this.pegasusRestUsage = pegasusRestUsage==null?new PegasusRestUsage():pegasusRestUsage;
    }

    /**
     * 获取存放下载文件目录，默认为/data/data/vker/pegasus，子类覆写会覆盖该目录
     *
     * @return
     */
    protected abstract String getDestPath();

    /**
     * 比较本地数据库数据和服务器返回数据，并下载资源文件
     *
     * @param localPegasusConfig  本地数据库数据
     * @param serverPegasusConfig 服务器数据
     * @param downloadManager     下载管理器
     */
    protected abstract void dealwithData(List<PegasusSourceVo> localPegasusConfig, List<PegasusSourceVo> serverPegasusConfig, PegasusDownloadManager downloadManager);

    /**
     * 所有的项均下载完毕
     */
    protected abstract void downloadComplete();

    /**
     * 发送请求，比较当前pegasus出配置和服务器上的配置，并下载资源文件，最后把服务器返回的数据保存到本地
     *
     * @param param
     */
    public void checkPegasusConfig(PegasusBaseObject param) {
        // Stored per request so the response handler reads and saves config under the same key suffix.
        final int requestId;
        // Id allocation and map insertion happen under the same lock refreshUI uses, so a reply
        // can never look up an id before its source type is stored; param must be non-null.
        synchronized (pendingSourceTypes) {
            requestId = nextRequestId++;
            pendingSourceTypes.put(requestId, param.getSourceType());
        }
        // The empty braces make an anonymous subclass, whose generic superclass records
        // List<PegasusSourceVo> for reflection; the handler is tagged with this manager's
        // identification.
        pegasusRestUsage.post(context, URL_HYBRID_CHECK, param, new NewCustomResponseHandler<List<PegasusSourceVo>>(requestId, getIdentification()) {
        });
    }

    /**
     * 比较新老数据，并下载资源文件
     *
     * @param serverPegasusConfig
     */
    private void compareData(List<PegasusSourceVo> serverPegasusConfig) {
        // Reads the saved list under the same sourceType key that refreshUI will write to after
        // this method returns.
        final List<PegasusSourceVo> localPegasusConfig = DBUtil.getPegasusConfig(context, sourceType);
        // A new download manager is built per comparison; clearing its queue first means only what
        // dealwithData adds in this pass is downloaded.
        final PegasusDownloadManager pegasusDownloadManager = new PegasusDownloadManager(context, this.destPath, this.runnable,this.pegasusRestUsage);
        pegasusDownloadManager.clearQueue();
        dealwithData(localPegasusConfig, serverPegasusConfig, pegasusDownloadManager);
        pegasusDownloadManager.downloadAllOfQueue();
    }

    /**
     * Keys entries by page name and skips those with an empty name; with duplicate names the later
     * entry wins, and the list must be non-null.
     */
    protected Map<String, PegasusSourceVo> getConfigMap(List<PegasusSourceVo> pegasusSourceVoList) {
        final Map<String, PegasusSourceVo> newPegasusConfigMap = new HashMap<>();
        for (PegasusSourceVo hybridSource : pegasusSourceVoList) {
            if (!PegasusUtil.isEmpty(hybridSource.getPageName())) {
                newPegasusConfigMap.put(hybridSource.getPageName(), hybridSource);
            }
        }
        return newPegasusConfigMap;
    }

    @Override
    public void refreshUI(int requestId, MSG msg) {
        synchronized (pendingSourceTypes) {
            // A pending id is consumed once, its source type becomes the shared sourceType, and
            // the id is folded to 1002 so the switch takes the config branch; an unknown id is
            // handled only if it equals 1002, using whatever sourceType was stored last.
            if (pendingSourceTypes.containsKey(requestId)) {
                sourceType = pendingSourceTypes.remove(requestId);
                requestId = REQ_ID_CHECK_PEGASUS_CONFIG;
            }
        }
        switch (requestId) {
            case REQ_ID_CHECK_PEGASUS_CONFIG:
                if (msg.getIsSuccess()) {
                    final BaseResponse baseResponse = msg.getBaseResponse();
                    if (baseResponse != null) {
                        final List<PegasusSourceVo> pegasusSourceVoList = (ArrayList<PegasusSourceVo>) baseResponse.getData();
                        if (pegasusSourceVoList != null && pegasusSourceVoList.size() > 0) {
                            // Comparing must come before saving, because compareData reads the old
                            // saved copy and saving first would make it equal the server data.
                            compareData(pegasusSourceVoList);
                            DBUtil.savePegasusConfig(context, pegasusSourceVoList,sourceType);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public String getIdentification() {
        // Joins the class's toString with this instance's toString, giving the tag used for
        // registration and for each request handler.
        return getClass().toString() + PegasusResManager.this;
    }

    @Override
    public void initUI() {

    }
}

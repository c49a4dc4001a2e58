/*
 * Handles the settings screen's logout and share actions by subscribing to SettingContractModel
 * calls with a NetworkResponseSubscriber bound to mView. The model is created in an instance
 * initializer with this presenter as its LifecycleEvent.
 */
package com.wellatra.jx.module.mine.present;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.frame.pojo.share.ShareInfo;
import com.wellatra.jx.module.mine.contract.SettingContract;
import com.wellatra.jx.module.mine.model.SettingContractModel;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

public class MvpSettingPresent extends SettingContract.Presenter {
	{
		mModel = new SettingContractModel(this);
	}

	@Override
	public void doLogout() {
		mModel.getLogout().subscribe(new NetworkResponseSubscriber<BaseResponse<BaseObj>>(mView) {

			// Both methods override only success, so failures get the base subscriber's handling
			// and the view is not called back directly.
			@Override
			public void onSuccess(BaseResponse<BaseObj> baseObjBaseResponse) {
				super.onSuccess(baseObjBaseResponse);
				mView.onlogout();
			}
		});
	}

	@Override
	public void shareApp() {
		mModel.shareApp().subscribe(new NetworkResponseSubscriber<BaseResponse<ShareInfo>>(mView) {

			@Override
			public void onSuccess(BaseResponse<ShareInfo> baseObjBaseResponse) {
				super.onSuccess(baseObjBaseResponse);
				// The whole response goes to the view, not just its ShareInfo data.
				mView.onShareAppResult(baseObjBaseResponse);
			}
		});
	}

}

/*
 * Drives the mine screen: each method subscribes to one MineContractModel Flowable through a
 * NetworkResponseSubscriber bound to mView and turns the response into a view callback. The model
 * is built in an instance initializer with this presenter as its LifecycleEvent, so it exists
 * before any method runs. Subscribing is what starts each request, and results arrive later
 * through onSuccess or onFailure. The super calls let the shared subscriber do its common handling
 * before the view is told anything. getCheckThirdLogin also validates its input locally before any
 * request.
 */
package com.wellatra.jx.module.mine.present;

import com.wellatra.jx.frame.common.Constants;
import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;
import com.wellatra.jx.frame.pojo.maps.ExtraGoodsInfoVo;
import com.wellatra.jx.frame.pojo.mine.BindWeChat;
import com.wellatra.jx.frame.pojo.mine.MyInfo;
import com.wellatra.jx.frame.util.L;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.module.mine.contract.MineContract;
import com.wellatra.jx.module.mine.model.MineContractModel;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import java.util.List;

public class MvpMinePresent extends MineContract.Presenter {
	{
		mModel = new MineContractModel(this);
	}
	@Override
	public void doMyInfo() {

		mModel.getMyInfo().subscribe(new NetworkResponseSubscriber<BaseResponse<MyInfo>>(mView) {

			@Override
			public void onSuccess(BaseResponse<MyInfo> myInfoBaseResponse) {
				super.onSuccess(myInfoBaseResponse);
				// Empty data is dropped silently, so the view only hears of a non-empty MyInfo; a
				// failure likewise leaves the view untouched.
				if(!Util.isEmpty(myInfoBaseResponse.getData())) {
					mView.onMyInfo(myInfoBaseResponse.getData());
				}
			}

			@Override
			public void onFailure(String code, String message, BaseResponse<MyInfo> myInfoBaseResponse, Object targetObj) {
				super.onFailure(code, message, myInfoBaseResponse, targetObj);

			}
		});
	}

	@Override
	public void doMyGift() {
		mModel.getMyGift().subscribe(new NetworkResponseSubscriber<BaseResponse<MyInfo>>(mView) {

			@Override
			public void onSuccess(BaseResponse<MyInfo> myInfoBaseResponse) {
				super.onSuccess(myInfoBaseResponse);
				if(!Util.isEmpty(myInfoBaseResponse.getData())) {
					mView.onMyGift(myInfoBaseResponse.getData());
				}
			}

			@Override
			public void onFailure(String code, String message, BaseResponse<MyInfo> myInfoBaseResponse, Object targetObj) {
				super.onFailure(code, message, myInfoBaseResponse, targetObj);

			}
		});
	}

	@Override
	public void doUserinfoExtra() {
		mModel.getUserinfoExtra().subscribe(new NetworkResponseSubscriber<BaseResponse<ExtraGoodsInfoVo>>(mView) {

			@Override
			public void onSuccess(BaseResponse<ExtraGoodsInfoVo> myCouponsExtraInfoBaseResponse) {
				super.onSuccess(myCouponsExtraInfoBaseResponse);

				// The data check comes first so that getComponents is never read from null data,
				// and an empty component list skips the loop.
				if(!Util.isEmpty(myCouponsExtraInfoBaseResponse.getData()) && !Util.isEmpty(myCouponsExtraInfoBaseResponse.getData().getComponents())) {
					List<ComponentInfoVO> list = myCouponsExtraInfoBaseResponse.getData().getComponents();
					for (int i = 0; i < list.size(); i++) {
						// Only the first component with type IMAGES_LIST (100) reaches the view;
						// if none matches, the view is not called.
						if(list.get(i).getComponentType() == Constants.COMPONENT_CONSTANT.IMAGES_LIST) {
							mView.onUserinfoExtra(list.get(i));
							break;
						}

					}
				}
			}

			@Override
			public void onFailure(String code, String message, BaseResponse<ExtraGoodsInfoVo> extraGoodsInfoVoBaseResponse, Object targetObj) {
				super.onFailure(code, message, extraGoodsInfoVoBaseResponse, targetObj);
			}
		});
	}

	@Override
	public void doExtraGoodsInfo(String pageNum, String pageSize) {
		mModel.getExtraGoodsInfo(pageNum, pageSize).subscribe(new NetworkResponseSubscriber<BaseResponse<ExtraGoodsInfoVo>>(mView) {

			@Override
			public void onSuccess(BaseResponse<ExtraGoodsInfoVo> componentInfoVOBaseResponse) {
				super.onSuccess(componentInfoVOBaseResponse);

				// Data is passed on unchecked, so the view may receive null here as well.
				mView.onExtraGoodsInfo(componentInfoVOBaseResponse.getData());
			}

			@Override
			public void onFailure(String code, String message, BaseResponse<ExtraGoodsInfoVo> extraGoodsInfoVoBaseResponse, Object targetObj) {
				super.onFailure(code, message, extraGoodsInfoVoBaseResponse, targetObj);
				// A failure reaches the view as a null argument, the same value an empty success
				// can carry.
				mView.onExtraGoodsInfo(null);
			}
		});
	}

	@Override
	public void doBindWeChat(String code) {
		mModel.BindWeChat(code).subscribe(new NetworkResponseSubscriber<BaseResponse<BindWeChat>>(mView) {


			@Override
			public void onSuccess(BaseResponse<BindWeChat> bindRes) {
				super.onSuccess(bindRes);
				// Success reports the server's result flag with no message, and failure reports
				// false with the server message, so the view gets exactly one onBindWechat call
				// either way.
				mView.onBindWechat(bindRes.getData().isResult(),null);
			}

			@Override
			public void onFailure(String code, String message, BaseResponse<BindWeChat> bindRes, Object targetObj) {
				super.onFailure(code, message, bindRes, targetObj);
				mView.onBindWechat(false,message);
			}
		});
	}

	@Override
	public void getCheckThirdLogin(String type,String uuid,String phone,String phoneRegion) {
		// type is checked before uuid, so only the first missing value is reported through onError
		// and no request is sent; phone and phoneRegion are not checked.
		if (Util.isEmpty(type)){
			mView.onError("type不能为空");
		}else if (Util.isEmpty(uuid)){
			mView.onError("uuid不能为空");
		}else {
			mModel.getCheckThirdLogin(type,uuid,phone,phoneRegion).subscribe(new NetworkResponseSubscriber<BaseResponse<UserInfo>>(mView) {

				// Unlike the other handlers, this one skips super.onSuccess and passes the whole
				// response, not just its data, to onGetSendCode.
				@Override
				public void onSuccess(BaseResponse<UserInfo> response) {
					L.v("请求成功=========>" + response.getData());
					mView.onGetSendCode(response);
				}

				// onFinish only logs here and does not call super.
				@Override
				public void onFinish() {
					L.v("请求结束=========>");
				}

				// This overrides the three-argument onFailure overload, not the four-argument one
				// used above, and the view is not notified.
				@Override
				public void onFailure(String code, String message, BaseResponse<UserInfo> objectBaseResponse) {
					super.onFailure(code, message, objectBaseResponse);
					L.v("请求失败=========>");

				}
			});
		}

	}
}

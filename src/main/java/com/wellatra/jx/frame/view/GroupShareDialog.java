/*
 * Builds and shows a full-screen share dialog with a countdown and the remaining member count, and
 * reports which option the user taps to an OnSelectShareListener. setShareData must run before
 * showDialog, since showDialog reads the stored count text and remaining time when it builds the
 * views. Each option calls the listener if one is set and then dismissDialog, which drops the
 * dialog so the next showDialog builds it again.
 */
package com.wellatra.jx.frame.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.view.countdownview.GBCountDownView;

/**
 * 团购分享框
 */
public class GroupShareDialog {

	private Context context;
	private Dialog shareSelectDialog;
	private OnSelectShareListener listener;

	private String laveCountStr;
	private long laveTime;
	private long currentTime;
	private long endTime;

	public GroupShareDialog(Context context) {
		this.context = context;
	}

	/**
	 * 剩余人数
	 */
	public GroupShareDialog setShareData(int leaveCount, long currentTime, long endTime) {
		// Adds the 人 unit for display in memberCount; e.g. 3 becomes "3人".
		this.laveCountStr = leaveCount + "人";
		// Clamps at zero so a past end time never gives a negative duration; e.g. currentTime 5000
		// and endTime 3000 give 0.
		this.laveTime = endTime - currentTime > 0 ? endTime - currentTime : 0;
		return this;
	}

	public void showDialog() {
		// Does nothing while a dialog already exists, so new data shows only after dismissDialog.
		if (shareSelectDialog == null) {
			shareSelectDialog = new Dialog(context, R.style.DialogPushUpInAnimStyle);
			// Neither an outside tap nor the back key closes it; only the four wired views do.
			shareSelectDialog.setCanceledOnTouchOutside(false);
			shareSelectDialog.setCancelable(false);
			Window window = shareSelectDialog.getWindow();
			window.setContentView(R.layout.dialog_select_group_share_view);
			window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			int tipColor = context.getResources().getColor(R.color.black6);
			GBCountDownView countDownView = (GBCountDownView) window.findViewById(R.id.countDownView);
			countDownView.setViewHasBg(false)
					.setTvSizeAttrs(14f, 16f, 14f)
					.setTvColorAttrs(tipColor, tipColor, tipColor)
					.setShareGroupAttrs(R.drawable.bg_time_border);
			countDownView.setMillTimeAndRun(laveTime, "剩余", "");

			TextView memberCount = (TextView) window.findViewById(R.id.memberCount);
			memberCount.setText(laveCountStr);

			// A tap on the backdrop counts as a close, the same as the cancel button.
			window.findViewById(R.id.bgView).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != listener) {
						listener.close();
					}
					dismissDialog();
				}
			});

			window.findViewById(R.id.wechat).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != listener) {
						listener.wechat();
					}
					dismissDialog();
				}
			});

			window.findViewById(R.id.friendline).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != listener) {
						listener.friendline();
					}
					dismissDialog();
				}
			});

			window.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != listener) {
						listener.close();
					}
					dismissDialog();
				}
			});

			shareSelectDialog.show();
		}
	}

	public void dismissDialog() {
		if (shareSelectDialog != null) {
			shareSelectDialog.dismiss();
			// Clearing the reference lets the next showDialog rebuild the dialog with current
			// data.
			shareSelectDialog = null;
		}
	}

	public void setOnSelectListener(OnSelectShareListener onSelectListener) {
		this.listener = onSelectListener;
	}

	/**
	 * 分享事件监听接口
	 */
	public interface OnSelectShareListener {
		void wechat();

		void friendline();

		void close();
	}
}

/*
 * Builds Android dialogs for callers: a loading dialog with a frame animation, alert dialogs with
 * up to two buttons, an item list, an alert with a custom layout and horizontal buttons, and a
 * fragment-based dialog. Most entry points first check that the context is non-null and, if it is
 * an Activity, not finishing, and return null or do nothing otherwise, so no window is added over
 * a closing Activity. Text arguments go through Util.isEmpty, so blank titles, messages or button
 * names are left out. The loading dialog is returned unshown, while the alert variants call show
 * themselves and return the shown dialog.
 */
package com.wellatra.jx.frame.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.module.ordermanager.fragment.CommonDialogFragment;
import com.wellatra.jx.module.ordermanager.fragment.DialogClickListener;

/**
 * 通用方法之对话框显示Util
 */
public class D {

	/**
	 * 显示等待进度对话框
	 */
	public static Dialog getProgressDialog(Activity context, String message, boolean cancelable) {
		if (context == null || context.isFinishing()) {
			return null;
		}
		// The empty title passed here sends the four-argument overload down its GONE branch for
		// the title view.
		return getProgressDialog(context, "", message, cancelable);
	}

	/**
	 * 显示等待进度对话框
	 */
	public static Dialog getProgressDialog(Activity context, String title, String message, boolean cancelable) {
		// The dialog is only built here; the caller must call show and later dismiss it.
		final Dialog dialog = new Dialog(context, R.style.loadingDialog);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.dialog_loading_layout);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		//设置动画
		ImageView animLayout = (ImageView)dialogWindow.findViewById(R.id.animLayout);
		// The cast requires the layout's ImageView to hold an AnimationDrawable, and the frames
		// start running before the dialog is visible.
		AnimationDrawable anim = (AnimationDrawable)animLayout.getDrawable();
        anim.start();

		// Sets the width on the attributes object fetched from the window above, so the window
		// sizes to its content.
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;

		TextView titleTxtView = (TextView) dialog.findViewById(R.id.dialogTitleTxtView);
		if (!Util.isEmpty(title)) {
			titleTxtView.setText(title);
			titleTxtView.setVisibility(View.VISIBLE);
		} else {
			titleTxtView.setVisibility(View.GONE);
		}
		titleTxtView.setVisibility(View.GONE);	//手动弄成隐藏

		TextView messageTxtView = (TextView) dialog.findViewById(R.id.dialogMessageTxtView);
		if (!Util.isEmpty(message)) {
			messageTxtView.setText(message);
			messageTxtView.setVisibility(View.VISIBLE);
		} else {
			messageTxtView.setVisibility(View.GONE);
		}
		messageTxtView.setVisibility(View.GONE);
		return dialog;
	}

	/**
	 * 对话框有标题 提示信息， 有两个按钮
	 */
	public static AlertDialog show(Context context, String title, String message, String btnNameLeft, String btnNameRight,
			DialogInterface.OnClickListener listener) {

		AlertDialog alertDialog = null;
		// With a null or finishing context nothing is built and the caller gets null.
		if (context == null || ((context instanceof Activity) && ((Activity) context).isFinishing())) {
			return alertDialog;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The back key does not dismiss this dialog, so the user must press a button.
		builder.setCancelable(false);
		if (!Util.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!Util.isEmpty(message)) {
			builder.setMessage(message);
		}

		if (!Util.isEmpty(btnNameLeft)) {
			// Both buttons share one listener, which tells them apart by its which argument:
			// BUTTON_NEGATIVE (-2) for the left button and BUTTON_POSITIVE (-1) for the right. If
			// both names are empty the dialog has no buttons and can only be closed in code.
			builder.setNegativeButton(btnNameLeft, listener);
		}

		if (!Util.isEmpty(btnNameRight)) {
			builder.setPositiveButton(btnNameRight, listener);
		}
		// The finishing state is checked again just before show.
		if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
			return alertDialog;
		}
		alertDialog = builder.show();
		return alertDialog;
	}

	public static AlertDialog show(Context context, boolean cancelable, String title, String message, String btnNameLeft,
			String btnNameRight, DialogInterface.OnClickListener listener) {
		AlertDialog alertDialog = null;
		if (context == null || ((context instanceof Activity) && ((Activity) context).isFinishing())) {
			return alertDialog;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// One flag controls both the back key and, after show, touches outside the dialog; false
		// leaves only the buttons to close it.
		builder.setCancelable(cancelable);
		if (!Util.isEmpty(title)) {
			builder.setTitle(title);
		}
		if (!Util.isEmpty(message)) {
			builder.setMessage(message);
		}

		if (!Util.isEmpty(btnNameLeft)) {
			builder.setNegativeButton(btnNameLeft, listener);
		}

		if (!Util.isEmpty(btnNameRight)) {
			builder.setPositiveButton(btnNameRight, listener);
		}
		if (!((context instanceof Activity) && ((Activity) context).isFinishing())) {
			alertDialog = builder.show();
			alertDialog.setCanceledOnTouchOutside(cancelable);
		}
		return alertDialog;
	}

	/**
	 * 显示一个只有项的
	 */
	public static void show(Context context, String title, String[] items, DialogInterface.OnClickListener l) {
		// Defaults to a list that cannot be cancelled.
		show(context, title, items, false, l);
	}

	/**
	 * 显示一个只有项的
	 */
	public static void show(Context context, String title, String[] items, boolean cancelable, DialogInterface.OnClickListener l) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(cancelable);
		builder.setTitle(title);
		// The listener receives the index of the tapped item as which, so tapping the second item
		// passes 1.
		builder.setItems(items, l);
		AlertDialog alertDialog = builder.show();
		alertDialog.setCanceledOnTouchOutside(cancelable);
	}

	/**
	 * 水平的按钮。点击外部不取消
	 */
	public static AlertDialog showCustomHorizontal(Context context, String title, String message, String btnNameLeft, String btnNameRight,
			DialogInterface.OnClickListener l) {

		AlertDialog alertDialog = null;
		if (context == null || ((context instanceof Activity) && ((Activity) context).isFinishing())) {
			return alertDialog;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		LayoutInflater inflater = LayoutInflater.from(context);
		// The view is inflated without a parent because the builder hosts it as the dialog
		// content.
		View messageView = inflater.inflate(R.layout.dialog_horizontal_btns, null);
		builder.setView(messageView);

		TextView titleTxtView = (TextView) messageView.findViewById(R.id.titleTxtView);
		TextView messageTxtView = (TextView) messageView.findViewById(R.id.messageTxtView);
		View lineView = (View) messageView.findViewById(R.id.lineView);

		// Without a title the divider line is hidden too.
		if (Util.isEmpty(title)) {
			titleTxtView.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		} else {
			titleTxtView.setText(title);
		}

		if (!Util.isEmpty(message)) {
			if (Util.isEmpty(title)) {
				// With no title, 25 pixels are added to the top padding so the message does not
				// sit flush against the top edge.
				messageTxtView.setPadding(messageTxtView.getLeft(), messageTxtView.getPaddingTop() + 25, messageTxtView.getPaddingRight(),
						messageTxtView.getPaddingBottom());
			}
			// The message is parsed as HTML, so tags such as b render styled and a literal
			// less-than sign must be escaped.
			messageTxtView.setText(Html.fromHtml(message));
		} else {
			messageTxtView.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		}

		if (!Util.isEmpty(btnNameLeft)) {
			builder.setNegativeButton(btnNameLeft, l);
		}

		if (!Util.isEmpty(btnNameRight)) {
			builder.setPositiveButton(btnNameRight, l);
		}
		if (!((context instanceof Activity) && ((Activity) context).isFinishing())) {
			// If show throws, the stack trace is printed and the method returns null.
			try {
				alertDialog = builder.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return alertDialog;

	}

	/**
	 * 进一步封装的通用dialog
	 */
	public static void showCommonDialog(Activity activity, String title, String content, String positiveButton, String negativeButton,
			DialogClickListener dialogClickListener) {
		// Nothing is shown for a null or finishing Activity, and the caller is not told.
		if (activity != null && !activity.isFinishing()) {
			CommonDialogFragment dialogFragment = new CommonDialogFragment();
			dialogFragment.setArg(title, content, positiveButton, negativeButton);
			dialogFragment.setDialogClickListener(dialogClickListener);
			// The fragment is added through the platform fragment manager with a null tag, so it
			// cannot later be found by tag.
			dialogFragment.show(activity.getFragmentManager(), null);
		}
	}
}

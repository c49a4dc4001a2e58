/*
 * Fragment base class with centered toasts and one progress dialog built on the host activity.
 */
package com.wellatra.jx.frame.base;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.wellatra.jx.frame.util.ToastUtil;

/**
 * Fragment基类: 提示和加载框
 */
public abstract class BaseFragment extends Fragment {

    private ProgressDialog progressDialog;

    public void showToast(String msg) {
        ToastUtil.showCenter(getActivity(), msg);
    }

    public void showProgressDialog() {
        // getActivity can be null once the fragment is detached, and a finishing host gets no
        // dialog.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        dismissProgressDialog();
        // Cleared so the next show builds a dialog on the current activity instead of reusing one
        // tied to the old host.
        progressDialog = null;
        super.onDestroyView();
    }
}

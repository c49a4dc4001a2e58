/*
 * Base activity that sets the subclass layout, calls initUI, and keeps the application's activity
 * stack in step by pushing itself on create and popping itself on destroy. On resume it records
 * its simple class name as the current page name. It also offers fragment replacement, centered
 * toasts and one reusable progress dialog.
 */
package com.wellatra.jx.frame.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.library.groups.permission.PermissionResultUtil;

/**
 * Activity基类: onCreate 中设置 getLayoutResID() 的布局(为0时不设置), 再调用 initUI().
 * 继承 FragmentActivity: 页面直接把 findViewById 的结果赋给具体控件类型(泛型版本), 而 support 25 的
 * AppCompatActivity 把它改回了返回 View
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Created lazily by showProgressDialog and reused for the whole life of the activity.
     */
    private ProgressDialog progressDialog;

    protected abstract int getLayoutResID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 页面栈: 首页弹窗只在 MainActivity 位于栈底且在最前时弹出
        JXApplication.getInstance().pushActivity(this);
        // A subclass that returns 0 sets no layout here and must set its content view itself.
        int layoutResID = getLayoutResID();
        if (layoutResID != 0) {
            setContentView(layoutResID);
        }
        initUI();
    }

    /**
     * 布局设置后调用, 子类在这里初始化控件
     */
    public void initUI() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 请求里的 system.pageName 和统计的页面名
        JXApplication.getInstance().setPageName(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window is not left attached to a
        // destroyed activity.
        dismissProgressDialog();
        JXApplication.getInstance().popActivity(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // @RuntimePermissions 页面的授权结果交给它生成的 $$Permission 辅助类
        PermissionResultUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 布局中返回按钮的 android:onClick
     */
    public void backClick(View v) {
        finish();
    }

    /**
     * 关闭页面, 不要退出动画
     */
    public void backNoAnim() {
        finish();
        // Called after finish; passing 0, 0 replaces the exit transition with none.
        overridePendingTransition(0, 0);
    }

    public void replaceFragment(int containerViewId, Fragment fragment, boolean addToBackStack, boolean animation) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animation) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        // The tag is the fragment's simple class name, so findFragmentByTag with that name finds
        // it; two instances of one class share the same tag.
        transaction.replace(containerViewId, fragment, fragment.getClass().getSimpleName());
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // Commits even after state has been saved instead of throwing, at the risk of losing this
        // change if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    public void showToast(String msg) {
        ToastUtil.showCenter(this, msg);
    }

    public void showProgressDialog() {
        // A finishing activity gets no dialog.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // The isShowing check keeps repeated calls from showing the same dialog twice.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

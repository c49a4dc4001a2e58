/*
 * Sample screen whose presenter class comes from @PresenterInject. initUI calls test("test", "",
 * 1); the empty second argument makes MvpTestPresenter report an error instead of sending a
 * request.
 */
package com.wellatra.jx.mvp.example.activity;

import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.jx.mvp.example.contract.MvpTestContract;
import com.wellatra.jx.mvp.example.presenter.MvpTestPresenter;

@PresenterInject(MvpTestPresenter.class)
public class MvpTestActivity extends MvpBaseActivity<MvpTestContract.Presenter> implements MvpTestContract.View {




    @Override
    protected int getLayoutResID() {
        return 0;
    }

    @Override
    public void initUI() {
        super.initUI();
        presenter.test("test", "", 1);
    }

}

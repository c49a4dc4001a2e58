/*
 * Hosts the message center screen. It wires the title and back button, stores the page name on the
 * application object, and places a new MsgChannelFragment into the R.id.main container.
 */
package com.wellatra.jx.module.messagecenter.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.base.BaseActivity;
import com.wellatra.jx.module.messagecenter.fragment.MsgChannelFragment;

public class MessageCenterActivity extends BaseActivity {


    private TextView titleTxtView;
    private Button backBtn;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        backBtn = (Button) findViewById(R.id.backBtn);

        titleTxtView.setText("消息");
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen through backNoAnim instead of the default back handling.
                backNoAnim();
            }
        });


        // The page name is a shared value on JXApplication; setting it here makes later reads see
        // this screen.
        JXApplication.getInstance().setPageName("messagecenter");

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        MsgChannelFragment msgChannelFragment = new MsgChannelFragment();
        // replace removes any fragment already in the container, so a recreated activity does not
        // end up with stacked channel fragments.
        fragmentTransaction.replace(R.id.main, msgChannelFragment);
        // commitAllowingStateLoss lets the commit proceed even after state has been saved, at the
        // risk that this transaction is not restored.
        fragmentTransaction.commitAllowingStateLoss();
    }
}

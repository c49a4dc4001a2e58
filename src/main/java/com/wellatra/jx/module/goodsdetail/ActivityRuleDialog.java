/*
 * Activity presented as a rule popup. show() packs an ActivityRule into the launching Intent, and
 * onCreate reads it back, then either fills the screen or closes at once when the rule is absent.
 * Filling sets the title and builds one TextView per non-empty rule line inside specLayout. The
 * cancel view closes the screen without animation.
 */
package com.wellatra.jx.module.goodsdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.base.BaseActivity;
import com.wellatra.jx.frame.pojo.goods.detail.ActivityRule;
import com.wellatra.jx.frame.util.Util;

import java.util.List;

/**
 * 活动规则弹窗
 */
public class ActivityRuleDialog extends BaseActivity implements View.OnClickListener {

    private final static String EXTRA_RULE = "EXTRA_RULE";
    private ImageView cancel;
    private TextView topTitle;
    private LinearLayout specLayout;

    private ActivityRule activityRule;

    public static void show(Activity context, ActivityRule activityRule) {
        Intent intent = new Intent(context, ActivityRuleDialog.class);
        intent.putExtra(EXTRA_RULE, activityRule);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.layout_activity_rule_dialog;
    }

    @Override
    public void initUI() {
        super.initUI();
        cancel = (ImageView) findViewById(R.id.cancel);
        topTitle = (TextView) findViewById(R.id.topTitle);
        specLayout = (LinearLayout) findViewById(R.id.specLayout);
        cancel.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData writes to views bound in initUI, so those views must already be bound when this
        // runs after super.onCreate.
        Intent intent = getIntent();
        if (!(intent == null || intent.getSerializableExtra(EXTRA_RULE) == null)) {
            activityRule = (ActivityRule) intent.getSerializableExtra(EXTRA_RULE);
            initData();
        } else {
            // With no Intent or no rule extra there is nothing to show, so the screen closes
            // immediately.
            backNoAnim();
        }


    }

    private void initData() {
        if (activityRule != null) {
            topTitle.setText(activityRule.getRuleTitle());
            createSpecView(activityRule);
        }

    }

    private void createSpecView(ActivityRule activityRule) {
        // Clears earlier rule views so that a second call does not append duplicates.
        specLayout.removeAllViews();
        List<String> contents = activityRule.getRuleContents();
        if (contents != null && contents.size() > 0) {
            for (int index = 0; index < contents.size(); index++) {
                String content = contents.get(index);
                // Empty lines get no view, but index still advances.
                if (!Util.isEmpty(content)) {
                    TextView rule = new TextView(this);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    rule.setText(content);
                    rule.setTextSize(14);
                    rule.setTextColor(getResources().getColor(R.color.black));
                    // Adds 19 px of extra space between lines, with the line height multiplier
                    // left at 1.
                    rule.setLineSpacing(19, 1);
                    // The gap depends on the list index, not on how many views were added. For
                    // contents ["", "a"], "a" is the first visible line yet still gets the 10 dp
                    // top margin.
                    if (index > 0) {
                        param.topMargin = Util.dp2px(this, 10);
                    }
                    rule.setLayoutParams(param);
                    specLayout.addView(rule);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                backNoAnim();
                break;
        }
    }
}

/*
 * Edits invoice settings for an order and returns them to the caller. onCreate parses a
 * CreateOrderInvoiceDto from the "data" JSON extra, then calls initView and initData. initView
 * installs the radio listeners and pre-checks the radios from that DTO; initData fills the text
 * fields. The two RadioGroup listeners keep invoiceType and invoiceTitleType in step with the
 * selection, and they show or hide the paper and company sections. Save checks the company fields
 * only for a paper invoice with a company title. It then builds a new DTO, logs a tap statistic
 * and returns the DTO with RESULT_OK, while back returns RESULT_CANCELED.
 */
package com.wellatra.jx.module.ordermanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.base.BaseActivity;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.order.CreateOrderInvoiceDto;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.module.ordermanager.model.InvoiceTitleTypeInfo;
import com.wellatra.jx.module.ordermanager.model.InvoiceTypeInfo;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.HashMap;
import java.util.Map;

public class InvoiceDetailActivity extends BaseActivity implements OnClickListener {
    private Button backBtn;
    private TextView titleTxtView;

    private TextView invoiceRemark;
    private LinearLayout invoiceConntentLayout;
    private TextView invoiceContent;

    private RadioGroup rgInvoiceType;
    private RadioGroup rgInvoiceTitleType;

    private LinearLayout invoiceInfoLayout;
    private EditText invoiceCompany;
    private LinearLayout companyInfoLayout;
    private EditText companyIdentificationNo;
    private TextView invoiceTips;

    private TextView btnSave;

    public static final String EXTRA_INVOICE_KEY = "EXTRA_INVOICE_KEY";

    /**
     * Defaults match the sections hidden at start. Only the radio listeners change these fields,
     * and save writes them out.
     */
    private String invoiceType = InvoiceTypeInfo.NO_NEED_INVOICE.getType();
    private String invoiceTitleType = InvoiceTitleTypeInfo.PERSONAL.getType();

    private CreateOrderInvoiceDto vo;

    @Override
    protected int getLayoutResID() {
        return R.layout.layout_invoice_detail;
    }

    @Override
    public void initUI() {
        super.initUI();
        backBtn = (Button) findViewById(R.id.backBtn);
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        invoiceRemark = (TextView) findViewById(R.id.invoiceRemark);
        invoiceConntentLayout = (LinearLayout) findViewById(R.id.invoiceConntentLayout);
        invoiceContent = (TextView) findViewById(R.id.invoiceContent);
        invoiceCompany = (EditText) findViewById(R.id.invoiceCompany);
        companyIdentificationNo = (EditText) findViewById(R.id.companyIdentificationNo);
        invoiceTips = (TextView) findViewById(R.id.invoiceTips);
        invoiceInfoLayout = (LinearLayout) findViewById(R.id.invoiceInfoLayout);
        companyInfoLayout = (LinearLayout) findViewById(R.id.companyInfoLayout);
        btnSave = (TextView) findViewById(R.id.btnSave);
        rgInvoiceType = (RadioGroup) findViewById(R.id.rgInvoiceType);
        rgInvoiceTitleType = (RadioGroup) findViewById(R.id.rgInvoiceTitleType);

        initTitleBar();
    }

    /**
     * Both sections start hidden, and the listeners reveal them. The listeners must be attached
     * before any check() call, so the programmatic selection also updates the fields.
     */
    private void initRgType() {
        invoiceInfoLayout.setVisibility(View.GONE);
        companyInfoLayout.setVisibility(View.GONE);

        rgInvoiceType.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unknown id matches no case, so type and visibility stay as they were.
                switch (checkedId) {
                    case R.id.noNeedInvoice:
                        invoiceType = InvoiceTypeInfo.NO_NEED_INVOICE.getType();
                        invoiceInfoLayout.setVisibility(View.GONE);
                        break;
                    case R.id.paperInvoice:
                        invoiceType = InvoiceTypeInfo.PAPER_INVOICE.getType();
                        invoiceInfoLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        rgInvoiceTitleType.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.personal:
                        invoiceTitleType = InvoiceTitleTypeInfo.PERSONAL.getType();
                        companyInfoLayout.setVisibility(View.GONE);
                        break;
                    case R.id.company:
                        invoiceTitleType = InvoiceTitleTypeInfo.COMPANY.getType();
                        companyInfoLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    private void initTitleBar() {
        titleTxtView.setText("发票信息");
        backBtn.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A page-view statistic is sent on every creation, before the intent is read.
        StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(), "pv", null);
        if (intent != null) {
            final String data = intent.getStringExtra("data");
            // vo stays null without an intent; then both initView and initData skip all prefill.
            vo = WJSON.parseObject(data, CreateOrderInvoiceDto.class);
        }
        // initView runs first so the radios and listeners are set before initData fills text.
        initView();
        initData();
    }

    private void initData() {
        if (vo != null) {
            // The remark line is shown only when the DTO carries one; otherwise it is hidden.
            if (!Util.isEmpty(vo.getInvoiceRemark())) {
                invoiceRemark.setVisibility(View.VISIBLE);
                invoiceRemark.setText(vo.getInvoiceRemark());
            } else {
                invoiceRemark.setVisibility(View.GONE);
            }
            // Empty values leave the field's layout text untouched rather than clearing it.
            if (!Util.isEmpty(vo.getInvoiceContent())) {
                invoiceContent.setText(vo.getInvoiceContent());
            }
            if (!Util.isEmpty(vo.getInvoiceCompanyName())) {
                invoiceCompany.setText(vo.getInvoiceCompanyName());
            }
            if (!Util.isEmpty(vo.getCompanyIdentificationNo())) {
                companyIdentificationNo.setText(vo.getCompanyIdentificationNo());
            }
        }
    }

    private void initView() {
        invoiceTips.setText("1.开票金额为用户实际支付的金额，不含优惠折扣等\n2.订单付款后开票信息不可修改，请确认信息后付款\n3.单笔订单只支持开具一种类型的发票\n4.目前小鲸喜仅支持开具普通纸质发票，开票内容为商品明细\n5.如有疑问可咨询平台客服“400-000-0000”");
        // Must run before the check() calls below. RadioGroup.check fires the listener, which sets
        // invoiceType or invoiceTitleType and the section visibility. Without it, the radio would
        // show one choice while the field kept its default.
        initRgType();

        btnSave.setOnClickListener(this);
        if (null != vo) {
            // A type that matches neither constant checks no radio, so the field keeps its
            // default.
            if (!Util.isEmpty(vo.getInvoiceType())) {
                if (InvoiceTypeInfo.NO_NEED_INVOICE.getType().equals(vo.getInvoiceType())) {
                    rgInvoiceType.check(R.id.noNeedInvoice);
                } else if (InvoiceTypeInfo.PAPER_INVOICE.getType().equals(vo.getInvoiceType())) {
                    rgInvoiceType.check(R.id.paperInvoice);
                }
            }
            if (!Util.isEmpty(vo.getInvoiceTitleType())) {
                if (InvoiceTitleTypeInfo.PERSONAL.getType().equals(vo.getInvoiceTitleType())) {
                    rgInvoiceTitleType.check(R.id.personal);
                } else if (InvoiceTitleTypeInfo.COMPANY.getType().equals(vo.getInvoiceTitleType())) {
                    rgInvoiceTitleType.check(R.id.company);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                // No data goes back with the cancel, so the caller receives no new invoice
                // settings.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.btnSave:
                save();
                break;
        }
    }

    private void save() {
        // The checked radio ids decide validation, not the stored fields. The first empty field
        // shows a toast and stops the save, so the page stays open.
        if (rgInvoiceType.getCheckedRadioButtonId() == R.id.paperInvoice && rgInvoiceTitleType.getCheckedRadioButtonId() == R.id.company) {
            if (invoiceCompany.getText() == null || Util.isEmpty(invoiceCompany.getText().toString())) {
                ToastUtil.showCenterForBusiness(this, "请填写发票抬头");
                return;
            }
            if (companyIdentificationNo.getText() == null || Util.isEmpty(companyIdentificationNo.getText().toString())) {
                ToastUtil.showCenterForBusiness(this, "请填写纳税人识别号");
                return;
            }
        }
        CreateOrderInvoiceDto createOrderInvoiceDto = new CreateOrderInvoiceDto();
        // Each text is copied only when non-empty. Company name and number are copied whenever
        // present, even if a personal title or no invoice is selected.
        if (!Util.isEmpty(invoiceRemark.getText())) {
            createOrderInvoiceDto.setInvoiceRemark(invoiceRemark.getText().toString());
        }
        if (!Util.isEmpty(invoiceCompany.getText())) {
            createOrderInvoiceDto.setInvoiceCompanyName(invoiceCompany.getText().toString());
        }
        if (!Util.isEmpty(companyIdentificationNo.getText())) {
            createOrderInvoiceDto.setCompanyIdentificationNo(companyIdentificationNo.getText().toString());
        }
        if (!Util.isEmpty(invoiceContent.getText())) {
            createOrderInvoiceDto.setInvoiceContent(invoiceContent.getText().toString());
        }

        createOrderInvoiceDto.setInvoiceType(invoiceType);
        createOrderInvoiceDto.setInvoiceTitleType(invoiceTitleType);
        Map<String, String> map = new HashMap<String, String>();
        // For the statistic, bill_type is the invoice type when no invoice is needed, otherwise
        // the title type. For example, paper with a company title logs the company type.
        if (InvoiceTypeInfo.NO_NEED_INVOICE.getType().equals(invoiceType)) {
            map.put("bill_type", invoiceType);
        } else {
            map.put("bill_type", invoiceTitleType);
        }
        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "save_bill", map);
        Intent intent = new Intent();
        // The caller reads the new DTO back under EXTRA_INVOICE_KEY.
        intent.putExtra(EXTRA_INVOICE_KEY, createOrderInvoiceDto);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}

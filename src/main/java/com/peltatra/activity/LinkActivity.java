package com.peltatra.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.peltatra.R;
import com.velrerio.base.BaseActivity;
import com.velrerio.utils.BaseUtils;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class LinkActivity extends BaseActivity implements View.OnClickListener {
    private Button bt_call, bt_wx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link);
        initUI();
    }

    @Override
    protected void initUI() {
        bt_call = findViewById(R.id.bt_call);
        bt_wx = findViewById(R.id.bt_wx);
        bt_call.setOnClickListener(this);
        bt_wx.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_call) {
            BaseUtils.callPhone(context, "4000000000");
        } else if (id == R.id.bt_wx) {
            jumpToWeixin();
        }
    }

    private void jumpToWeixin() {
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
            int wxSdkVersion = api.getWXAppSupportAPI();
            if (wxSdkVersion >= 671090490) {
                WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                req.corpId = "YOUR_CORP_ID"; // 企业ID

                //替换为从微信客服获取的url
                req.url = "https://work.weixin.qq.com/kfid/YOUR_KFID";
                api.sendReq(req);
            } else {
                showToast("抱歉，微信版本可能过低，暂时不能连接客服，请升级微信！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("抱歉，微信版本可能过低，暂时不能连接客服，请升级微信！");
        }
    }
}

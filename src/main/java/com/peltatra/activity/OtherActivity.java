/*
 * Screen with three rows. The first two open the user service agreement and the user privacy
 * agreement from Interfaces.AUTH and Interfaces.USETAUTH through JumpUtils.jumpToBrowser, each
 * with its title. The third shows a dialog explaining that accounts are closed through the
 * company's back office rather than in the app.
 */
package com.peltatra.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.peltatra.R;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.JumpUtils;
import com.peltatra.view.RemindDialog;
import com.velrerio.base.BaseActivity;

public class OtherActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_layout1, ll_layout2, ll_layout3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);
        initUI();
    }

    @Override
    protected void initUI() {
        ll_layout1 = (LinearLayout) findViewById(R.id.ll_layout1);
        ll_layout2 = (LinearLayout) findViewById(R.id.ll_layout2);
        ll_layout3 = (LinearLayout) findViewById(R.id.ll_layout3);
        ll_layout1.setOnClickListener(this);
        ll_layout2.setOnClickListener(this);
        ll_layout3.setOnClickListener(this);
    }

    /**
     * There is nothing to load, and onCreate does not call this method.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Switch case labels must be compile-time constants, so the R.id fields need to be
        // final.
        switch (v.getId()) {
            case R.id.ll_layout1:
                JumpUtils.jumpToBrowser(context, Interfaces.AUTH, "用户服务协议");
                break;
            case R.id.ll_layout2:
                JumpUtils.jumpToBrowser(context, Interfaces.USETAUTH, "用户隐私协议");
                break;
            case R.id.ll_layout3:
                // The dialog's right button only dismisses it; nothing is sent to the server.
                RemindDialog dialog = new RemindDialog(context) {
                    @Override
                    public void rightClick() {
                        dismiss();
                    }
                };
                dialog.setDes("由于示例云驿司机APP属于企业办公服务性质软件，如果想注销账号请联系企业负责人，通过示例云驿后台进行账号的注销！");
                dialog.show();
                break;
        }
    }
}

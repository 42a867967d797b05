/*
 * Lets the user ask for an advance of money within limits read from the stored user info. initUI
 * reads both limits once, so onClick checks against the values fixed when the screen opened.
 * onClick parses the typed amount and compares it with those limits. Only an amount inside the
 * range is posted to the server. A 200 status clears the field and opens the record screen. Any
 * other status shows the server's message in a dialog. The record row opens the same record screen
 * without applying.
 */
package com.peltatra.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.bean.BaseBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.JumpUtils;
import com.peltatra.utils.UserUtils;
import com.peltatra.view.RemindDialog;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.EditTextWithDelete;

import java.util.HashMap;

public class ApplyMoneyActivity extends BaseActivity implements OnClickListener {

   private EditTextWithDelete et_money;
   private Button bt_apply;
   private TextView tv_remind;
   private LinearLayout ll_record;
   /**
    * Both limits start at 1 and are overwritten in initUI from the user info; max_apply also
    * becomes the input hint.
    */
   private float min_apply = 1f, max_apply = 1f;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_apply_money);
      initUI();
   }

   @Override
   protected void initUI() {
      tv_remind = findViewById(R.id.tv_remind);
      ll_record = findViewById(R.id.ll_record);
      ll_record.setOnClickListener(this);
      et_money = findViewById(R.id.et_money);
      bt_apply = findViewById(R.id.bt_apply);
      bt_apply.setOnClickListener(this);
      max_apply = UserUtils.getUserInfo().getCan_advance_amount();
      // Two decimals are always shown, so a limit of 1500 reads as 1500.00 in the hint.
      et_money.setHint("最多可预支" + String.format("%.2f", max_apply) + "元");
      min_apply = UserUtils.getUserInfo().getApply_amount_min();
      tv_remind.setText("*最低申请金额" + String.format("%.2f", min_apply) + "元");
   }

   @Override
   protected void initData() {

   }

   @Override
   public void onClick(View view) {
      switch (view.getId()) {
         case R.id.bt_apply:
            // Empty text and text that cannot be parsed get the same dialog; on a parse failure
            // the break leaves the switch, so no request is sent.
            if (TextUtils.isEmpty(et_money.getText().toString())) {
               showRemindDialog("请输入有效金额，再申请！");
            } else {
               float money;
               try {
                  money = Float.parseFloat(et_money.getText().toString());
               } catch (NumberFormatException e) {
                  showRemindDialog("请输入有效金额，再申请！");
                  break;
               }
               // The upper bound is checked first. With max 500 and min 100, an input of 600 shows
               // the over-limit dialog and clears the field, 50 shows the under-limit dialog, and
               // 300 is applied.
               if (money > max_apply) {
                  showRemindDialog("最多申请" + String.format("%.2f", max_apply) + "元，请重新输入！");
                  et_money.setText("");
               } else if (money < min_apply) {
                  showRemindDialog("最低申请" + String.format("%.2f", min_apply) + "元，请重新输入！");
                  et_money.setText("");
               } else {
                  // The parsed float is turned back into text, so a typed 300 is sent as 300.0.
                  apply(String.valueOf(money));
               }

            }
            break;
         case R.id.ll_record:
            JumpUtils.jumpToClass(context, ApplyRecordActivity.class);
            break;
      }
   }

   /**
    * A new dialog is built on every call, and its right button only dismisses it.
    */
   private void showRemindDialog(String msg) {
      RemindDialog dialog = new RemindDialog(context) {
         @Override
         public void rightClick() {
            dismiss();
         }
      };
      dialog.setDes(msg);
      dialog.show();
   }

   /**
    * 申请预支金额
    */
   private void apply(String money) {
      // The request body carries the single form field advance_amount, posted to
      // Interfaces.APPLY_MONEY.
      HashMap<String, String> params = new HashMap<String, String>();
      params.put("advance_amount", money);
      queue.add(new GsonRequest<BaseBean>(com.android.volley.Request.Method.POST, Interfaces.APPLY_MONEY, BaseBean.class, params,
            new Response.Listener<BaseBean>() {
               @Override
               public void onResponse(BaseBean response) {
                  // A null response is ignored, and status 200 is the only value treated as
                  // success.
                  if (response != null) {
                     if (response.getStatus() == 200) {
                        showToast("预支申请成功，等待财务确认打款！");
                        et_money.setText("");
                        JumpUtils.jumpToClass(context, ApplyRecordActivity.class);
                     } else {
                        showRemindDialog(response.getMsg());
                     }
                  }
               }
            }, new Response.ErrorListener() {

         @Override
         public void onErrorResponse(VolleyError error) {

         }
      }, context, true));
   }
}

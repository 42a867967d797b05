/*
 * Shows the signed-in user's authentication profile. onCreate binds every view, then initData
 * sends one GET request. Its success callback stores the payload in the data field and fills the
 * text fields, the sex radio buttons and the photo thumbnails. onClick reuses that same field:
 * each thumbnail opens a full-size dialog for its own URL, and the edit button passes the whole
 * bean to AuthActivity. Until a successful response arrives, data stays null and thumbnail taps
 * are ignored.
 */
package com.peltatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.bean.UserAuthInfoBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.UserUtils;
import com.velrerio.base.BaseActivity;
import com.velrerio.utils.ImageUtils;
import com.velrerio.view.ShowBigImageDialog;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_name;
    private TextView tv_insure_type;
    private RadioButton rb_sex_man;
    private RadioButton rb_sex_woman;
    private ImageView iv_card_f;
    private ImageView iv_card_b;
    private ImageView iv_bank;
    private ImageView iv_driver_card_f;
    private ImageView iv_work_card_f;
    private ImageView iv_reputation;
    private ImageView iv_edu;
    private ImageView iv_body;
    private TextView tv_address_now;
    private TextView tv_urgent_link;
    private TextView tv_card_num;
    private TextView tv_card;
    private TextView tv_bank;
    private TextView tv_bank_address;
    private TextView tv_file_num;
    private TextView tv_type;
    private TextView tv_driver_card_num;
    private TextView tv_work_card_num;
    private TextView tv_driver_card_end_time;
    private TextView tv_apply_time;
    private Button bt_edit;

    /**
     * The last successfully loaded profile. It is null until getUserData's callback runs, and it
     * is read later by onClick for both the full-size previews and the edit hand-off.
     */
    private UserAuthInfoBean.Data data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // initUI must run before initData, because the response callback writes straight into the
        // view fields that initUI assigns.
        initUI();
        initData();
    }

    @Override
    protected void initUI() {

        tv_driver_card_end_time = findViewById(R.id.tv_driver_card_end_time);
        bt_edit = findViewById(R.id.bt_edit);
        rb_sex_man = findViewById(R.id.rb_sex_man);
        rb_sex_woman = findViewById(R.id.rb_sex_woman);
        iv_card_f = findViewById(R.id.iv_card_f);
        iv_card_b = findViewById(R.id.iv_card_b);
        iv_bank = findViewById(R.id.iv_bank);
        iv_driver_card_f = findViewById(R.id.iv_driver_card_f);
        iv_work_card_f = findViewById(R.id.iv_work_card_f);
        iv_reputation = findViewById(R.id.iv_reputation);
        iv_edu = findViewById(R.id.iv_edu);
        iv_body = findViewById(R.id.iv_body);

        tv_name = findViewById(R.id.tv_name);
        tv_insure_type = findViewById(R.id.tv_insure_type);
        tv_address_now = findViewById(R.id.tv_address_now);
        tv_urgent_link = findViewById(R.id.tv_urgent_link);
        tv_card_num = findViewById(R.id.tv_card_num);
        tv_card = findViewById(R.id.tv_card);
        tv_bank = findViewById(R.id.tv_bank);
        tv_bank_address = findViewById(R.id.tv_bank_address);
        tv_file_num = findViewById(R.id.tv_file_num);
        tv_type = findViewById(R.id.tv_type);
        tv_driver_card_num = findViewById(R.id.tv_driver_card_num);
        tv_work_card_num = findViewById(R.id.tv_work_card_num);
        tv_apply_time = findViewById(R.id.tv_apply_time);

        // The edit button and all eight thumbnails share this activity as their listener, and
        // onClick tells them apart by view id.
        bt_edit.setOnClickListener(this);
        iv_card_f.setOnClickListener(this);
        iv_card_b.setOnClickListener(this);
        iv_bank.setOnClickListener(this);
        iv_driver_card_f.setOnClickListener(this);
        iv_work_card_f.setOnClickListener(this);
        iv_reputation.setOnClickListener(this);
        iv_edu.setOnClickListener(this);
        iv_body.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getUserData();
    }


    private void getUserData() {
        // queue and context are not declared here and come from BaseActivity. The request sends no
        // parameter map, and its callbacks run later, after onCreate has returned.
        queue.add(new GsonRequest<UserAuthInfoBean>(Request.Method.GET, Interfaces.GET_USER_AUTH_DATA, UserAuthInfoBean.class, null, new Response.Listener<UserAuthInfoBean>() {
            @Override
            public void onResponse(UserAuthInfoBean response) {
                if (response != null) {
                    // The code needs both a non-null payload and status 200. Any other status
                    // leaves data and the views as they were, and shows no message.
                    if (response.getData() != null && response.getStatus() == 200) {
                        data = response.getData();
                        setInfo(data);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, context, false));
    }


    /**
     * Copies each text value straight from the bean and starts an image load for each thumbnail
     * through ImageUtils. The only caller passes it a non-null bean.
     */
    private void setInfo(UserAuthInfoBean.Data data) {
        tv_name.setText(data.getReal_name());
        tv_insure_type.setText(data.getInsurance_name());
        tv_address_now.setText(data.getAddress_for_now());
        tv_urgent_link.setText(data.getUrgent_phone());
        tv_card_num.setText(data.getCitizen_cardid());
        tv_card.setText(data.getBank_card());
        tv_bank.setText(data.getBank());
        tv_bank_address.setText(data.getBank_address());
        tv_file_num.setText(data.getLicense_id());
        tv_type.setText(data.getLicense_type());
        tv_driver_card_num.setText(data.getLicense_no());
        tv_work_card_num.setText(data.getEmployment_no());
        tv_apply_time.setText(data.getAnnual_review_date());
        // Sex 0 checks the man button. Any other value, including unexpected codes, checks the
        // woman button.
        if (data.getSex() == 0) {
            rb_sex_man.setChecked(true);
        } else {
            rb_sex_woman.setChecked(true);
        }
        // An is_license_long_term value of 1 shows the fixed long-term label in place of a date.
        // Any other value shows getLicense_review_date as it is.
        tv_driver_card_end_time.setText(data.getIs_license_long_term() == 1 ? "长期" : data.getLicense_review_date());

        // Each thumbnail here loads the same URL that onClick previews for that view, so the two
        // mappings must be changed together.
        ImageUtils.loadImage(context, data.getHalf_body_photo(), iv_body);
        ImageUtils.loadImage(context, data.getCitizen_card_front(), iv_card_f);
        ImageUtils.loadImage(context, data.getCitizen_card_back(), iv_card_b);
        ImageUtils.loadImage(context, data.getBank_card_photo(), iv_bank);
        ImageUtils.loadImage(context, data.getLicense_card_front(), iv_driver_card_f);
        ImageUtils.loadImage(context, data.getEmployment_photo(), iv_work_card_f);
        ImageUtils.loadImage(context, data.getReputation_assessment_photo(), iv_reputation);
        ImageUtils.loadImage(context, data.getContinuing_education_photo(), iv_edu);

    }

    @Override
    public void onClick(View v) {
        // Image previews need the loaded data
        if (v.getId() != R.id.bt_edit && data == null) {
            // The edit button skips this guard, so it can open AuthActivity with a null "data"
            // extra before the profile has loaded.
            return;
        }
        switch (v.getId()) {
            case R.id.bt_edit:
                // The check reads UserUtils' stored user info, not the freshly fetched data. A
                // pass state of 20 shows the under-review toast and blocks editing.
                if (UserUtils.getUserInfo().getPass_state() == 20) {
                    showLongToast("正在审核中,暂时不支持修改！");
                    return;
                }
                // The bean travels as the "data" extra, so UserAuthInfoBean.Data must stay a type
                // that Intent.putExtra accepts, such as Serializable or Parcelable.
                startActivity(new Intent(context, AuthActivity.class).putExtra("data", data));
                break;

            case R.id.iv_card_f:
                // Every tap builds a new ShowBigImageDialog with the full-size URL matching the
                // thumbnail's view id. The other photo cases follow the same pattern.
                new ShowBigImageDialog(context).setImageUrl(data.getCitizen_card_front());
                break;
            case R.id.iv_card_b:
                new ShowBigImageDialog(context).setImageUrl(data.getCitizen_card_back());
                break;
            case R.id.iv_bank:
                new ShowBigImageDialog(context).setImageUrl(data.getBank_card_photo());
                break;
            case R.id.iv_driver_card_f:
                new ShowBigImageDialog(context).setImageUrl(data.getLicense_card_front());
                break;
            case R.id.iv_work_card_f:
                new ShowBigImageDialog(context).setImageUrl(data.getEmployment_photo());
                break;
            case R.id.iv_reputation:
                new ShowBigImageDialog(context).setImageUrl(data.getReputation_assessment_photo());
                break;
            case R.id.iv_edu:
                new ShowBigImageDialog(context).setImageUrl(data.getContinuing_education_photo());
                break;
            case R.id.iv_body:
                new ShowBigImageDialog(context).setImageUrl(data.getHalf_body_photo());
                break;
        }
    }
}

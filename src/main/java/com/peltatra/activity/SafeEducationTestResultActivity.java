/*
 * Shows the result of a safety-education exam using the score data passed in the launching intent.
 * initData compares the test score with the standard score, fills the text views and sets isPass.
 * The bottom button reads isPass to open either photo signing or a retake of the test, and the
 * record link opens the test history for the same id.
 */
package com.peltatra.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltatra.R;
import com.peltatra.bean.SafeEducationScoreBean;
import com.velrerio.base.BaseActivity;

/**
 * 安全教育考试结果页
 */
public class SafeEducationTestResultActivity extends BaseActivity {

    private TextView tv_record;
    private TextView tv_get;
    private TextView tv_standard;
    private TextView tv_des;
    private ImageView iv_flag;
    private Button bt_post;
    private String id;
    private SafeEducationScoreBean.Data data;
    /**
     * Set only in initData and read by the button listener, so the button's target depends on
     * initData having run.
     */
    private boolean isPass;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_education_result);
        // initUI must run before initData, because initData writes to the views that initUI looks
        // up.
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        tv_record = findViewById(R.id.tv_record);
        tv_get = findViewById(R.id.tv_get);
        tv_standard = findViewById(R.id.tv_standard);
        tv_des = findViewById(R.id.tv_des);
        iv_flag = findViewById(R.id.iv_flag);
        bt_post = findViewById(R.id.bt_post);

        bt_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result page closes before the next screen opens, so pressing back skips it.
                finish();
                if (isPass) {
                    startActivity(new Intent(context, PhotoSignActivity.class)
                            .putExtra("id", id));
                } else {
                    // The same id goes under the key train_id here but under id for photo signing.
                    startActivity(new Intent(context, SafeEducationTestActivity.class)
                            .putExtra("train_id", id));
                }
            }
        });
        tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, SafeEducationTestRecordActivity.class)
                        .putExtra("train_id", id));
            }
        });
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        // The intent must carry a result extra, since it is read without a null check.
        data = (SafeEducationScoreBean.Data) getIntent().getSerializableExtra("result");
        tv_get.setText("得分：" + data.getTest_score() + "分");
        tv_standard.setText("达标：" + data.getStandard_score() + "分");

        // A score equal to the standard counts as a pass: 60 against a standard of 60 goes to the
        // else branch.
        if (data.getTest_score() < data.getStandard_score()) {
            //不及格
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The sad face is set only on API 16 and later, where View.setBackground exists.
                iv_flag.setBackground(context.getResources().getDrawable(R.drawable.ic_sad_face));
            }
            bt_post.setText("去重新考试");
            tv_des.setText("抱歉，您考试成绩不合格，需要重新考试！");
            isPass = false;
        } else {
            tv_des.setText("恭喜您，考试成功合格，请去拍照签字确认！");
            isPass = true;
            // The record link is shown only on a pass; after a failure it keeps the visibility set
            // by the layout.
            tv_record.setVisibility(View.VISIBLE);
        }
    }
}

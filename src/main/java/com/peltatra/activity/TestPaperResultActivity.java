/*
 * Shows the result of a quiz attempt from the "errorList", "all" and "imgList" intent extras, with
 * the attempt number kept in SharedPreferences under "TestPagerCounts". If any answer was wrong,
 * it shows the right and wrong counts, a sad icon and a re-read button. That button opens a dialog
 * with a web page, and confirming it restarts TestPaperActivity with only the wrong questions and
 * stores the incremented counter. With no wrong answers, the counter is reset to 1 and the button
 * forwards the count and images to SignActivity.
 */
package com.peltatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltatra.R;
import com.peltatra.bean.TestPagerBean;
import com.peltatra.utils.SharedPreferencesUtils;
import com.velrerio.base.BaseActivity;
import com.velrerio.base.BaseDialog;
import com.velrerio.utils.BaseUtils;
import com.velrerio.view.BaseWebView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * content：test result page
 */
public class TestPaperResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_des;
    private Button bt_post;
    /**
     * Total number of questions; the right-answer count shown is this minus the size of errorList.
     */
    private int all;
    //second
    private boolean isSecond;
    /**
     * Replaced in initData by the "errorList" intent extra; its size decides which branch the
     * screen takes.
     */
    private List<TestPagerBean.Lists> errorList = new ArrayList<>();
    //flag
    private ImageView iv_flag;
    /**
     * Web view height for the dialog, set to three fifths of the screen height.
     */
    private int height;
    private ArrayList<String> imgList = new ArrayList<>();
    /**
     * Attempt number read from the "TestPagerCounts" preference, default 1.
     */
    private int counts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_paper_result);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        iv_flag = findViewById(R.id.iv_flag);
        tv_des = findViewById(R.id.tv_des);
        bt_post = findViewById(R.id.bt_post);
        bt_post.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Multiplying before dividing keeps integer precision: a 1920 px screen gives 5760 / 5 =
        // 1152.
        height = BaseUtils.getScreenHeight(context) * 3 / 5;
        errorList = (List<TestPagerBean.Lists>) getIntent().getSerializableExtra("errorList");
        all = getIntent().getIntExtra("all", 0);
        counts = (int) SharedPreferencesUtils.get("TestPagerCounts", 1);
        // Only replaced when the extra is present, so the empty list is forwarded otherwise.
        if (getIntent().getStringArrayListExtra("imgList") != null) {
            imgList = getIntent().getStringArrayListExtra("imgList");
        }
        // Example: all = 10 with 3 wrong and counts = 1 gives "对了7道，错了3道" and asks for attempt 2.
        if (errorList.size() > 0) {
            tv_des.setText("很遗憾，本次答题您对了" + (all - errorList.size()) + "道" + "，错了" + errorList.size() + "道" + "，需要再次查阅会议内容进行第" + (counts + 1) + "次答题");
            iv_flag.setBackgroundResource(R.drawable.ic_sad_face);
            bt_post.setText("再次阅读会议");
            isSecond = true;
        } else {
            // Passing resets the stored counter for the next quiz, but the counts field keeps the
            // value read above, and that value is sent to SignActivity.
            SharedPreferencesUtils.set("TestPagerCounts", 1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_post) {//再次提交或者再次答题
            // isSecond is true only when there were wrong answers.
            if (isSecond) {//再次答对错题
                showMeetingDialog();
            } else {//直接提交
                Intent intent = new Intent(context, SignActivity.class);
                intent.putExtra("TestPagerCounts", counts);
                intent.putExtra("imgList", imgList);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * 会议详情对话框
     */
    private void showMeetingDialog() {
        final BaseDialog dialog = new BaseDialog(context);
        View view = View.inflate(context, R.layout.dialog_meeting, null);
        dialog.setContentView(view);
        dialog.show();
        BaseWebView web_view = view.findViewById(R.id.web_view);
        // The page address comes from the stored "meeting_url" preference.
        web_view.loadUrl((String) SharedPreferencesUtils.get("meeting_url", ""));
        // Fixes the web view height to the precomputed value so the dialog does not fill the
        // screen.
        web_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        TextView tv_left = view.findViewById(R.id.tv_left);
        TextView tv_right = view.findViewById(R.id.tv_right);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TestPaperActivity.class);
                // Only the wrong questions are passed on, and "isSecond" marks the retry.
                intent.putExtra("errorList", (Serializable) errorList);
                intent.putExtra("isSecond", true);
                intent.putExtra("imgList", imgList);
                startActivity(intent);
                finish();
                // The incremented count is saved so the next result page reads the new attempt
                // number; finish() only schedules the close, so these lines still run.
                counts++;
                SharedPreferencesUtils.set("TestPagerCounts", counts);
                dialog.dismiss();
            }
        });
    }
}

/*
 * Runs a quiz for one training. It downloads the questions for train_id, shows them one at a time,
 * grades each answer when the post button is tapped, and submits every selection after the last
 * question. testList, index and all are shared across the callbacks. getData fills testList and
 * all, and checkItem edits the check flags of the current question's options. onClick grades the
 * current question, and showRemind shows a verdict dialog, then either advances index or calls
 * postData. A successful submission opens the result screen and finishes this one.
 */
package com.peltatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.adapter.EducationTestPaperListAdapter;
import com.peltatra.bean.EducationTestBean;
import com.peltatra.bean.SafeEducationScoreBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.view.BaseDialog;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SafeEducationTestActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_index, tv_all, tv_des;
    private ListViewForScrollView listView;
    private EducationTestPaperListAdapter testPaperListAdapter;
    private Button bt_post;
    private List<EducationTestBean.ListItem> testList = new ArrayList<>();
    private List<EducationTestBean.ListItem> errorList = new ArrayList<>();
    /**
     * index is the zero-based position of the question on screen. all is the question count from
     * the last successful getData, so index + 1 == all marks the last question.
     */
    private int index = 0, all = 0;
    private String train_id = "";
    /**
     * Holds the latest verdict dialog so the submit error handler can dismiss it.
     */
    private BaseDialog postDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_paper);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        tv_index = (TextView) findViewById(R.id.tv_index);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_des = (TextView) findViewById(R.id.tv_des);
        bt_post = (Button) findViewById(R.id.bt_post);
        listView = (ListViewForScrollView) findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks only change which options are selected. Grading waits for the post
                // button.
                checkItem(position);
            }
        });
        testPaperListAdapter = new EducationTestPaperListAdapter(context);
        listView.setAdapter(testPaperListAdapter);
        bt_post.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        train_id = getIntent().getStringExtra("train_id");
        getData();
    }

    /**
     * Redraws the header, prompt and options for testList[index]. The prompt gets a single-choice
     * suffix for type 1 and a multiple-choice suffix for any other type, followed by the score.
     * Any exception is printed and swallowed.
     */
    private void nextTest() {
        try {
            // tv_index shows a one-based number, so index 2 shows 3.
            tv_index.setText("" + (index + 1));
            tv_des.setText(testList.get(index).getQuestion_title() + (testList.get(index)
                    .getQuestion_type() == 1 ? "(单选)" : "(多选)") + testList.get(index).getQuestion_score() + "分");
            testPaperListAdapter.setData(testList.get(index).getOption(), testList.get
                    (index).getQuestion_type());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a right or wrong verdict and schedules the next step. On the last question it calls
     * postData after 500 ms without dismissing the dialog, so the dialog stays up during
     * submission. Otherwise it dismisses the dialog after 1000 ms, advances index and redraws.
     */
    private void showRemind(boolean isRight) {
        final BaseDialog dialog = new BaseDialog(context);
        View view = View.inflate(context, R.layout.dialog_test_paper, null);
        dialog.setContentView(view);
        dialog.show();
        postDialog = dialog;
        TextView tv_des = (TextView) view.findViewById(R.id.tv_des);
        ImageView iv_flag = (ImageView) view.findViewById(R.id.iv_flag);

        if (isRight) {
            if (index + 1 == all) {
                tv_des.setText("回答正确，正在提交试卷！");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        postData();
                    }
                }, 500);
            } else {
                tv_des.setText("回答正确，进入下一题");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        index = index + 1;
                        nextTest();
                    }
                }, 1000);
            }
            iv_flag.setBackgroundResource(R.drawable.ic_right);
        } else {
            if (index + 1 == all) {
                tv_des.setText("回答错误，正在提交试卷！");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        postData();
                    }
                }, 500);
            } else {
                tv_des.setText("回答错误，进入下一题");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        index = index + 1;
                        nextTest();
                    }
                }, 1000);
            }
            iv_flag.setBackgroundResource(R.drawable.ic_delete);
            // Runs before the delayed runnable advances index, so the question just answered is
            // the one recorded.
            errorList.add(testList.get(index));
        }
    }

    /**
     * Type 1 acts as single choice: every option is cleared and only the tapped one is set. Type 2
     * toggles the tapped option so several can be chosen. Other types ignore taps.
     * notifyDataSetChanged then redraws the list from the updated flags.
     */
    private void checkItem(int position) {
        if (testList.get(index).getQuestion_type() == 1) {
            for (int l = 0; l < testList.get(index).getOption().size(); l++) {
                testList.get(index).getOption().get(l).setCheck(false);
            }
            testList.get(index).getOption().get(position).setCheck(true);
            testPaperListAdapter.notifyDataSetChanged();
        } else if (testList.get(index).getQuestion_type() == 2) {
            if (testList.get(index).getOption().get(position).isCheck()) {
                testList.get(index).getOption().get(position).setCheck(false);
            } else {
                testList.get(index).getOption().get(position).setCheck(true);
            }
            testPaperListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_post) {
            // Ignores taps before the questions arrive, or when the server sent none.
            if (testList.isEmpty()) {
                return;
            }
            // At least one option must be checked before grading.
            boolean isCheck = false;
            for (int k = 0; k < testList.get(index).getOption().size(); k++) {
                if (testList.get(index).getOption().get(k).isCheck()) {
                    isCheck = true;
                    break;
                }
            }
            if (!isCheck) {
                showToast("请选择答案！");
                return;
            }
            // The answer counts as right only when every option with is_right == 1 is checked and
            // no other option is. Say A is right and B is wrong: A checked and B unchecked gives
            // true. A and B both checked reaches B and breaks with false. A unchecked breaks with
            // false at A, before any later option is looked at.
            boolean isRight = false;
            for (int i = 0; i < testList.get(index).getOption().size(); i++) {
                if (testList.get(index).getOption().get(i).getIs_right() == 1) {
                    if (testList.get(index).getOption().get(i).isCheck()) {
                        isRight = true;
                    } else {
                        isRight = false;
                        break;
                    }
                } else {
                    if (testList.get(index).getOption().get(i).isCheck()) {
                        isRight = false;
                        break;
                    }
                }
            }
            showRemind(isRight);
        }
    }


    /**
     * Fetches the paper for train_id. On status 200 it sets all and replaces testList with the
     * server list, then draws question 0 inline the same way nextTest does, leaving index at 0.
     * Any other status shows the server message, and a null body is ignored.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("train_id", train_id);
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.SAFE_EDUCATION_TEST, EducationTestBean.class, map, new Response.Listener<EducationTestBean>() {
            @Override
            public void onResponse(EducationTestBean data) {
                if (data != null) {
                    if (data.getStatus() == 200 && data.getData() != null) {
                        // all is set before the empty check, so an empty paper shows 0 and the
                        // post button then returns early.
                        all = data.getData().getList().size();
                        tv_all.setText(all + "");
                        testList = data.getData().getList();
                        if (!testList.isEmpty()) {
                            tv_des.setText(testList.get(0).getQuestion_title() + (testList.get(0)
                                    .getQuestion_type() == 1 ? "(单选)" : "(多选)") + testList.get(0).getQuestion_score() + "分");
                            testPaperListAdapter.setData(testList.get(0).getOption(), testList.get(0).getQuestion_type());
                        }
                    } else {
                        showToast(data.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showToast("网络异常，请稍后重试！");
            }
        }, context, false));
    }

    /**
     * Submits every question as indexed form fields option[i][...]. Each entry sends the question
     * id, the selected option ids, the correct option ids and the question's score.
     */
    private void postData() {
        Map<String, String> map = new HashMap<>();
        map.put("train_id", train_id);
        for (int i = 0; i < testList.size(); i++) {
            map.put("option[" + i + "][id]", testList.get(i).getQuestion_id());
            List<String> rAnswers = new ArrayList<>();
            List<String> dAnswers = new ArrayList<>();
            for (int j = 0; j < testList.get(i).getOption().size(); j++) {
                if (testList.get(i).getOption().get(j).isCheck()) {
                    rAnswers.add(testList.get(i).getOption().get(j).getId());
                }
                if (testList.get(i).getOption().get(j).getIs_right() == 1) {
                    dAnswers.add(testList.get(i).getOption().get(j).getId());
                }
            }
            // List.toString gives [3, 5], and stripping the brackets sends 3, 5 with a comma and
            // space. An empty selection sends an empty string.
            map.put("option[" + i + "][driver_answer_id]", rAnswers.toString().replace("[", "").replace
                    ("]", ""));
            map.put("option[" + i + "][right_answer_id]", dAnswers.toString().replace("[", "").replace
                    ("]", ""));
            map.put("option[" + i + "][question_score]", testList.get(i).getQuestion_score());
        }
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.SAFE_EDUCATION_TEST_POST, SafeEducationScoreBean.class, map, new Response.Listener<SafeEducationScoreBean>() {
            @Override
            public void onResponse(SafeEducationScoreBean data) {
                if (data != null) {
                    if (data.getStatus() == 200) {
                        startActivity(new Intent(context, SafeEducationTestResultActivity
                                .class).putExtra("result", data.getData()).putExtra("id", train_id));
                        finish();
                    } else {
                        showToast(data.getMsg());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // postDialog may be the last verdict dialog, still open. Dismissing it lets the
                // user tap post again, which, with index still on the last question, calls
                // postData once more.
                if (postDialog != null) {
                    postDialog.dismiss();
                }
                showToast("提交失败，请重新提交！");
            }
        }, context, false));
    }
}

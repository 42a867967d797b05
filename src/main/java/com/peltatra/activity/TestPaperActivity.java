/*
 * Runs a quiz one question at a time. The first pass loads questions for the stored meeting_id
 * from the server. A second pass, flagged by isSecond, replays the questions passed in as
 * errorList with every choice cleared. Tapping an option updates its check through checkItem. The
 * post button grades the current question, and showRemind shows a one-second verdict, records
 * wrong answers, then advances index and calls nextTest. When index reaches all, the wrong
 * answers, the total and imgList go to TestPaperResultActivity and this screen finishes.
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
import com.peltatra.adapter.TestPaperListAdapter;
import com.peltatra.bean.TestPagerBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.SharedPreferencesUtils;
import com.peltatra.view.BaseDialog;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.ListViewForScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestPaperActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_index, tv_all, tv_des;
    private ListViewForScrollView listView;
    private Button bt_post;
    private TestPaperListAdapter testPaperListAdapter;
    private List<TestPagerBean.Lists> testList = new ArrayList<>();
    private List<TestPagerBean.Lists> errorList = new ArrayList<>();
    private ArrayList<String> imgList = new ArrayList<>();
    /**
     * index is the zero-based position of the question on screen and all is the question count;
     * index equal to all means the quiz is finished.
     */
    private int index = 0, all = 0;
    private boolean isSecond;
    private String meetingId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_paper);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        tv_index = findViewById(R.id.tv_index);
        tv_all = findViewById(R.id.tv_all);
        tv_des = findViewById(R.id.tv_des);
        bt_post = findViewById(R.id.bt_post);
        listView = findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                checkItem(position);
            }
        });
        testPaperListAdapter = new TestPaperListAdapter(context);
        listView.setAdapter(testPaperListAdapter);
        bt_post.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        meetingId = (String) SharedPreferencesUtils.get("meeting_id", "");
        isSecond = getIntent().getBooleanExtra("isSecond", false);
        // imgList is not used by the quiz itself; it is only passed on to the result screen.
        if (getIntent().getStringArrayListExtra("imgList") != null)
            imgList = getIntent().getStringArrayListExtra("imgList");
        if (isSecond) {
            //第二次答题
            testList.addAll((Collection<TestPagerBean.Lists>) getIntent().getSerializableExtra("errorList"));
            for (int i = 0; i < testList.size(); i++) {
                for (int j = 0; j < testList.get(i).getOption().size(); j++) {
                    testList.get(i).getOption().get(j).setCheck(false);
                }
            }
            all = testList.size();
            tv_all.setText(all + "");
            tv_des.setText(testList.get(0).getTitle() + (testList.get(0).getType() == 1 ? "(单选)" : "(多选)"));
            testPaperListAdapter.setData(testList.get(0).getOption(), testList.get(0).getType());
        } else {
            //第一次答题
            getData();
        }
    }

    private void nextTest() {
        try {
            // Reached from showRemind after index++. With 5 questions, answering the fifth makes
            // index 5, equal to all, which opens the results instead of a sixth question.
            if (index == all) {
                //进入结果界面
                Intent intent = new Intent(context, TestPaperResultActivity.class);
                intent.putExtra("errorList", (Serializable) errorList);
                intent.putExtra("all", all);
                intent.putExtra("imgList", imgList);
                startActivity(intent);
                finish();
            } else {
                // The counter is shown one-based, so index 0 displays as 1.
                tv_index.setText((index + 1) + "");
                tv_des.setText(testList.get(index).getTitle() + (testList.get(index).getType() == 1 ? "(单选)" : "(多选)"));
                testPaperListAdapter.setData(testList.get(index).getOption(), testList.get(index).getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showRemind(boolean isRight) {
        final BaseDialog dialog = new BaseDialog(context);
        View view = View.inflate(context, R.layout.dialog_test_paper, null);
        dialog.setContentView(view);
        dialog.show();
        TextView tv_des = view.findViewById(R.id.tv_des);
        ImageView iv_flag = view.findViewById(R.id.iv_flag);
        if (isRight) {
            // index has not advanced yet, so index + 1 == all means the question just answered is
            // the last one, matching what nextTest will do.
            if (index + 1 == all) {
                tv_des.setText("回答正确，进入结果展示");
            } else {
                tv_des.setText("回答正确，进入下一题");
            }
            iv_flag.setBackgroundResource(R.drawable.ic_right);
        } else {
            if (index + 1 == all) {
                tv_des.setText("回答错误，进入结果展示");
            } else {
                tv_des.setText("回答错误，进入下一题");
            }
            iv_flag.setBackgroundResource(R.drawable.ic_delete);
            // The wrong question is recorded before index advances, while it still points at that
            // question.
            errorList.add(testList.get(index));
        }
        // The one-second delay keeps the verdict visible; index advances and the next question
        // loads only when it ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                index++;
                nextTest();
            }
        }, 1000);
    }

    private void checkItem(int position) {
        // Type 1 allows one choice, so the other checks are cleared first; type 2 toggles the
        // tapped option; taps on any other type are ignored.
        if (testList.get(index).getType() == 1) {
            for (int i = 0; i < testList.get(index).getOption().size(); i++) {
                testList.get(index).getOption().get(i).setCheck(false);
            }
            testList.get(index).getOption().get(position).setCheck(true);
            testPaperListAdapter.notifyDataSetChanged();
        } else if (testList.get(index).getType() == 2) {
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
            // Ignores the button until questions have arrived.
            if (testList.isEmpty()) return;
            boolean isSelect = false;
            for (int i = 0; i < testList.get(index).getOption().size(); i++) {
                if (testList.get(index).getOption().get(i).isCheck()) {
                    isSelect = true;
                    break;
                }
            }
            if (!isSelect) {
                showToast("请选择答案！");
                return;
            }

            boolean isRight = false;
            // An answer is right only when every option with is_right 1 is checked and no other
            // option is. If A and C are right, checking A and C gives true, while checking only A,
            // or A, B and C, gives false.
            for (int j = 0; j < testList.get(index).getOption().size(); j++) {
                if (testList.get(index).getOption().get(j).getIs_right() == 1) {
                    if (testList.get(index).getOption().get(j).isCheck()) {
                        isRight = true;
                    } else {
                        isRight = false;
                        break;
                    }
                } else {
                    if (testList.get(index).getOption().get(j).isCheck()) {
                        isRight = false;
                        break;
                    }
                }
            }
            showRemind(isRight);
        }
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        // Sends the stored meeting_id, or an empty string if none is stored.
        map.put("id", meetingId);
        queue.add(new GsonRequest<TestPagerBean>(Request.Method.POST,
                Interfaces.TEST_PAPER_LIST,
                TestPagerBean.class,
                map,
                new Response.Listener<TestPagerBean>() {
                    @Override
                    public void onResponse(TestPagerBean response) {
                        if (response != null) {
                            if (response.getStatus() == 200 && response.getData() != null) {
                                // The server list replaces testList. An empty list leaves the
                                // question area blank, and the post button then does nothing.
                                all = response.getData().getList().size();
                                tv_all.setText(all + "");
                                testList = response.getData().getList();
                                if (!testList.isEmpty()) {
                                    tv_des.setText(testList.get(0).getTitle() + (testList.get(0).getType() == 1 ? "(单选)" : "(多选)"));
                                    testPaperListAdapter.setData(testList.get(0).getOption(), testList.get(0).getType());
                                }
                            } else {
                                // Also reached when the status is 200 but data is null.
                                showToast(response.getMsg());
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                },
                context, false));
    }
}

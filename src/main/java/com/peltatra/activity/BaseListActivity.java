/*
 * Picks one item from a list passed in the "data" extra and hands it back to the caller. Typing in
 * the name box filters the list by substring match. The side letter bar scrolls to the row the
 * adapter indexes under the touched letter. Clicking an item returns it under "data" with result
 * code 0 and finishes the screen.
 */
package com.peltatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.peltatra.R;
import com.peltatra.adapter.BaseListAdapter;
import com.peltatra.bean.BaseListBean;
import com.velrerio.base.BaseActivity;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.CharView;
import com.velrerio.view.EditTextWithDelete;

import java.util.ArrayList;

public class BaseListActivity extends BaseActivity implements BaseListAdapter.OnItemClickListener {
    private EditTextWithDelete et_name;
    private BaseRecyclerView recycler_view;
    private BaseListAdapter baseListAdapter;
    private CharView charView;
    /**
     * The full list from the intent; filtering reads it but never changes it.
     */
    private ArrayList<BaseListBean> baseListBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_list);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        charView = findViewById(R.id.char_view);
        et_name = (EditTextWithDelete) findViewById(R.id.et_name);
        recycler_view = (BaseRecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(context));
        baseListAdapter = new BaseListAdapter(context, this);
        recycler_view.setAdapter(baseListAdapter);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filtering runs on every change, including deleting back to an empty box, which
                // restores the full list.
                setData(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        charView.setOnSlidingListener(new CharView.OnSlidingListener() {
            @Override
            public void sliding(String char_point) {
                // A letter with no entry in alphaIndexer is ignored, and so is a stored position
                // of -1.
                if (baseListAdapter.alphaIndexer.get(char_point) != null) {
                    int position = baseListAdapter.alphaIndexer.get(char_point);
                    if (position != -1) {
                        // scrollToPosition only brings the row into view; the following call with
                        // offset 0 pins it to the top edge.
                        recycler_view.scrollToPosition(position);
                        ((LinearLayoutManager) recycler_view.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Without the extra, the adapter is left empty.
        baseListBeans = (ArrayList<BaseListBean>) getIntent().getSerializableExtra("data");
        if (baseListBeans != null) {
            baseListAdapter.setData(baseListBeans);
        }
    }

    /**
     * One reusable buffer for filtered results; it is cleared before each filter pass and passed
     * to the adapter each time.
     */
    private ArrayList<BaseListBean> newBaseListBeans = new ArrayList<>();

    /**
     * The match is a case-sensitive contains check. With names Beijing, Nanjing and Shanghai, the
     * input "jing" keeps the first two and "Jing" keeps none.
     */
    private void setData(String content) {
        if (content.length() == 0) {
            // cleanData runs before every setData, so each pass starts from an emptied adapter.
            baseListAdapter.cleanData();
            baseListAdapter.setData(baseListBeans);
        } else {
            newBaseListBeans.clear();
            for (int i = 0; i < baseListBeans.size(); i++) {
                if (baseListBeans.get(i).getName().contains(content)) {
                    newBaseListBeans.add(baseListBeans.get(i));
                }
            }
            baseListAdapter.cleanData();
            baseListAdapter.setData(newBaseListBeans);
        }
    }


    @Override
    public void itemClick(BaseListBean baseListBean) {
        Intent intent = new Intent();
        intent.putExtra("data", baseListBean);
        setResult(0, intent);
        finish();
    }
}

/*
 * Lets the user pick a container type and a count of one or two, then hands them back to the
 * caller in a BoxInfoBean. The type list comes from the launching intent's "boxes" extra. Tapping
 * the type row opens a searchable list dialog. Picking an entry stores its id, shows its name,
 * saves it through BaseDataUtils under "box", and shows or hides the second radio button. The set
 * button stays blocked until an id is chosen, then returns the bean in the "data" extra with
 * result code 1.
 */
package com.peltatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.peltatra.R;
import com.peltatra.adapter.BaseListAdapter;
import com.peltatra.bean.BaseListBean;
import com.peltatra.bean.BoxInfoBean;
import com.peltatra.utils.BaseDataUtils;
import com.velrerio.base.BaseActivity;
import com.velrerio.base.BaseDialog;
import com.velrerio.view.BaseRecyclerView;
import com.velrerio.view.EditTextWithDelete;

import java.util.ArrayList;

public class AddBoxActivity extends BaseActivity implements View.OnClickListener {
    private BaseListAdapter baseListAdapter;
    private String boxId;
    private Button bt_set;
    private BaseDialog dialog;
    private LinearLayout ll_assign;
    private LinearLayout ll_box_type;
    private RadioButton rb_1;
    private RadioButton rb_2;
    private RadioGroup rg_box;
    private TextView tv_box_type;
    private TextView tv_remind;
    /**
     * Starts at 1 and changes only through the radio group listener, so it is sent as 1 if the
     * group is never touched.
     */
    private int count = 1;
    /**
     * Replaced wholesale by the intent extra in initData, so this empty list only lasts until
     * then.
     */
    private ArrayList<BaseListBean> boxTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_box);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        this.rg_box = (RadioGroup) findViewById(R.id.rg_box);
        this.rb_1 = (RadioButton) findViewById(R.id.rb_1);
        this.rb_2 = (RadioButton) findViewById(R.id.rb_2);
        Button button = (Button) findViewById(R.id.bt_set);
        this.bt_set = button;
        this.tv_remind = (TextView) findViewById(R.id.tv_remind);
        this.tv_box_type = (TextView) findViewById(R.id.tv_box_type);
        this.ll_box_type = (LinearLayout) findViewById(R.id.ll_box_type);
        this.ll_box_type.setOnClickListener(this);
        button.setOnClickListener(this);
        // Reads the group's checked id rather than the argument; any id other than rb_1, including
        // -1 after a clear, sets count to 2.
        this.rg_box.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (radioGroup.getCheckedRadioButtonId() == R.id.rb_1) {
                    AddBoxActivity.this.count = 1;
                } else {
                    AddBoxActivity.this.count = 2;
                }
            }
        });
    }

    @Override
    protected void initData() {
        this.boxTypes = (ArrayList) getIntent().getSerializableExtra("boxes");
    }

    /**
     * Builds the dialog, adapter and search watcher only on the first call; later calls just
     * reload the full list and show it. The watcher filters the list passed on that first call.
     */
    private void showListDialog(final ArrayList<BaseListBean> list) {
        if (this.dialog == null) {
            this.dialog = new BaseDialog(this.context);
            View inflate = View.inflate(this.context, R.layout.dialog_list, null);
            this.dialog.setContentView(inflate);
            ((Button) inflate.findViewById(R.id.bt_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddBoxActivity.this.dialog.dismiss();
                }
            });
            BaseRecyclerView baseRecyclerView = (BaseRecyclerView) inflate.findViewById(R.id.list);
            baseRecyclerView.setLayoutManager(new LinearLayoutManager(this.context));
            this.baseListAdapter = new BaseListAdapter(this.context, new BaseListAdapter.OnItemClickListener() {
                @Override
                public void itemClick(BaseListBean baseListBean) {
                    AddBoxActivity.this.dialog.dismiss();
                    AddBoxActivity.this.tv_box_type.setText(baseListBean.getName());
                    AddBoxActivity.this.boxId = baseListBean.getId();
                    BaseDataUtils.addBaseDatas("box", AddBoxActivity.this.boxId, baseListBean.getName());
                    // Names containing "20" make rb_2 visible (0 is View.VISIBLE) and leave the
                    // current count alone. Any other name checks rb_1, which sets count to 1
                    // through the listener, then hides rb_2 (8 is View.GONE).
                    if (baseListBean.getName().contains("20")) {
                        AddBoxActivity.this.rb_2.setVisibility(0);
                        return;
                    }
                    AddBoxActivity.this.rb_1.setChecked(true);
                    AddBoxActivity.this.rb_2.setVisibility(8);
                }
            });
            baseRecyclerView.setAdapter(this.baseListAdapter);
            // Heads the list with the entries BaseDataUtils holds under "box", the same key
            // itemClick writes to.
            this.baseListAdapter.setHeadLabel("box", BaseDataUtils.getDatas("box"));
            ((EditTextWithDelete) inflate.findViewById(R.id.et_key)).addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    ArrayList arrayList = new ArrayList();
                    String charSequence2 = charSequence.toString();
                    // An empty query restores the full list. Otherwise names are matched by
                    // case-sensitive substring in their original order, so typing "40" keeps every
                    // name containing "40".
                    if (charSequence2.equals("")) {
                        AddBoxActivity.this.baseListAdapter.cleanData();
                        AddBoxActivity.this.baseListAdapter.setData(list);
                        return;
                    }
                    for (int i4 = 0; i4 < list.size(); i4++) {
                        if (((BaseListBean) list.get(i4)).getName().contains(charSequence2)) {
                            arrayList.add(list.get(i4));
                        }
                    }
                    AddBoxActivity.this.baseListAdapter.cleanData();
                    AddBoxActivity.this.baseListAdapter.setData(arrayList);
                }
            });
        }
        // Resets the adapter to the full list on every open; the search field's text is not
        // cleared here.
        this.baseListAdapter.cleanData();
        this.baseListAdapter.setData(list);
        this.dialog.show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.bt_set) {
            if (id == R.id.ll_box_type) {
                showListDialog(this.boxTypes);
            }
        } else if (TextUtils.isEmpty(this.boxId)) {
            showToast("请选择箱柜类型！");
        } else {
            BoxInfoBean boxInfoBean = new BoxInfoBean();
            boxInfoBean.setContainer_type(this.boxId);
            boxInfoBean.setContainer_num(this.count);
            Intent intent = new Intent();
            intent.putExtra("data", boxInfoBean);
            // Result code 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK, so the caller has to
            // compare against 1.
            setResult(1, intent);
            finish();
        }
    }
}

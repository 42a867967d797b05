package com.peltatra.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.adapter.SortAdapter;
import com.peltatra.bean.BaseBean;
import com.peltatra.bean.ContactSortModel;
import com.peltatra.bean.DriverBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.JumpUtils;
import com.peltatra.utils.UserUtils;
import com.velrerio.base.BaseActivity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

/**
 * Contacts sorted by the first letter of their names. A tap opens a private chat. With extra
 * "group" it picks members instead: a new group (userList holds the creator), or with "group_id"
 * members to add (userList holds the members, shown as already chosen) or, with "isDelete", members
 * of userList to remove.
 */
public class ChatContactsListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SortAdapter.OnCheckListener {

    /**
     * The first characters (GB2312 order) of each pinyin initial; I, U and V begin no syllable.
     */
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final String BOUNDS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";

    private ListView list;
    private Button bt_group, bt_post;
    private SortAdapter sortAdapter;
    private ArrayList<ContactSortModel> models = new ArrayList<>();
    private ArrayList<DriverBean.Item> userList;
    private boolean isGroup, isDelete;
    private String groupId;
    private int checked;
    private Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_contacts);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        list = findViewById(R.id.list);
        bt_group = findViewById(R.id.bt_group);
        bt_post = findViewById(R.id.bt_post);
        list.setOnItemClickListener(this);
        bt_group.setOnClickListener(this);
        bt_post.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        isGroup = getIntent().getBooleanExtra("group", false);
        isDelete = getIntent().getBooleanExtra("isDelete", false);
        groupId = getIntent().getStringExtra("group_id");
        userList = (ArrayList<DriverBean.Item>) getIntent().getSerializableExtra("userList");
        sortAdapter = new SortAdapter(context, models, isGroup, this);
        list.setAdapter(sortAdapter);
        bt_group.setVisibility(isGroup ? View.GONE : View.VISIBLE);
        bt_post.setVisibility(isGroup ? View.VISIBLE : View.GONE);
        actionBar.setTitle(isDelete ? "删除成员" : isGroup ? "选择成员" : "联系人");
        if (isDelete) {
            setData(userList);
            return;
        }
        queue.add(new GsonRequest<>(Request.Method.POST, Interfaces.GET_ALL_RONGYUN_LIST, DriverBean.class, null, new Response.Listener<DriverBean>() {
            @Override
            public void onResponse(DriverBean response) {
                if (response != null && response.getStatus() == 200 && response.getData() != null) {
                    setData(response.getData().getList());
                } else if (response != null) {
                    showToast(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, context, true));
    }

    /**
     * The driver is left out, except where shown as already in the group.
     */
    private void setData(ArrayList<DriverBean.Item> items) {
        String uid = UserUtils.getUserInfo().getUid();
        models.clear();
        for (DriverBean.Item item : items) {
            boolean inGroup = false;
            if (!isDelete && userList != null) {
                for (DriverBean.Item user : userList) {
                    inGroup |= user.getUid().equals(item.getUid());
                }
            }
            if (item.getUid().equals(uid) && !inGroup) {
                continue;
            }
            ContactSortModel model = new ContactSortModel();
            model.setId(item.getUid());
            model.setName(item.getReal_name());
            model.setHead(item.getAvatar());
            model.setSortLetters(getLetter(item.getReal_name()));
            model.setHadGroup(inGroup);
            models.add(model);
        }
        // By letter with "#" last, then by name.
        Collections.sort(models, new Comparator<ContactSortModel>() {
            @Override
            public int compare(ContactSortModel a, ContactSortModel b) {
                int letter = a.getSortLetters().replace('#', '~').compareTo(b.getSortLetters().replace('#', '~'));
                return letter != 0 ? letter : collator.compare(a.getName(), b.getName());
            }
        });
        sortAdapter.updateListView(models);
    }

    /**
     * "A" to "Z" for a name beginning with a Latin letter or a Chinese character, else "#".
     */
    private String getLetter(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        String first = name.substring(0, 1).toUpperCase();
        char c = first.charAt(0);
        if (c >= 'A' && c <= 'Z') {
            return first;
        }
        if (c >= '\u4e00' && c <= '\u9fa5') {
            for (int i = BOUNDS.length() - 1; i >= 0; i--) {
                if (collator.compare(first, BOUNDS.substring(i, i + 1)) >= 0) {
                    return LETTERS.substring(i, i + 1);
                }
            }
        }
        return "#";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isGroup) {
            RouteUtils.routeToConversationActivity(context, Conversation.ConversationType.PRIVATE, models.get(position).getId());
        }
    }

    @Override
    public void check(int type, ContactSortModel bean) {
        checked += type == 0 ? 1 : -1;
        bt_post.setText("确定(" + checked + ")");
    }

    @Override
    public void onClick(View v) {
        if (v == bt_group) {
            JumpUtils.jumpToClass(context, ChatGroupListActivity.class);
            return;
        }
        ArrayList<String> uids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (ContactSortModel model : models) {
            if (model.isCheck() && !model.isHadGroup()) {
                uids.add(model.getId());
                names.add(model.getName());
            }
        }
        if (uids.isEmpty()) {
            showToast("请选择成员！");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("uids", TextUtils.join(",", uids));
        String url;
        if (TextUtils.isEmpty(groupId)) {
            // A new group is named after its members, the creator first.
            url = Interfaces.ADD_CHAT_GROUP;
            names.add(0, UserUtils.getUserInfo().getReal_name());
            params.put("group_name", TextUtils.join("、", names));
        } else {
            url = isDelete ? Interfaces.DEL_USER_CHAT_GROUP : Interfaces.ADD_USER_CHAT_GROUP;
            params.put("group_id", groupId);
        }
        queue.add(new GsonRequest<>(Request.Method.POST, url, BaseBean.class, params, new Response.Listener<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                if (response != null && response.getStatus() == 200) {
                    showToast("操作成功！");
                    finish();
                } else if (response != null) {
                    showLongToast(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, context, true));
    }
}

/*
 * Friend list adapter. Contacts are grouped by sort letter, and a letter header is shown on the
 * first row of each letter group. In group mode, each row shows a check image. Tapping a row flips
 * the contact's check flag, reports the change to OnCheckListener, and refreshes the list.
 * Contacts already in a group (isHadGroup) are drawn checked and dimmed, and tapping them does
 * nothing. getSectionForPosition and getPositionForSection together decide where the headers go.
 */
package com.peltatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.peltatra.R;
import com.peltatra.bean.ContactSortModel;
import com.velrerio.utils.ImageUtils;

import java.util.List;

/**
 * 好友列表 Adapter
 *
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 好友数据
     */
    private List<ContactSortModel> list = null;

    /**
     * 是否组队
     */
    private boolean isGroup;

    /**
     * 组队回调
     */
    private OnCheckListener onCheckListener;


    /**
     * The adapter changes the check flags directly on these model objects, so whoever holds the
     * same list sees each toggle.
     */
    public SortAdapter(Context mContext, List<ContactSortModel> list, boolean isGroup, OnCheckListener onCheckListener) {
        this.mContext = mContext;
        this.list = list;
        this.isGroup = isGroup;
        this.onCheckListener = onCheckListener;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<ContactSortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public ContactSortModel getItem(int position) {

        return list.get(position);

    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        final ViewHolder viewHolder;
        final ContactSortModel mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the row's root layout params are not taken from
            // the ListView.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_chat_contact, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
            view.setTag(viewHolder);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.tv_letter);
            viewHolder.cb_check = (ImageView) view.findViewById(R.id.cb_check);
            viewHolder.ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
            // Checkbox visibility is set only when a view is first created. This is enough because
            // isGroup is assigned only in the constructor.
            if (isGroup) {
                viewHolder.cb_check.setVisibility(View.VISIBLE);
            } else {
                viewHolder.cb_check.setVisibility(View.GONE);
            }
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // A header appears only on the first row of a letter. For example, letters B, B, C at
            // positions 0 to 2: position 1 gives section 'B', whose first match is position 0, so
            // row 1 hides its letter.
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(this.list.get(position).getName());
        ImageUtils.loadCircleImage(mContext, mContent.getHead(), viewHolder.iv_head);
        // The image is chosen from isCheck first. Rows already in a group are overridden just
        // below, whatever their check flag is.
        if (list.get(position).isCheck()) {
            viewHolder.cb_check.setBackgroundResource(R.drawable.rc_ic_checkbox_full);
        } else {
            viewHolder.cb_check.setBackgroundResource(R.drawable.rc_ic_checkbox_none);
        }
        // Enabled and alpha are reset in the else branch because a recycled view may still be
        // dimmed from an already-grouped contact.
        if (list.get(position).isHadGroup()) {
            viewHolder.cb_check.setBackgroundResource(R.drawable.rc_ic_checkbox_full);
            // The click listener is on ll_layout, not on this image, so disabling the image does
            // not stop taps. The isHadGroup test inside onClick is what blocks toggling.
            viewHolder.cb_check.setEnabled(false);
            viewHolder.cb_check.setAlpha(0.5f);
        } else {
            viewHolder.cb_check.setEnabled(true);
            viewHolder.cb_check.setAlpha(1.0f);
        }
        if (isGroup) {
            // Each bind sets a new listener that captures this position, replacing the listener a
            // recycled view had before.
            viewHolder.ll_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!list.get(position).isHadGroup()) {
                        if (list.get(position).isCheck()) {
                            list.get(position).setCheck(false);
                            onCheckListener.check(1, list.get(position));
                        } else {
                            list.get(position).setCheck(true);
                            onCheckListener.check(0, list.get(position));
                        }
                        // A full refresh redraws every row's check image from the updated model
                        // flags.
                        notifyDataSetChanged();
                    }
                }
            });
        }
        return view;

    }


    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        ImageView iv_head;
        ImageView cb_check;
        LinearLayout ll_layout;
    }


    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the first sort character as an int; for example "A" gives 65. sortLetters must
        // be non-empty.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // A linear scan that returns the first row whose upper-cased first letter equals the
        // section. It returns -1 when no row matches. getView runs this scan on every bind.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }


    /**
     * 组队监听回调
     */
    public interface OnCheckListener {
        /**
         * 选中
         *
         * @param type   1 就是取消，   0是选中
         * @param bean   数据
         */
        void check(int type, ContactSortModel bean);
    }
}

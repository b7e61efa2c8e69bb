/*
 * Base for the contacts and call-log pages: a list view with an empty view, backed by the data
 * list held by the base holder. initViewConfig wires the adapter and the click listener and then
 * loads rows through the subclass's loadData. Each row shows either a group header or a name,
 * phone and info block. Tapping a phone row hands its number to the callback, and taps on header
 * rows are ignored.
 */
package com.bm001.arena.android.action.selectPhone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bm001.arena.android.action.R;
import com.bm001.arena.android.action.selectPhone.bean.Contacts;
import com.bm001.arena.basis.holder.BaseHolder;
import com.bm001.arena.util.UIUtils;

import java.util.List;

/**
 * 选手机号的一页列表：分组标题行（isTag）与号码行，点号码行把号码交给回调
 */
public abstract class SelectPhoneListHolder extends BaseHolder<List<Contacts>> {
    /**
     * Receives the number of the tapped row.
     */
    private final SelectPhoneActivity.ISelectPhoneCallback mCallback;

    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Null data counts as zero rows, which makes the list show its empty view.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Header and item parts live in one layout and are toggled below, so a recycled view
            // works for either kind of row.
            View view = convertView != null ? convertView : UIUtils.inflate(R.layout.item_select_phone);
            Contacts item = data.get(position);
            TextView tvTag = view.findViewById(R.id.tv_tag);
            tvTag.setVisibility(item.isTag ? View.VISIBLE : View.GONE);
            tvTag.setText(item.tag);
            view.findViewById(R.id.ll_item).setVisibility(item.isTag ? View.GONE : View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_name)).setText(item.name);
            ((TextView) view.findViewById(R.id.tv_phone)).setText(item.phone);
            ((TextView) view.findViewById(R.id.tv_info)).setText(item.isTag ? null : infoOf(item));
            return view;
        }
    };

    public SelectPhoneListHolder(SelectPhoneActivity.ISelectPhoneCallback callback) {
        super();
        mCallback = callback;
        // mCallback is assigned before initHolder runs.
        initHolder(null);
    }

    @Override
    protected boolean childCallInitHolder() {
        return true;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.holder_select_phone_list;
    }

    @Override
    protected void initViewConfig() {
        ListView listView = findViewById(R.id.lv_list);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Contacts item = data.get(position);
                // Header rows carry no number and are ignored.
                if (!item.isTag) {
                    mCallback.selectPhone(item.phone);
                }
            }
        });
        // Initial load through the subclass; the result becomes the holder's data.
        setData(loadData());
    }

    @Override
    public void refreshView() {
        // Only tells the adapter the data changed, so rows are rebuilt from the current data list.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 读出这一页的数据（需要已有读取权限）
     */
    protected abstract List<Contacts> loadData();

    /**
     * 号码行右侧的说明
     */
    protected String infoOf(Contacts item) {
        return null;
    }

    /**
     * 去掉号码里的空格和横线
     */
    protected static String cleanPhone(String phone) {
        // Removes every whitespace character and hyphen, e.g. "123 456-7890" becomes "1234567890";
        // null becomes an empty string.
        return phone == null ? "" : phone.replaceAll("[\\s-]", "");
    }
}

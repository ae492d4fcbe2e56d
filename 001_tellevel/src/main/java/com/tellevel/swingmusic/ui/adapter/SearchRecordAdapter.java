/*
 * Lists past search keywords in a ListView, one TextView per row. Inflated rows are reused through
 * a holder kept in the view's tag, and each getView call writes the record's content into that
 * row. Note that the constructor takes the list before the context.
 */
package com.tellevel.swingmusic.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevel.swingmusic.R;
import com.tellevel.kivi.pojo.SearchRecord;

import java.util.List;

public class SearchRecordAdapter extends BaseAdapter {
    private List<SearchRecord> records;
    private Context context;
    public SearchRecordAdapter(List<SearchRecord> records,Context context){
        this.records = records;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never called for it.
        return records == null ? 0 :records.size();
    }

    @Override
    public Object getItem(int position) {
        // Records are not exposed through the adapter: this returns null for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getView fetches the record first, and indexes the list directly by position.
        SearchRecord searchRecord = records.get(position);
        SearchRecordViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_record,null);
            holder = new SearchRecordViewHolder();
            holder.keywordText = (TextView) convertView.findViewById(R.id.tvKeywords);
            // The tag carries the holder, so a recycled row skips inflation and the view lookup.
            convertView.setTag(holder);
        }
        else{
            holder = (SearchRecordViewHolder) convertView.getTag();
        }
        holder.keywordText.setText(searchRecord.getContent());
        return convertView;
    }

    private class SearchRecordViewHolder{
        public TextView keywordText;
    }
}

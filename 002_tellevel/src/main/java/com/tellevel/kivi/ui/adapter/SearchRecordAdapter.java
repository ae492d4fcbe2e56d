/*
 * Shows past search records as a ListView of keyword rows, one TextView per row filled from each
 * record's content. Rows are recycled through a holder stored in the view's tag, and no click
 * handling is set here.
 */
package com.tellevel.kivi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevel.kivi.R;
import com.tellevel.kivi.pojo.SearchRecord;

import java.util.List;

public class SearchRecordAdapter extends BaseAdapter{

    private Context context;
    private List<SearchRecord> records;

    public SearchRecordAdapter(List<SearchRecord> records, Context context) {
        this.records = records;
        this.context = context;
    }

    @Override
    public int getCount() {

        // A null list reports zero rows.
        return records == null ? 0 :records.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        SearchRecord record = records.get(i);

        RecordViewHolder holder = null;
        if (convertView == null) {
            // With a null parent the inflated row gets no layout parameters from the list; a
            // recycled row reuses the holder from its tag instead.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_record, null);
            holder = new RecordViewHolder();
            holder.keywordView = (TextView) convertView.findViewById(R.id.tvKeywords);
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }
        holder.keywordView.setText(record.getContent());

        return convertView;
    }
    private class RecordViewHolder{
        public TextView keywordView;
    }

}

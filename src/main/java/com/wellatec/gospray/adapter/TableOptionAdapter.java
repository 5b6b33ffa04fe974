package com.wellatec.gospray.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.settings.TableData;

import java.util.List;

/**
 * Lists the options of a table card, one row each, with the selected option highlighted. It uses
 * the same row layout as AnswerAdapter.
 */
public class TableOptionAdapter extends BaseAdapter
{
    private List<TableData> options;
    private Context context;
    /**
     * A value of -1 means no row is selected. Any index outside the list highlights nothing.
     */
    private int selectedIndex = -1;

    /**
     * The list is shared, not copied: the caller refills it and calls notifyDataSetChanged.
     */
    public TableOptionAdapter(Context context, List<TableData> optionList)
    {
        super();
        this.context = context;
        this.options = optionList;
    }

    public void setSelectedIndex(int index) {
        // Redraws so the old highlighted row is cleared and the new one is shown.
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public TableData getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.specify_implement_answer, parent, false);

            holder = new ViewHolder();
            holder.optionLabel = (TextView)convertView.findViewById(R.id.answer_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // The details, when present, go on a second line under the option text.
        TableData option = getItem(position);
        if (TextUtils.isEmpty(option.getOptionDetails())) {
            holder.optionLabel.setText(option.getOptionText());
        } else {
            holder.optionLabel.setText(option.getOptionText() + "\n" + option.getOptionDetails());
        }

        // Both branches set a background because recycled rows keep the previous row's background.
        if (position == selectedIndex) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.selected_yellow));
        } else {
            convertView.setBackgroundResource(R.drawable.answer_background);
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView optionLabel;
    }
}

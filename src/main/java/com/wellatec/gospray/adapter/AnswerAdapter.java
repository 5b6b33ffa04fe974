package com.wellatec.gospray.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellatec.gospray.R;

import java.util.List;

public class AnswerAdapter extends BaseAdapter
{
    private List<String> answers;
    private Context context;
    /**
     * A value of -1 means no row is selected. Any index outside the list highlights nothing.
     */
    private int selectedIndex = -1;

    public AnswerAdapter(List<String> answerList, Context context)
    {
        super();
        this.answers = answerList;
        this.context = context;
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
        // The answer list must not be null, because the adapter neither copies nor checks it.
        return answers.size();
    }

    @Override
    public String getItem(int position) {
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unecessary calls
        // to findViewById() on each row.
        ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to reinflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.specify_implement_answer, parent, false);

            // Creates a ViewHolder and store a reference to the child view
            // we want to bind data to.
            holder = new ViewHolder();
            holder.answerLabel = (TextView)convertView.findViewById(R.id.answer_text);
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextView.
            holder = (ViewHolder)convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        holder.answerLabel.setText(getItem(position));

        // Both branches set a background because recycled rows keep the previous row's background.
        // Without the else branch a stale highlight would show on another answer.
        if (position == selectedIndex) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.selected_yellow));
        } else {
            convertView.setBackgroundResource(R.drawable.answer_background);
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView answerLabel;
    }
}

/*
 * Binds a list of InfoItem records to RecyclerView rows, each inflated from one layout holding an
 * image and four text fields. The view type is the item's subject, so rows are recycled only among
 * items of the same subject. That matters because bind hides the second-column title for subject 2
 * and nothing makes it visible again.
 */
package com.wellatec.gospray.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.info.InfoItem;

import java.util.List;

/**
 * Adapter for the info RecyclerView
 */
public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.ItemHolder> {

    /**
     * Held by reference, so changes to the list only show up after the caller notifies the
     * adapter.
     */
    private List<InfoItem> infoItems;

    public InfoAdapter(List<InfoItem> itemList) {
        infoItems = itemList;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.row_info_help_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        InfoItem item = infoItems.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemViewType(int position) {
        // Using the subject as the view type keeps rows with a hidden second-column title separate
        // from rows of other subjects.
        return infoItems.get(position).subject;
    }

    @Override
    public int getItemCount() {
        return infoItems.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        ImageView columnOneImage;
        TextView columnOneTitle;
        TextView columnTwoTitle;
        TextView columnTwoContent;
        TextView columnThreeTitle;

        /**
         * All child views are looked up once per holder, not on every bind.
         */
        ItemHolder(View itemView) {
            super(itemView);
            columnOneImage = (ImageView) itemView.findViewById(R.id.iv_column_one);
            columnOneTitle = (TextView) itemView.findViewById(R.id.tv_column_one_title);
            columnTwoTitle = (TextView) itemView.findViewById(R.id.tv_column_two_title);
            columnTwoContent = (TextView) itemView.findViewById(R.id.tv_column_two_content);
            columnThreeTitle = (TextView) itemView.findViewById(R.id.tv_column_three_title);
        }

        void bind(InfoItem item) {
            // drawable is used as an image resource id.
            columnOneImage.setImageResource(item.drawable);
            columnOneTitle.setText(item.column_one_title);
            columnTwoTitle.setText(item.column_two_title);
            columnTwoContent.setText(item.column_two_content);
            columnThreeTitle.setText(item.column_three_title);

            // items of subject 2 hide the second column title
            if (item.subject == 2) {
                columnTwoTitle.setVisibility(View.GONE);
            }
        }
    }
}

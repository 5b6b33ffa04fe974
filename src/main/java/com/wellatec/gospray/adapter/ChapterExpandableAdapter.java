/*
 * Drives an expandable list in which each visible chapter is a group and each visible subchapter
 * is a child. getGroup and getGroupCount skip chapters whose isVisible is false, so every group
 * position counts visible chapters only. Children are looked up through the chapter's own
 * visible-subchapter index and count. A group row shows a title, an indicator rotated by expand
 * state, and a progress strip with one colored block per visible subchapter. A child row shows a
 * title and a completion mark, is highlighted when it matches the model manager's current chapter
 * and subchapter, and can show a subtitle with a slider value. Both row kinds reuse recycled views
 * through holders kept in the view tag.
 */
package com.wellatec.gospray.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.R;
import com.wellatec.gospray.model.manual.Chapter;
import com.wellatec.gospray.model.manual.SubChapter;
import com.wellatec.gospray.model.settings.CardSetting;
import com.wellatec.gospray.model.settings.SliderValue;
import com.wellatec.gospray.utils.DPCalculator;
import com.wellatec.gospray.utils.IndustryUtility;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ChapterExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Held by reference and may include hidden chapters. Every position the list view passes in is
     * resolved against the visible ones only.
     */
    private List<Chapter> chapters;

    /**
     * Caches the group row's child views and is stored as the row's tag, so recycled rows skip the
     * findViewById lookups.
     */
    private class ChapterViewHolder {
        public TextView title;
        public View indicator;
        public LinearLayout progress;
    }

    private class SubChapterViewHolder {
        public TextView title;
        public View completeMark;
        public TextView subTitle;
        public TextView subTitleValue;
    }

    public ChapterExpandableAdapter(Context context, List<Chapter> chapters) {
        this.context = context;
        this.chapters = chapters;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Chapter chapter = getGroup(groupPosition);

        ChapterViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.chapter_item, parent, false);

            holder = new ChapterViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.chapter_title);
            holder.indicator = convertView.findViewById(R.id.chapter_indicator);
            holder.progress = (LinearLayout) convertView.findViewById(R.id.progress_bar);

            convertView.setTag(holder);
        } else {
            holder = (ChapterViewHolder) convertView.getTag();
        }

        holder.title.setText(chapter.getChapter());
        // The same arrow view serves both states: it is rotated 180 degrees when expanded and
        // reset to 0 otherwise. The reset is needed because a recycled row may still carry the
        // other rotation.
        if (isExpanded) {
            holder.indicator.setRotation(180);
        } else {
            holder.indicator.setRotation(0);
        }

        // The divider is looked up on every call rather than kept in the holder.
        View divider = convertView.findViewById(R.id.chapter_divider);
        if (!IndustryUtility.isAg()) {
            divider.setBackgroundColor(context.getResources().getColor(R.color.black));
        }
        // The last visible group hides its divider. With three visible chapters, position 2 gets
        // GONE and positions 0 and 1 stay VISIBLE.
        if (groupPosition == (getGroupCount() - 1)) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        // This counts the whole list, hidden chapters included. When exactly one chapter was
        // supplied, the title and indicator are hidden so only the progress strip shows.
        boolean loadMachineProfile = chapters.size() == 1;

        if (loadMachineProfile) {
            holder.title.setVisibility(View.GONE);
            holder.indicator.setVisibility(View.GONE);
        }

        // One params object is shared by every progress block. Zero width with weight 1 splits the
        // strip equally among the blocks, and each block gets a 4dp left margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        lp.leftMargin = DPCalculator.DPToPixels(4, context.getResources().getDisplayMetrics());

        // A recycled row may still hold the blocks of another chapter, so the strip is emptied
        // before it is rebuilt.
        holder.progress.removeAllViews();

        boolean isSetupQuestionsAnswered = ManualApplication.getModelManager().getSetupQuestionsAnswered();
        boolean isSetupQuestions = ManualApplication.getModelManager().isSetupQuestions();

        // The strip is filled only when the setup questions are answered or the model is not in
        // setup-questions mode; otherwise it stays empty. Hidden subchapters are skipped. For
        // example, five subchapters with two hidden and one of the rest complete give three
        // blocks: one in the progress color and two in 25% black.
        if ( isSetupQuestionsAnswered || !isSetupQuestions) {
            for (SubChapter subChapter : chapter.getSubchapters()) {
                if (subChapter.isVisible()) {
                    View progressItem = new View(context);
                    progressItem.setLayoutParams(lp);

                    if (subChapter.isComplete()) {
                        progressItem.setBackgroundColor(IndustryUtility.getProgressColor());

                    } else {
                        progressItem.setBackgroundColor(context.getResources().getColor(R.color.twenty_five_percent_black));
                    }

                    holder.progress.addView(progressItem);
                }
            }
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SubChapter subChapter = getChild(groupPosition, childPosition);
        SubChapterViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.subchapter_item, parent, false);

            holder = new SubChapterViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.next_subchapter_title);
            holder.subTitle = (TextView) convertView.findViewById(R.id.sub_title);
            holder.subTitleValue = (TextView)convertView.findViewById(R.id.sub_title_value);
            holder.completeMark = convertView.findViewById(R.id.complete_mark);
            // The checkmark drawable does not depend on the subchapter, so it is set only when the
            // row is inflated.
            holder.completeMark.setBackground(IndustryUtility.getSectionCheckmarkDrawable());
            convertView.setTag(holder);
        } else {
            holder = (SubChapterViewHolder) convertView.getTag();
        }

        holder.title.setText(subChapter.getSubchapter());
        holder.completeMark.setVisibility(subChapter.isComplete() ? View.VISIBLE : View.GONE);

        View divider = convertView.findViewById(R.id.subchapter_divider);

        if (!IndustryUtility.isAg()) {
            divider.setBackgroundColor(context.getResources().getColor(R.color.black));
        }

        // Same rule as for groups: the last visible child of a group hides its divider.
        if (childPosition == (getChildrenCount(groupPosition)-1)) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        setBackgroundForSubchapter(convertView, groupPosition, childPosition);

        // The value stays null unless the subchapter has a subtitle and a required card id, and
        // the configuration returns a SliderValue for that id. A null value selects the
        // single-line layout below.
        SliderValue setting = null;
        if(subChapter.getSubtitle() != null) {
            String requiredcardid = subChapter.getRequiredcardid();
            if(requiredcardid != null) {
                CardSetting cardSetting = ManualApplication.getModelManager().getConfiguration().getCardSetting(requiredcardid);
                if (cardSetting != null && cardSetting instanceof SliderValue) {
                    setting = (SliderValue) cardSetting;
                }
            }
        }
        populateValuesForSetting(setting, subChapter, holder, convertView);

        return convertView;
    }

    /**
     * Switches a child row between a vertically centered title alone and a title plus subtitle and
     * value. Both branches set visibility and the centering rule explicitly because recycled rows
     * may arrive in either state.
     */
    private void populateValuesForSetting(SliderValue setting, SubChapter subChapter, SubChapterViewHolder holder, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        if (setting == null) {
            // There is no setting for this view
            titleParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            holder.title.setLayoutParams(titleParams);
            holder.subTitle.setVisibility(View.GONE);
            holder.subTitleValue.setVisibility(View.GONE);
        } else {
            // Edit the view to add information for the setting
            titleParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            holder.title.setLayoutParams(titleParams);
            holder.title.setPadding(holder.title.getPaddingLeft(), holder.title.getPaddingTop(), holder.title.getPaddingRight(), 0);
            holder.subTitle.setVisibility(View.VISIBLE);
            holder.subTitleValue.setVisibility(View.VISIBLE);
            holder.subTitle.setText(subChapter.getSubtitle());
            // The depth_format string resource is applied to the slider value with String.format.
            String formatText = context.getString(R.string.depth_format);
            String valueText = String.format(formatText,setting.getValue());
            holder.subTitleValue.setText(valueText);
        }
    }

    @Override
    public SubChapter getChild(int groupPosition, int childPosition) {
        // childPosition counts visible subchapters only, matching getChildrenCount.
        return getGroup(groupPosition).getVisibleSubChapterForIndex(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id joins the decimal digits of both positions. For example, group 1 and child 2 give
        // the string "12", which parses to 12.
        return Long.parseLong(String.format(Locale.getDefault(), "%d%d", groupPosition, childPosition));
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).getVisibleSubChapterCount();
    }

    /**
     * Walks the list counting visible chapters only and returns null when the position is past the
     * last visible one. With chapters [A visible, B hidden, C visible], position 1 returns C.
     */
    @Override
    public Chapter getGroup(int groupPosition) {
        Chapter returnChapter = null;
        int i = 0;
        for (Chapter chapter : chapters) {

            if (!chapter.isVisible()) continue;

            if (i == groupPosition) {
                returnChapter = chapter;
                break;
            }
            i++;
        }
        return returnChapter;
    }

    @Override
    public int getGroupCount() {
        int i = 0;
        for (Chapter chapter : chapters) {
            if (chapter.isVisible()) i++;
        }

        return i;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The position itself is the group id; hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public boolean isEmpty() {
        // This checks the full list, so a list whose chapters are all hidden is not reported
        // empty.
        return chapters.size() == 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * Compares the adapter's visible-based indices with the model manager's current chapter and
     * subchapter indices. The matching row gets the selected background, and every other row is
     * reset to the default so recycled rows lose an old highlight.
     */
    private void setBackgroundForSubchapter(View view, int chapterIndex, int subchapterIndex) {
        int currentChapterIndex = ManualApplication.getModelManager().getCurrentChapter();
        int currentSubchapterIndex = ManualApplication.getModelManager().getCurrentSubChapter();

        if (chapterIndex == currentChapterIndex && subchapterIndex == currentSubchapterIndex) {
            view.setBackgroundColor(IndustryUtility.getSelectedSubChapterBackgroundColor());
        } else {
            view.setBackgroundColor(IndustryUtility.getDefaultSubChapterBackgroundColor());
        }
    }
}

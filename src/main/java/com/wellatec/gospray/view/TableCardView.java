package com.wellatec.gospray.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatec.gospray.ManualApplication;
import com.wellatec.gospray.R;
import com.wellatec.gospray.adapter.TableOptionAdapter;
import com.wellatec.gospray.fragment.ValueChangeWarningDialogFragment;
import com.wellatec.gospray.model.manual.Card;
import com.wellatec.gospray.model.manual.SpecialCardData;
import com.wellatec.gospray.model.settings.TableData;
import com.wellatec.gospray.utils.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Card view used to display a table card
 */
public class TableCardView extends CardView 
{	
	/** Delegate to handle table card interaction */
	public interface TableSelectionDelegate
	{
		public void depthSelected(boolean showBottomBar);
	}

	protected ListView depthOptionsListView;
	protected List<TableData> tableDataList;
	protected TableOptionAdapter adapter;
	private TableSelectionDelegate delegate;
	/**
	 * Set once a completed setting is loaded. After that, taps open a warning dialog instead of
	 * saving directly. Only a confirmed change clears it.
	 */
	protected boolean valuePreviouslySet = false;

	public TableCardView(Context context)
	{
		super(context);
	}
	
	public TableCardView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public TableCardView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	public void setOnClickListener(OnClickListener clickHandler)
	{
		//do nothing.  tables do not have checkboxes which means we cannot take a click on the whole table
	}
	
	@Override
	protected void instantiateViews(Context context) 
	{
		//used to support tables with variable number of entries
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.depth_range_card, this);
		
		title = (TextView) findViewById(R.id.card_title);
		description = (TextView) findViewById(R.id.question_label);
		depthOptionsListView = (ListView) findViewById(R.id.option_list);
		depthOptionsListView.setOnItemClickListener(new OptionSelectedListener());
		
		tableDataList = new ArrayList<>();
		adapter = new TableOptionAdapter(getContext(), tableDataList);
		depthOptionsListView.setAdapter(adapter);
		
		setClipChildren(false);
		setClipToPadding(false);
	}

	@Override
	public void populateForCard(Card card)
	{
		setCard(card);
		// The views are built lazily here if they do not exist yet.
		if(title == null)
		{
			this.instantiateViews(getContext());
		}
		
		setDescription(card.getCardText());
		
		//get special data
		List<SpecialCardData> specialDataList = ManualApplication.getModelManager().getSpecialCardData().getCardData();
		SpecialCardData data = card.getSpecialData();
		
		// A card's own special data wins. Otherwise the first shared entry with the same card id
		// is used.
		if(data == null)
		{
			for(SpecialCardData specialData : specialDataList)
			{
				if(specialData.getCardId().equals(card.getCardId()))
				{
					data = specialData;
					break;
				}
			}
		}
		
		if(data != null)
		{
			// The adapter shares this list, so it is refilled in place and not replaced.
			tableDataList.clear();
			
			TableData[] dataArray = data.getTableData();
			if(dataArray != null)
			{
				for(TableData tableData : dataArray)
					tableDataList.add(tableData);
				adapter.notifyDataSetChanged();
			}
		}
		
		loadCurrentSetting();
	}
	
	protected void loadCurrentSetting()
	{
		//see if we have set a value yet and highlight it
		TableData tableSetting = (TableData)ManualApplication.getModelManager().getConfiguration().getCardSetting(getCard().getCardId());
		if(tableSetting != null && tableSetting.isCompleted())
		{
			// indexOf depends on TableData equality. A saved value not in the list gives -1, which
			// looks the same as no selection.
			adapter.setSelectedIndex(tableDataList.indexOf(tableSetting));
			valuePreviouslySet = true;
		}
		else
		{
			adapter.setSelectedIndex(-1);
		}
	}
	
	@Override
	public void refreshData()
	{
		super.refreshData();
		loadCurrentSetting();
	}
	
	public void setDepthSelectionDelegate(TableSelectionDelegate delegate)
	{
		this.delegate = delegate;
	}
	
	@Override
	public void setCheckboxChecked(boolean checked)
	{
		//do nothing
	}
	
	protected void saveSelection(TableData newData)
	{
		ManualApplication.getModelManager().getConfiguration().setCardSetting(getCard().getCardId(), newData);
	}
	
	private class OptionSelectedListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position,
				long id) {
			
			//check if it's been set.  If it has, bring up a warning dialog before changing the value
			if(valuePreviouslySet)
			{
				showValueChangeWarningDialog(position);
			}
			else
			{
				//set the selected index and save the selection
				setItemSelected(position, false);
			}
		}
	}
	
	/**
	 * Order: save, then un-complete the cards after this one, then report, then notify the
	 * delegate last, so it sees the updated model. showBottomBar is false for a first pick and
	 * true after a confirmed change.
	 */
	private void setItemSelected(int position, boolean showBottomBar)
	{
		//set the selected index and save the selection
		adapter.setSelectedIndex(position);
		TableData data = adapter.getItem(position);
		saveSelection(data);
		
		//mark model as changed
		ManualApplication.getModelManager().unCompleteCardsAfter(getCard().getCardId());
		
		//dispatch analytics information
		Analytics.reportCardCompletion(getCard().getCardId(), data.getOptionText());
		
		//notify delegate of new changed info
		if(delegate != null)
		{
			delegate.depthSelected(showBottomBar);
		}
	}
	
	private void showValueChangeWarningDialog(int position)
	{
		// The context must be an Activity; the null check does not guard the cast.
		Activity activity = (Activity)getContext();
		
		if(activity != null)
		{
			ValueChangeWarningDialogFragment dialog = new ValueChangeWarningDialogFragment();
			dialog.setChangeWarningDelegate(new ValueChangedWarningDelegate(position));
			// The canonical class name is the fragment tag.
			dialog.show(activity.getFragmentManager(), ValueChangeWarningDialogFragment.class.getCanonicalName());
		}
	}
	
	private class ValueChangedWarningDelegate implements ValueChangeWarningDialogFragment.ChangeWarningDelegate
	{
		private int position;
		
		public ValueChangedWarningDelegate(int position)
		{
			this.position = position;
		}

		@Override
		public void handleYesChange() 
		{
			// Cleared before saving, so the next tap saves without a warning until
			// loadCurrentSetting sets the flag again.
			valuePreviouslySet = false;
			setItemSelected(position, true);
		}

		@Override
		public void handleNoDontChange() 
		{
			//set selected back to previous if logic demands it...
			adapter.setSelectedIndex(adapter.getSelectedIndex());
		}
	}
}

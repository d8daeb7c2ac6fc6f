/*
 * Flattens per-day AttendanceRecordData groups into one row list for a sticky-header list. Each
 * row is tagged with a 1-based item id and the 1-based id of its day, and one record view is built
 * per row up front: OutsideRecordsView when isOutPunch is set, otherwise OutsideRecordsView2.
 * getView puts the prebuilt view for a position into the recycled row container, and getHeaderView
 * formats the row's date string. Section start positions and date headers are rebuilt along with
 * the rows and back the SectionIndexer methods. The constructor and refreshRecordsData run the
 * same flattening loop, but refresh clears old rows first and notifies the list.
 */
package com.quadebex.mtym.module.punchclock.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.punchclock.OutsideRecordsView;
import com.quadebex.mtym.module.punchclock.OutsideRecordsView2;
import com.quadebex.mtym.module.punchclock.objects.AttendanceRecordData;
import com.quadebex.mtym.module.punchclock.objects.AttendanceRecordObj;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class StickyRecordsListAdapter extends BaseAdapter implements SectionIndexer,StickyListHeadersAdapter{

	private LayoutInflater layoutInflater;
	private Context context;

	private int[] sectionIndices;
	private String[] sectionHeaders;
	private ArrayList<AttendanceRecordData> records = new ArrayList<AttendanceRecordData>();
	
	/**
	 * Flattened rows, where index i is list position i.
	 */
	private ArrayList<realRecords> recordsItem = new ArrayList<StickyRecordsListAdapter.realRecords>();
	/**
	 * Only one of the two view lists is filled, chosen by isOutPunch, and its indices match
	 * recordsItem.
	 */
	private ArrayList<OutsideRecordsView> itemViews = new ArrayList<OutsideRecordsView>();
	private ArrayList<OutsideRecordsView2> itemViews2 = new ArrayList<OutsideRecordsView2>();
	private boolean isOutPunch =false;
	
	private String tmpStr;

	/**
	 * records must not be null. Days with 2 and 3 records give itemIds 1 to 5 and headIds 1, 1, 2,
	 * 2, 2.
	 */
	public StickyRecordsListAdapter(Context context,boolean isOutPunch,ArrayList<AttendanceRecordData> records) {
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.records = records;
		this.isOutPunch = isOutPunch;
		
		int size = this.records.size();
		int headCount = 0;
		int itemCount = 0;

		if (size > 0) {
			for (int i = 0; i < size; i++) {
				headCount++;
				int size2 = this.records.get(i).list.size();
				for (int j = 0; j < size2; j++) {
					realRecords item = new realRecords();
					itemCount++;
					item.itemId = itemCount;
					item.headId = headCount;
					item.punchtime = this.records.get(i).datetime;
					item.week = this.records.get(i).list.get(j).week;

					if(isOutPunch){
						item.recs = this.records.get(i).list.get(j);
						
						OutsideRecordsView t = new OutsideRecordsView(
								this.context);
						itemViews.add(t);
					}else{
						item.recs = this.records.get(i).list.get(j);
						OutsideRecordsView2 t = new OutsideRecordsView2(
								this.context);
						itemViews2.add(t);
					}

					recordsItem.add(item);

				}

			}

			// Computed only for a non-empty list, whereas refreshRecordsData computes them every
			// time. Indices must come first because getSectionHeaders sizes its array from them.
			sectionIndices = getSectionIndices();
			sectionHeaders = getSectionHeaders();
			
		}		
	}

	
	
	/**
	 * Keeps the isOutPunch mode chosen in the constructor, so the same view type is rebuilt.
	 */
	public void refreshRecordsData(ArrayList<AttendanceRecordData> paramArrayList){
		this.records = paramArrayList;
		
		int size = this.records.size();
		int headCount = 0;
		int itemCount = 0;

		// An empty list clears the previous rows and still sends a change notification.
		itemViews.clear();
		itemViews2.clear();
		recordsItem.clear();

		if (size > 0) {
			
			for (int i = 0; i < size; i++) {
				headCount++;
				int size2 = this.records.get(i).list.size();
				for (int j = 0; j < size2; j++) {
					realRecords item = new realRecords();
					itemCount++;
					item.itemId = itemCount;
					item.headId = headCount;
					item.punchtime = this.records.get(i).datetime;
					item.week = this.records.get(i).list.get(j).week;

					if(isOutPunch){
						item.recs = this.records.get(i).list.get(j);
						
						OutsideRecordsView t = new OutsideRecordsView(
								this.context);
						itemViews.add(t);
					}else{
						item.recs = this.records.get(i).list.get(j);
						OutsideRecordsView2 t = new OutsideRecordsView2(
								this.context);
						itemViews2.add(t);
					}

					recordsItem.add(item);

				}

			}

		}

		// An empty list gives empty section arrays here.
		sectionIndices = getSectionIndices();
		sectionHeaders = getSectionHeaders();

		notifyDataSetChanged();
		
	}
	
	/**
	 * One section per day; the stored value is the row position of the day's first record, so
	 * days with 2 and 3 records give {0, 2}.
	 */
	private int[] getSectionIndices() {
		int sectionIndices[] = new int[records.size()];
		int size = records.size();
		int position = 0;
		for (int i = 0; i < size; i++) {
			sectionIndices[i] = position;
			position += records.get(i).list.size();
		}
		return sectionIndices;
	}

	private String[] getSectionHeaders() {
		// Depends on sectionIndices already being set for the current records, one header per day.
		String[] sectionHeaders = new String[sectionIndices.length];
		int length = sectionIndices.length;
		for (int i = 0; i < length; i++) {
			sectionHeaders[i] = records.get(i).datetime;
		}

		return sectionHeaders;

	}

	@Override
	public int getCount() {
		if (recordsItem == null) {
			return 0;
		}

		return recordsItem.size();
	}

	@Override
	public Object getItem(int position) {
		if (recordsItem == null) {
			return 0;
		}
		
		return recordsItem.get(position);
	}

	@Override
	public long getItemId(int position) {

		// 1-based, in flattened order.
		return recordsItem.get(position).itemId;
	}
	
	
	@Override
	public long getHeaderId(int position) {

		// Rows that share a day share this id, so they sit under one sticky header.
		return recordsItem.get(position).headId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			// Each mode uses its own layout and holder field, and content or content2 stays null
			// in the other mode.
			if(isOutPunch){
				convertView = layoutInflater.inflate(R.layout.outsidepunch_reords_item,null);
			
				holder.content = (LinearLayout)convertView.findViewById(R.id.outsideRecordsLinear);
				convertView.setTag(holder);
			}else{
				convertView = layoutInflater.inflate(R.layout.outsidepunch_reords_item2,null);
			
				holder.content2 = (LinearLayout)convertView.findViewById(R.id.outsideRecordsLinear2);
				convertView.setTag(holder);
			}
		} else
			holder = (ViewHolder) convertView.getTag();
		
		
		
		if(isOutPunch){
			((LinearLayout) holder.content).removeAllViews();
			// recs holds an entry of a day's list and is expected to be an AttendanceRecordObj.
			itemViews.get(position).setData(
					(AttendanceRecordObj) (recordsItem.get(position).recs));
			((LinearLayout) holder.content).addView(itemViews.get(position));
		}else{
			((LinearLayout) holder.content2).removeAllViews();
			itemViews2.get(position).setData(
					(AttendanceRecordObj) (recordsItem.get(position).recs));
			((LinearLayout) holder.content2).addView(itemViews2.get(position));
		}
	
		return convertView;
	}

	
	
	/**
	 *  * headView层
	 */
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;

		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = layoutInflater.inflate(R.layout.nomalpunch_reords_header, null);	
			holder.recordDay = (TextView)convertView.findViewById(R.id.recordDay);
			holder.recordWeek = (TextView)convertView.findViewById(R.id.recordWeek);
			holder.recordYear = (TextView)convertView.findViewById(R.id.recordYear);
			convertView.setTag(holder);
		} else
			holder = (HeaderViewHolder) convertView.getTag();

		// Expects punchtime shaped like yyyy-MM-dd. Characters 8 to 9 are the day, 0 to 3 the
		// year, and 5 to 6 the month, and the month is shown after the year with a space.
		holder.recordDay.setText(recordsItem.get(position).punchtime.substring(8, 10));
		holder.recordWeek.setText(recordsItem.get(position).week);
		holder.recordYear.setText(recordsItem.get(position).punchtime.substring(0,4) + " " +recordsItem.get(position).punchtime.substring(5,7));
		return convertView;
	}

	
	/**
	 * 实体类realRecords
	 */
	class realRecords{
		long itemId;
		long headId;
		String punchtime;
		String week;
		Object recs;
	}
	
	
	class ViewHolder {

		Object content;
		Object content2;
		TextView recordsTime;
		TextView recordsContent;
	}
	
	class HeaderViewHolder{
		TextView recordDay;
		TextView recordYear;
		TextView recordWeek;
	}

	
	@Override
	public Object[] getSections() {
		
		// The day date strings, one per section.
		return sectionHeaders;
	}

	@Override
	public int getPositionForSection(int section) {

		// Out-of-range sections are clamped. With starts {0, 2}, section 5 becomes 1 and returns
		// 2, and section -1 returns 0.
		if (section >= sectionIndices.length) {
			section = sectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return sectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Finds the first section starting past the position and returns the one before it. With
		// {0, 2}, position 1 gives 0, and position 4 matches nothing and gives 1.
		for (int i = 0; i < sectionIndices.length; i++) {
			if (position < sectionIndices[i]) {
				return i - 1;
			}
		}
		return sectionIndices.length - 1;
	}


}

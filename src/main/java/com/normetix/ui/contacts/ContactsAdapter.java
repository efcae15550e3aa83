/*
 * Feeds sorted contacts to a sticky-header list. Each row shows a name, the contact's first
 * number, and one extra tappable line for each further number. The constructor and initData sort
 * the list with ContactItemComparator and build a ContactsSectionIndexer. getHeaderId and
 * getHeaderView ask that indexer for each row's section title, and rows whose titles start with
 * the same character share a header. PhoneNumberValidator decides how each number is shown: a
 * valid number goes in switcher child 0 with a black name, and any other number goes in child 1
 * with a gray name.
 */
package com.normetix.ui.contacts;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.veltetor.auth.PhoneNumberValidator;
import com.veltetor.freecallbacks.FreeCallbacksHomeActivity;
import com.veltetor_news.R;
import com.normetix.widgets.ToastHelper;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ContactsAdapter extends ArrayAdapter<ContactItemInterface> implements StickyListHeadersAdapter{
	
	Context context;
	private int resource;
	/**
	 * Maps each leading key character to the first sorted position that holds it. initData adds
	 * entries without clearing earlier ones.
	 */
	public HashMap<String, Integer> alphaIndexer;//记录字母所在下标的哈希表
	/**
	 * Has one slot per contact. Only slots where a new leading character begins get a value; the
	 * rest stay null.
	 */
	public String[] sections;//存储字母的数组
	private boolean inSearchMode=false;
	private ContactsSectionIndexer indexer=null;
	private LayoutInflater inflater=null;
	private int blackColor;
	private int grayColor;
	
	public ContactsAdapter(final Context context, int rsId,
			List<ContactItemInterface> contactInfos) {
		super(context, rsId, contactInfos);
		
		this.context=context;
		this.resource=rsId;
		alphaIndexer=new HashMap<String, Integer>();
		// Only sized here; initData is what fills it.
		sections=new String[contactInfos.size()];
		// Sorts the same list object handed to super, so the rows appear in key order. The indexer
		// is then built from that sorted order.
		Collections.sort(contactInfos, new ContactItemComparator());
		setIndexer(new ContactsSectionIndexer(contactInfos));  //为listView设置分节的indexer
		inflater=LayoutInflater.from(context);
		blackColor = Color.parseColor("#484848");
		grayColor = Color.parseColor("#aaaaaa");
	}

	@Override
	public long getHeaderId(int position) {
		String theName="";
		ContactItemInterface nextData=null;
		nextData=getItem(position);
		theName=indexer.getSectionTitle(nextData.getItemForIndex());
		// The header id is the char code of the title's first character, e.g. title "B" gives 66.
		// Consecutive rows with equal first characters therefore share one header, and an empty
		// title throws.
		return theName.charAt(0);
	}

	@SuppressWarnings("unused")
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		
		ContactItemInterface nextData=null;
		HeaderViewHolder headerHolder;
		String theName="";
		// A recycled header view already carries its holder in the tag, so inflation and view
		// lookup happen only once per view.
		if (convertView==null) {
			headerHolder=new HeaderViewHolder();
			convertView=inflater.inflate(R.layout.sip_sticky_listview_header, parent, false);
			headerHolder.text=(TextView)convertView.findViewById(R.id.head_tv);
			convertView.setTag(headerHolder);
		}else{
			headerHolder=(HeaderViewHolder) convertView.getTag();
		}
		// Positions at or past the end get no header view.
		if (position>=getCount()) {
			return null;
		}
		nextData=getItem(position);
		theName=indexer.getSectionTitle(nextData.getItemForIndex());
		headerHolder.text.getPaint().setFakeBoldText(true);
		headerHolder.text.setText(theName);
		return convertView;
	}

	public ContactsSectionIndexer getIndexer() {
		return indexer;
	}
		
	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Inflates with a null parent, so the row's own root layout parameters are not applied
		// from the list.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(resource, null, true);
			
			holder.viewSwitcher=(ViewSwitcher)convertView.findViewById(R.id.viewSwitcher);
			holder.nameTv=(TextView)convertView.findViewById(R.id.nameView);
			holder.phoneTv=(TextView)convertView.findViewById(R.id.phoneView);
			holder.notPhoneTv=(TextView)convertView.findViewById(R.id.not_phoneView);
			holder.layout=(LinearLayout)convertView.findViewById(R.id.layout);
			
			convertView.setTag(holder);
		} else {
			holder=(Holder) convertView.getTag();
		}
		if (position>getCount()) {
			return null;
		}
		// Assumes every item is a ContactItem; any other ContactItemInterface makes the cast
		// throw.
		ContactItem data=(ContactItem)getItem(position);
		holder.nameTv.setText(data.getNickName());
		final ArrayList<String> phoneList=data.getPhoneList();
		if (phoneList ==null || phoneList.size()==0) {
			return null;
		}else{
			// Only the first number goes in the main row. The unused text view is blanked so a
			// recycled row shows no number from its previous contact.
			final String phoneNumber=phoneList.get(0);
			if (PhoneNumberValidator.isValidPhoneNumber(phoneNumber)) {
				holder.nameTv.setTextColor(blackColor);
				holder.viewSwitcher.setDisplayedChild(0);
				holder.phoneTv.setText(phoneNumber);
				holder.notPhoneTv.setText("");
			}else {
				holder.nameTv.setTextColor(grayColor);
				holder.viewSwitcher.setDisplayedChild(1);
				holder.phoneTv.setText("");
				holder.notPhoneTv.setText(phoneNumber);
			}
			// Each number after the first gets its own inflated sip_contact_item_more line, e.g.
			// three numbers give two lines. The container is emptied first because a recycled row
			// still holds the previous contact's lines.
			if (phoneList.size()>1) {
				holder.layout.setVisibility(View.VISIBLE);
				holder.layout.removeAllViewsInLayout();
				for (int i = 1; i < phoneList.size(); i++) {
					View moreContactView=inflater.inflate(R.layout.sip_contact_item_more, null, true);
					final String moreNumber=phoneList.get(i);
					if (PhoneNumberValidator.isValidPhoneNumber(moreNumber)) {
						((ViewSwitcher)moreContactView.findViewById(R.id.viewSwitcher)).setDisplayedChild(0);
						((TextView)moreContactView.findViewById(R.id.sub_phone)).setText(moreNumber);
						((TextView)moreContactView.findViewById(R.id.sub_not_phone)).setText("");
					}else {
						((ViewSwitcher)moreContactView.findViewById(R.id.viewSwitcher)).setDisplayedChild(1);
						((TextView)moreContactView.findViewById(R.id.sub_phone)).setText("");
						((TextView)moreContactView.findViewById(R.id.sub_not_phone)).setText(moreNumber);
					}
					moreContactView.setOnClickListener(new View.OnClickListener() {

						// Tapping a valid extra number asks the host activity to call it, so the
						// context must be a FreeCallbacksHomeActivity or the cast throws. An
						// invalid number shows a toast instead. Either way the analytics event
						// manPh is logged.
						@Override
						public void onClick(View v) {
							if (PhoneNumberValidator.isValidPhoneNumber(moreNumber)) {
								((FreeCallbacksHomeActivity)context).startCallingProcedure(moreNumber);
							}else {
								ToastHelper.getInstance(context).show(context.getString(R.string.sip_invalid_telphone_notice));
							}
							MobclickAgent.onEvent(context, "manPh");
							
						}
					});
					holder.layout.addView(moreContactView);
				}
			}else{
				// With a single number the container is hidden and emptied, so a recycled row
				// shows no old extra lines.
				holder.layout.setVisibility(View.GONE);
				holder.layout.removeAllViewsInLayout();
			}
		}
		return convertView;
	}

	/**
	 * Sorts myContacts in place and rebuilds the indexer and sections. Every key must be
	 * non-empty, since substring(0, 1) throws otherwise.
	 */
	public void initData(List<ContactItemInterface> myContacts) {
			Collections.sort(myContacts, new ContactItemComparator());
			setIndexer(new ContactsSectionIndexer(myContacts));
	        sections=new String[myContacts.size()];
	        for (int i = 0; i < myContacts.size(); i++) {
	            String currentStr = myContacts.get(i).getItemForIndex().substring(0, 1);
	            // The first item is compared against " ", so position 0 always starts a section
	            // unless its key begins with a space. Example: keys an, bo, bu give alphaIndexer
	            // a→0 and b→1, and sections [a, b, null].
	            String previewStr = (i - 1) >= 0 ? myContacts.get(i - 1).getItemForIndex().substring(0, 1) : " ";
	            if (!previewStr.equals(currentStr)) {
	                String name = myContacts.get(i).getItemForIndex().substring(0, 1);
	                alphaIndexer.put(name, i);
	                sections[i] = name;
	            }
	        }
	}

	public boolean isInSearchMode() {
		return inSearchMode;
	}

	public void setInSearchMode(boolean inSearchMode) {
		this.inSearchMode = inSearchMode;
	}

	public void setIndexer(ContactsSectionIndexer indexer) {
		this.indexer = indexer;
	}

	/**
	 * Holds a row's child views in the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	class Holder {
		ViewSwitcher viewSwitcher;
		TextView nameTv;
		TextView phoneTv;
		TextView notPhoneTv;
		LinearLayout layout;
	}

	/**
	 * Keeps the header's title view in the header's tag for reuse.
	 */
	class HeaderViewHolder{
		TextView text;
	}
	
}

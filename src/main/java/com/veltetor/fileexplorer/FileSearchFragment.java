/*
 * A pager tab that lists found files in a sticky-header list. It has a manage mode run by three
 * bottom buttons: manage, select-all and delete. onCreateView reads the select type from the
 * fragment arguments, wires the list and buttons, and starts a timer that runs ScanProgressTask
 * every two seconds until onDestroyView cancels it. Outside manage mode, a click opens the file as
 * an install package (type 0) or by document extension (type 4). In manage mode, a click toggles
 * the row's checkbox and relabels the select-all and delete buttons. isChecked serves the back key
 * by leaving manage mode and posting a list reload to the handler.
 */
package com.veltetor.fileexplorer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetor_news.R;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import java.io.File;
import java.util.List;
import java.util.Timer;

public class FileSearchFragment extends Fragment implements AdapterView.OnItemClickListener, Checkable {
	public Handler handler = new FileSearchHandler(this);
	List<FileInfo> groups;
	StickyListHeadersListView listView;
	FileListAdapter2 adapter;
	List<FileInfo2> files;
	/**
	 * Read from "select_type" in onCreateView. Outside edit mode, only 0 and 4 make a row click do
	 * anything.
	 */
	int selectType;
	public FileSearchFragment() {
		super();
	}

	/**
	 * Created in onCreateView and cancelled in onDestroyView, so each view lifetime gets its own
	 * timer.
	 */
	private Timer timer;

	TextView selectAllButton;
	TextView deleteButton;
	TextView manageButton;

	/**
	 * Does nothing before onCreateView has found the buttons or once the fragment is detached,
	 * because getResources() needs a host. An empty list resets every label, hides select-all and
	 * delete, leaves edit mode and greys out manage. A non-empty list recolours manage but enables
	 * it only when setTextColor is true; false leaves the enabled state as it is.
	 */
	final void refreshActions(boolean setTextColor) {
		if (manageButton!=null && isAdded()){
			try {
				if (isEmpty()){
					deleteButton.setText("删除");
					selectAllButton.setText("全选");
					selectAllButton.setVisibility(View.INVISIBLE);
					deleteButton.setVisibility(View.INVISIBLE);
					manageButton.setText("管理");
					if (adapter!=null)
						adapter.setEditMode(false);
					manageButton.setTextColor(getResources().getColor(R.color.textdisenable));
					manageButton.setEnabled(false);

				}else {
					int color = getResources().getColor(R.color.download_btn_text_color);
					manageButton.setTextColor(color);
					if (setTextColor)
						manageButton.setEnabled(true);
				}
			} catch (Exception ex) {
				// Failures from view or resource calls are printed and otherwise ignored.
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The count is passed as an Integer, so setMyTitle appends it to the base title. For example,
	 * 12 files gives "<base title>(12)". files must be set whenever adapter is.
	 */
	final void updateTitle() {
		if (adapter!=null && getActivity()!=null) {
			((FileSearchPagerActivity) getActivity()).setMyTitle(files.size(), adapter.isEditMode());
		}
	}
	
	/**
	 * With 3 selected, the label gets "(3)" and the button turns active. With 0 selected, the
	 * select-all label is also reset and delete is disabled.
	 */
	final void updateDeleteButton(){
		int count = adapter.getSelectedCount();
		if (count > 0) {
			deleteButton.setText("删除(" + count + ")");
			deleteButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
			deleteButton.setEnabled(true);			
		} else {
			selectAllButton.setText("全选");
			deleteButton.setText("删除");
			deleteButton.setTextColor(getResources().getColor(R.color.textdisenable));
			deleteButton.setEnabled(false);
		}
	}
	
	final void onManageClicked(){
		// The button is disabled at once so a second quick tap is ignored. It is handed to
		// ListReenableRunnable after 250 ms only when the list has rows; an empty list leaves it
		// disabled.
		if (manageButton.isEnabled()) {
			manageButton.setEnabled(false);
			if (!isEmpty()){
				new Handler().postDelayed(new ListReenableRunnable(this),250);			
			}
		}
	}
	public boolean isEmpty() {
		// A missing adapter counts as empty, which keeps manage disabled until data arrives.
		return adapter==null || adapter.getCount() <= 0;
	}
	// Leaves edit mode if it is active; returns true when the back press was consumed.
	@Override
	public boolean isChecked(){
		boolean consumed = false;
		if (adapter!=null && adapter.isEditMode()) {
			selectAllButton.setText("全选");
			selectAllButton.setVisibility(View.INVISIBLE);
			deleteButton.setVisibility(View.INVISIBLE);
			manageButton.setText("管理");
			selectAllButton.setClickable(false);
			deleteButton.setClickable(false);
			adapter.deselectAll();
			// The list is not empty here, so this colours manage and enables it again.
			refreshActions(true);
			// Posted rather than run inline, so the reload happens after this back-key call has
			// returned.
			handler.post(new ListReloadRunnable(this));
			consumed = true;
		}
		return consumed;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.file_search_fragment, container, false);
		Bundle bundle = getArguments();
		// The pager adapter always supplies a bundle; a missing key reads as 0, the
		// install-package type.
		selectType = bundle.getInt("select_type");
		listView = (StickyListHeadersListView) view.findViewById(R.id.listview);
		// Blocking descendant focus stops the row checkbox from taking focus, so taps reach
		// onItemClick.
		listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		listView.setOnItemClickListener(this);
		View emptyview = view.findViewById(android.R.id.empty);
		listView.setEmptyView(emptyview);
		listView.setOnItemLongClickListener(new ListLongClickConsumer(this));
		selectAllButton = (TextView) view.findViewById(R.id.download_selectall);
		deleteButton = (TextView) view.findViewById(R.id.download_delete);
		manageButton = (TextView) view.findViewById(R.id.download_manage);
		int color = R.color.textdisenable;
		manageButton.setTextColor(getResources().getColor(color));
		manageButton.setEnabled(false);
		selectAllButton.setOnTouchListener(new ListSelectAllTouchListener(this));
		deleteButton.setOnTouchListener(new ListDeleteTouchListener(this));

		selectAllButton.setOnClickListener(new ListSelectAllClickListener(this));
		deleteButton.setOnClickListener(new ListDeleteClickListener(this));
		manageButton.setOnClickListener(new ListManageClickListener(this));
		timer = new Timer();
		// The first run starts with no delay, then repeats every 2000 ms on the timer's own
		// thread.
		timer.schedule(new ScanProgressTask(this), 0, 2000);

		
		return view;
	}

	@Override
	public void onDestroyView() {
		if (timer != null) {
			// Cleared after cancelling so a later onDestroyView does not cancel it twice.
			timer.cancel();
			timer = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (adapter==null)
			return;
		if (adapter.isEditMode()) {
			// The row's checkbox view and the item's checked flag are changed together. Select-all
			// reads "deselect all" only when this click has checked every item.
			CheckBox cb = (CheckBox) view.findViewById(R.id.download_cb);
			if (cb==null)
				return;
			if (cb.isChecked()) {
				cb.setChecked(false);
				((FileInfo2) adapter.getItem(position)).checked = false;
				selectAllButton.setText("全选");
			} else {
				cb.setChecked(true);
				((FileInfo2) adapter.getItem(position)).checked = true;
				if (!adapter.isAllChecked()) {
					selectAllButton.setText("全选");
				} else {
					selectAllButton.setText("取消全选");
				}
			}
			// Same labelling as updateDeleteButton, except that select-all is not reset when the
			// count drops to 0.
			int checkedCount = adapter.getSelectedCount();
			if (checkedCount > 0) {
				deleteButton.setText("删除(" + checkedCount + ")");
				deleteButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
				deleteButton.setEnabled(true);

			} else {
				deleteButton.setText("删除");
				deleteButton.setTextColor(getResources().getColor(R.color.textdisenable));
				deleteButton.setEnabled(false);
			}
		} else if (selectType == 0) {
			// The position indexes files directly, not the adapter.
			FileInfo2 fileinfo = files.get(position);
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			// A file URI with the package-archive MIME type hands the file to whichever app
			// installs packages.
			intent.setDataAndType(Uri.fromFile(new File(fileinfo.path)),
					"application/vnd.android.package-archive");
			startActivity(intent);		
		} else if (selectType == 4){
			FileInfo2 fileinfo = files.get(position);
			// Lower-cased so the match ignores case: "Report.DOCX" matches ".docx".
			String filename = fileinfo.name.toLowerCase();
			Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
			openFileIntent.addCategory(Intent.CATEGORY_DEFAULT);
			openFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Matched extensions get a file URI; unmatched
			// extensions are sent with no data.
			if (filename.endsWith(".txt") || filename.endsWith(".csv")) {
				openFileIntent.setDataAndType(Uri.fromFile(new File(fileinfo.path)), "text/plain");
			} else if (filename.endsWith(".doc")|| filename.endsWith(".docx")) {
				openFileIntent.setDataAndType(Uri.fromFile(new File(fileinfo.path)), "application/msword");
			} else if (filename.endsWith(".ppt")|| filename.endsWith(".pptx")) {
				openFileIntent.setDataAndType(Uri.fromFile(new File(fileinfo.path)), "application/vnd.ms-powerpoint");
			} else if (filename.endsWith(".xls")|| filename.endsWith(".xlsx")) {
				openFileIntent.setDataAndType(Uri.fromFile(new File(fileinfo.path)), "application/vnd.ms-excel");
			} else if (filename.endsWith(".ppt")){
				openFileIntent.setDataAndType(Uri.fromFile(new File(fileinfo.path)), "application/vnd.ms-powerpoint");
			}
			if (openFileIntent!= null) {
				try{
				startActivity(openFileIntent);
				}catch(Exception ex){
					// startActivity throws ActivityNotFoundException when no app takes the intent;
					// a short toast is shown instead of crashing.
					Toast.makeText(getActivity(), "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
					ex.printStackTrace();
				}
			}
		}
		
	}

}

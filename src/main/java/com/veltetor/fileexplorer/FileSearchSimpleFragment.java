/*
 * Shows one category of found files in a list and lets the user either open an entry in another
 * app or enter a manage mode for selecting and deleting entries. onCreateView reads the category
 * from the "select_type" argument and wires the select-all, delete and manage buttons to separate
 * listener objects. It also starts a timer that runs PendingLoadTask at once and then every 2000
 * ms, and onDestroyView cancels that timer. The adapter, item list, handler and buttons are
 * package-visible fields that those helper classes read and change. updateDeleteButton and
 * updateManageState bring the buttons' text, colour and enabled state back in step after each
 * change.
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
import android.widget.ListView;
import android.widget.TextView;

import com.veltetor_news.R;

import java.io.File;
import java.util.List;
import java.util.Timer;

public class FileSearchSimpleFragment extends Fragment
  implements AdapterView.OnItemClickListener, Checkable
{
  FileSearchAdapter adapter;
  TextView deleteButton;
  List<FileInfo2> items;
  ListView listView;
  TextView manageButton;
  /**
   * Created when the fragment is constructed; isChecked posts RefreshListRunnable through it.
   */
  Handler handler = new SearchResultHandler(this);
  /**
   * Category code from the arguments; in onItemClick, 3, 2 and 5 pick the audio, video and generic
   * open intents.
   */
  int selectType;
  boolean isScanning = false;
  private Timer timer;
  TextView selectAllButton;

  // Disables the manage button and re-enables it shortly after, unless the list is empty
  final void disableManageBriefly()
  {
    // Acts only while the button is enabled, so repeated calls inside the 250 ms window post no
    // extra re-enable tasks.
    if (manageButton.isEnabled())
    {
      manageButton.setEnabled(false);
      // On an empty list no re-enable is posted, so the button stays disabled, matching
      // updateManageState.
      if (!isEmpty())
        new Handler().postDelayed(new EnableButtonRunnable(this), 250L);
    }
  }

  /**
   * Labels the delete button with the checked count and enables it, e.g. 3 checked gives "删除(3)".
   * At zero or below it shows the plain label, greyed out and disabled.
   */
  final void updateDeleteButton()
  {
    int i = adapter.getCheckedCount();
    if (i <= 0)
    {
      deleteButton.setText("删除");
      deleteButton.setTextColor(getResources().getColor(R.color.textdisenable));
      deleteButton.setEnabled(false);
      return;
    }
    deleteButton.setText("删除" + "(" + i + ")");
    deleteButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
    deleteButton.setEnabled(true);
  }

  /**
   * Brings the manage controls in line with whether the list has content. paramBoolean only
   * decides whether a non-empty list re-enables the manage button; it never disables it. The
   * method returns early before the views exist or when the fragment is detached, because
   * getResources needs an attached fragment.
   */
  final void updateManageState(boolean paramBoolean)
  {
    if (manageButton == null)
      return;
    if (!isAdded())
      return;
    try
    {
      // An empty list also leaves edit mode and resets every label, so manage mode cannot outlive
      // the last item.
      if (isEmpty())
      {
        deleteButton.setText("删除");
        selectAllButton.setText("全选");
        selectAllButton.setVisibility(View.INVISIBLE);
        deleteButton.setVisibility(View.INVISIBLE);
        manageButton.setText("管理");
        if (adapter != null)
          adapter.setEditMode(false);
        manageButton.setTextColor(getResources().getColor(R.color.textdisenable));
        manageButton.setEnabled(false);
        return;
      }
      manageButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
      if (paramBoolean)
        manageButton.setEnabled(true);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * The cast requires the host activity to be a FileSearchPagerActivity; any other host makes it
   * throw.
   */
  final void updateTitle()
  {
    if ((adapter == null) || (getActivity() == null))
      return;
    ((FileSearchPagerActivity)getActivity()).setMyTitle(items.size(), adapter.isEditMode());
  }

  /**
   * A missing adapter counts as empty.
   */
  public boolean isEmpty()
  {
    return (adapter == null) || (adapter.getCount() <= 0);
  }

  /**
   * Leaves edit mode when it is active. It hides the selection buttons, clears every check,
   * refreshes the manage state and posts a list refresh, then returns true. Outside edit mode it
   * changes nothing and returns false.
   */
  @Override
  public boolean isChecked()
  {
    boolean i;
    if ((adapter != null) && (adapter.isEditMode()))
    {
      selectAllButton.setText("全选");
      selectAllButton.setVisibility(View.INVISIBLE);
      deleteButton.setVisibility(View.INVISIBLE);
      manageButton.setText("管理");
      selectAllButton.setClickable(false);
      deleteButton.setClickable(false);
      adapter.deselectAll();
      updateManageState(true);
      handler.post(new RefreshListRunnable(this));
      i = true;
    }
    else
    {
      i = false;
    }
    return i;
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View view = paramLayoutInflater.inflate(R.layout.file_search_simple_fragment, paramViewGroup, false);
    // getArguments must not be null here, and a missing "select_type" key yields 0.
    int type = getArguments().getInt("select_type");
    selectType = type;
    ListView lv = (ListView) view.findViewById(R.id.listview);
    listView = lv;
    View emptyView = view.findViewById(android.R.id.empty);
    // The ListView shows this view in place of the rows whenever the adapter has no items.
    listView.setEmptyView(emptyView);
    listView.setOnItemClickListener(this);
    listView.setOnItemLongClickListener(new ItemLongClickListener(this));

    TextView selectAll = (TextView) view.findViewById(R.id.download_selectall);
    selectAllButton = selectAll;
    TextView delete = (TextView) view.findViewById(R.id.download_delete);
    deleteButton = delete;
    TextView manage = (TextView) view.findViewById(R.id.download_manage);
    manageButton = manage;

    // The manage button starts disabled; updateManageState with true enables it once the list has
    // content.
    manageButton.setTextColor(getResources().getColor(R.color.textdisenable));
    manageButton.setEnabled(false);
    selectAllButton.setOnTouchListener(new ListTouchListener(this));
    deleteButton.setOnTouchListener(new ViewTouchListener(this));
    selectAllButton.setOnClickListener(new SelectAllClickListener(this));
    deleteButton.setOnClickListener(new DeleteClickListener(this));
    manageButton.setOnClickListener(new ManageClickListener(this));
    Timer timer = new Timer();
    this.timer = timer;
    // The first run is immediate and later runs come every 2000 ms on the Timer's own thread, not
    // the UI thread, so UI changes from the task go through the handler.
    this.timer.schedule(new PendingLoadTask(this), 0L, 2000L);
    return view;
  }

  @Override
  public void onDestroyView()
  {
    // Cancelling before the view is torn down stops the polling; the null reset makes a second
    // call skip this block.
    if (timer != null)
    {
      timer.cancel();
      timer = null;
    }
    super.onDestroyView();
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Clicks are ignored until an adapter exists.
    if (adapter == null)
      return;
    // In edit mode a tap toggles the row's checkbox and its item's checked flag together. It then
    // updates the select-all label and the delete button the same way updateDeleteButton does.
    if (adapter.isEditMode())
    {
      CheckBox cb = (CheckBox)paramView.findViewById(R.id.download_cb);
      // A row without the checkbox is ignored.
      if (cb == null)
        return;
      if (cb.isChecked())
      {
        cb.setChecked(false);
        ((FileInfo2)adapter.getItem(paramInt)).checked = false;
      }
      else
      {
        cb.setChecked(true);
        ((FileInfo2)adapter.getItem(paramInt)).checked = true;
      }
      if (!adapter.isAllChecked())
      {
        this.selectAllButton.setText("全选");
      }
      else
      {
        this.selectAllButton.setText("取消全选");
      }
      int i = adapter.getCheckedCount();
      if (i <= 0)
      {
        this.deleteButton.setText("删除");
        this.deleteButton.setTextColor(getResources().getColor(R.color.textdisenable));
        this.deleteButton.setEnabled(false);
        return;
      }
      this.deleteButton.setText("删除" + "(" + i + ")");
      this.deleteButton.setTextColor(getResources().getColor(R.color.download_btn_text_color));
      this.deleteButton.setEnabled(true);
      return;
    }
    // Outside edit mode the tapped entry is opened. The entry is read from items rather than the
    // adapter, so positions line up only while both hold the same order.
    FileInfo2 localFileInfo = items.get(paramInt);
    Intent localIntent = new Intent("android.intent.action.VIEW");
    // Types 3 and 2 differ only in the MIME type, audio or video; both add the same flag and two
    // int extras of 0.
    if (this.selectType == 3)
    {
      localIntent.addFlags(67108864);
      localIntent.putExtra("oneshot", 0);
      localIntent.putExtra("configchange", 0);
      File localFile1 = new File(localFileInfo.path);
      Uri localUri1 = Uri.fromFile(localFile1);
      localIntent.setDataAndType(localUri1, "audio/*");
    }
    else if (this.selectType == 2)
    {
      localIntent.addFlags(67108864);
      localIntent.putExtra("oneshot", 0);
      localIntent.putExtra("configchange", 0);
      File localFile2 = new File(localFileInfo.path);
      Uri localUri2 = Uri.fromFile(localFile2);
      localIntent.setDataAndType(localUri2, "video/*");
    }
    else if (this.selectType == 5)
    {
      localIntent.addFlags(268435456);
      localIntent.setAction("android.intent.action.VIEW");
      File localFile3 = new File(localFileInfo.path);
      Uri localUri3 = Uri.fromFile(localFile3);
      localIntent.setDataAndType(localUri3, "*/*");
    }
    // Any other type still starts the bare VIEW intent with no data. A failure, such as no
    // activity matching the intent, is caught and only logged.
    try
    {
      startActivity(localIntent);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

}

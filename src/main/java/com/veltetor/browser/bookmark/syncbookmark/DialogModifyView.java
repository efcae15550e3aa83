/*
 * Body of the bookmark edit dialog: inflates list_modify_item into this layout and exposes its
 * name and URL fields and its done and cancel buttons. Callers fill the fields with setTitleText
 * and setUrlText and hand listeners to setDoneButton and setCancelButton. For a folder they call
 * showFolderMode, which hides the URL field and its label and shows the folder-name title.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetor.utils.MyEditText;
import com.veltetor_news.R;

public class DialogModifyView extends LinearLayout
{
    private Button cancelButton;
    private Button doneButton;
    private Context context;
    private MyEditText nameEditText;
    private MyEditText urlEditText;
    private TextView urlText;
    private TextView titleText;
    private TextView appTitle;
    SharedPreferences preferences;
    CompoundButton.OnCheckedChangeListener checkedListener;
    
    public DialogModifyView(final Context context) {
        super(context);
        this.checkedListener = (CompoundButton.OnCheckedChangeListener)new WipeOptionListener(this);
        // Stored before init runs, since init gets the layout inflater from it.
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.init();
    }
    
    /**
     * Inflates list_modify_item with this view as parent and caches the buttons, the two edit
     * fields, the URL label and the dialog title, which showFolderMode, the button setters and the
     * field setters use.
     */
    private void init() {
        ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.list_modify_item, this);
        this.doneButton = (Button)this.findViewById(R.id.donebutton);
        this.cancelButton = (Button)this.findViewById(R.id.cancelbutton);
        this.nameEditText = (MyEditText)this.findViewById(R.id.marks_name_editText);
        this.urlEditText = (MyEditText)this.findViewById(R.id.marks_address_editText);
        this.nameEditText.setDis(3.0f);
        this.urlEditText.setDis(3.0f);
        this.urlText = (TextView)this.findViewById(R.id.urltext);
        this.appTitle = (TextView)this.findViewById(R.id.apptitle);
    }
    
    public void showFolderMode() {
        this.urlEditText.setVisibility(View.GONE);
        this.urlText.setVisibility(View.GONE);
        this.appTitle.setText((CharSequence)this.context.getResources().getString(R.string.folder_name));
    }
    
    /**
     * n is a string resource id for the label; setCancelButton works the same way.
     */
    public void setDoneButton(final int n, final View.OnClickListener onClickListener) {
        this.doneButton.setText((CharSequence)this.context.getString(n));
        this.doneButton.setOnClickListener(onClickListener);
    }
    
    public void setCancelButton(final int n, final View.OnClickListener onClickListener) {
        this.cancelButton.setText((CharSequence)this.context.getString(n));
        this.cancelButton.setOnClickListener(onClickListener);
    }
    
    public MyEditText getNameEditText() {
        return this.nameEditText;
    }
    
    public MyEditText getUrlEditText() {
        return this.urlEditText;
    }
    
    @Override
    protected void onFinishInflate() {
        // Runs init again, which inflates the layout a second time and re-finds the child views.
        super.onFinishInflate();
        this.init();
    }
    
    public void setTitle(final CharSequence text) {
        this.titleText.setText(text);
    }
    
    /**
     * Fills the name edit field.
     */
    public void setTitleText(final String text) {
        this.nameEditText.setText((CharSequence)text);
    }
    
    public void setUrlText(final String text) {
        this.urlEditText.setText((CharSequence)text);
    }
}

package com.veltetor.browser.bookmark;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltetor.BaseActivity;
import com.veltetor.browser.bookmark.syncbookmark.BookmarkUtils;
import com.veltetor.provider.BookmarkUris;
import com.veltetor.utils.FeatureFlags;
import com.veltetor_news.R;

/**
 * Lists the synced bookmarks under one folder (extra "source" is the folder's server id, 10001
 * for the synced root; extra "title" its name). A folder row opens the next level, a link row
 * opens the page.
 */
public class BookmarkFolderActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private FolderCursorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or the request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bookmark_folder_layout);

        ((TextView) findViewById(R.id.bookmark_folder_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.bookmark_folder_close).setOnClickListener(new FolderCloseListener(this));

        String source = getIntent().getStringExtra("source");
        // A NULL sourceid fails a plain != comparison, so it is tested separately to keep those
        // rows. Folders come first (folder desc), then rows by sort value, highest first.
        Cursor cursor = getContentResolver().query(BookmarkUris.CONTENT_URI, BookmarkUtils.PROJECTION,
                "parent = ? and deleted = ? and (sourceid !=-1 or sourceid is null)",
                new String[]{source, "0"}, "folder desc, sort desc");
        adapter = new FolderCursorAdapter(this, this, R.layout.bookmark_folder_item, cursor);
        ListView listView = (ListView) findViewById(R.id.bookmark_folder_listview);
        listView.setEmptyView(findViewById(android.R.id.empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the cursor here lets go of the query opened in onCreate when the screen
        // closes.
        adapter.changeCursor(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) adapter.getItem(position);
        // Column 6 is the folder flag and 9 the server id that children name as their parent.
        if ("1".equals(cursor.getString(6))) {
            Intent intent = new Intent(this, BookmarkFolderActivity.class);
            intent.putExtra("title", cursor.getString(2));
            intent.putExtra("source", cursor.getString(9));
            // The folder is started for a result so that a url sent back by a deeper level reaches
            // onActivityResult below.
            startActivityForResult(intent, 0);
            overridePendingTransition(R.anim.bookmark_folder_in, R.anim.bookmark_folder_out);
        } else {
            FeatureFlags.openUrl(this, cursor.getString(1));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a link opened in a deeper folder goes back through this screen to the browser
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            FeatureFlags.openUrl(this, data.getDataString());
        }
    }
}

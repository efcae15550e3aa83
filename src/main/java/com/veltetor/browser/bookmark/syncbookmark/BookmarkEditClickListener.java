/*
 * Handles the done and cancel buttons of the bookmark edit dialog. On done it compares the trimmed
 * title and URL with the stored bookmark and rejects a changed URL that already exists. It shakes
 * any empty field using the adapter's animation. Otherwise it writes the new values into the
 * bookmark object and saves it asynchronously.
 */
package com.veltetor.browser.bookmark.syncbookmark;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.veltetor.browser.bookmark.HistoryAndFavoriteActivity;
import com.veltetor.utils.AppUtils;
import com.veltetor.utils.MyEditText;
import com.veltetor_news.R;

class BookmarkEditClickListener implements View.OnClickListener {
    final BrowserBookmarksAdapterSimple adapter;

    private final Dialog dialog;
    private final Context context;
    private final MyEditText titleEdit, urlEdit;
    private final BookmarkJsonItem bookmark;

    public BookmarkEditClickListener(BrowserBookmarksAdapterSimple adapter, final Context context,
                                      final Dialog dialog, final MyEditText titleEdit,
                                      final MyEditText urlEdit, final BookmarkJsonItem bookmark) {
        this.adapter = adapter;
        this.context = context;
        this.dialog = dialog;
        this.titleEdit = titleEdit;
        this.urlEdit = urlEdit;
        this.bookmark = bookmark;
    }

    @Override
    public void onClick(final View v) {
        // Clicks are ignored when no dialog was supplied.
        if (dialog != null) {
            final String title = titleEdit.getText().toString().trim();
            final String url = urlEdit.getText().toString().trim();
            if (v.getId() == R.id.donebutton) {
                // Unchanged input just closes the dialog, but only when the stored values are
                // non-empty; otherwise the input falls through to the checks below. Example:
                // stored title "News" and typed " News " trims to "News" and counts as unchanged.
                if (title.equals(bookmark.name) && url.equals(bookmark.url)
                        && !TextUtils.isEmpty(bookmark.url) && !TextUtils.isEmpty(bookmark.name)) {
                    dialog.dismiss();
                } else if (!url.equals(bookmark.url) && BookmarkSyncManager.urlExists(context, url, "10000")) {
                    AppUtils.showToast(context, R.string.bah_has_add);
                } else {
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)) {
                        // The previous values are kept so the update can refer to the old record;
                        // concatenating with "" turns a null into the text "null".
                        bookmark.oldTitle = bookmark.name + "";
                        bookmark.oldUrl = bookmark.url + "";
                        bookmark.url = url;
                        bookmark.name = title;
                        // Modification time is stored as a millisecond count in string form.
                        bookmark.modifiedTime = System.currentTimeMillis() + "";

                        // The cast requires the dialog's context to be a
                        // HistoryAndFavoriteActivity whenever the URL changes.
                        if (!bookmark.url.equals(bookmark.oldUrl)) {
                            ((HistoryAndFavoriteActivity) context).refreshUrl(bookmark.oldUrl,
                                    bookmark.url);
                        }
                        BookmarkSyncManager.updateBookmarkAsync(context, bookmark);

                        dialog.dismiss();
                    } else {
                        // Each empty field is shaken separately, so both shake when both are
                        // empty.
                        if (TextUtils.isEmpty(title)) {
                            titleEdit.startAnimation(adapter.shakeAnimation);
                        }
                        if (TextUtils.isEmpty(url)) {
                            urlEdit.startAnimation(adapter.shakeAnimation);
                        }
                    }
                }

            } else if (v.getId() == R.id.cancelbutton) {
                dialog.dismiss();
            }
        }
    }

}

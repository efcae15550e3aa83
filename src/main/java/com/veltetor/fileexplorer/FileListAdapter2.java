/*
 * Backs a sticky-header list of files. Each FileInfo2 row shows its name, size and date, an icon
 * chosen by the adapter's type, and a checkbox. Rows are grouped under headers by matching each
 * item's getPosition() against a group's kind. The same group kinds, copied once at construction,
 * also serve as section start positions for fast scrolling. An edit mode slides each row's content
 * layout sideways by a dimension-based offset: animated when newStyle is set, placed directly
 * otherwise. refreshEditMode, getView and animateLayout share the expanded and animating flags, so
 * rows bound mid-slide follow the same motion.
 */
package com.veltetor.fileexplorer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.veltetor.utils.AppUtils;
import com.veltetor_news.R;
import com.fedorvlasov.lazylist.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileListAdapter2 extends BaseAdapter implements SectionIndexer, com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter {

    private Context context;
    private List<FileInfo2> items;
    private List<FileInfo> groups;
    /**
     * Start position of each section, one per group, copied from the group kinds at construction;
     * groups added to the list afterwards are not reflected here.
     */
    private int[] sectionPositions;
    /**
     * Header titles index for index with sectionPositions, returned by getSections.
     */
    private String[] sectionNames;
    private LayoutInflater inflater = null;
    /**
     * Current edit-mode state; refreshEditMode reads the old value to pick the slide direction and
     * only then stores the new one.
     */
    private boolean expanded = false;
    /**
     * Chosen once per adapter: true uses animated slides, false sets translations directly with
     * different resting offsets.
     */
    private boolean newStyle = AppUtils.isAnimationSupported();
    /**
     * Selects the row icon in getView (4 a fixed icon, 0 a loaded image) and is sent as the
     * message code after deletion.
     */
    private int type;
    private final ListView listView;
    /**
     * Slide distance in pixels from the dimension resource, truncated to int; 0 when no context
     * was given.
     */
    private final int offset;
    /**
     * True while a slide started by refreshEditMode runs; the first animation to end resets it for
     * every row.
     */
    boolean animating = false;

    public FileListAdapter2(Bundle bundle, Context mContext, List<FileInfo2> contents, List<FileInfo> gs, int type,ListView listView) {
        // With a null context nothing else is set: items stays null, so getCount returns 0, and
        // type keeps 0; with a context, groups must be non-null for the section builders.
        if (mContext != null) {
            context = mContext;
            inflater = LayoutInflater.from(mContext);
            items = contents;
            groups = gs;
            // Order matters, because buildSectionNames sizes its array from sectionPositions.
            sectionPositions = buildSectionPositions();
            sectionNames = buildSectionNames();
            this.type = type;
            this.offset = (int) mContext.getResources().getDimension(R.dimen.download_list_offset);
        } else {
            this.offset = 0;
        }
        this.listView = listView;
    }

    /**
     * Brings a row bound during a slide into the same motion. Because expanded already holds the
     * new state, collapsing rows start at offset and move to 0, and expanding rows start at 0 and
     * move to offset, each over 200 ms.
     */
    private void animateLayout(final LinearLayout layout) {
        if (layout == null) {
            return;
        }
        if (!expanded) {
            ViewHelper.setTranslationX(layout, this.offset);
            ViewPropertyAnimator.animate(layout).translationX(0.0F).setDuration(200L).setListener(new AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        } else {
            ViewHelper.setTranslationX(layout, 0.0F);
            ViewPropertyAnimator.animate(layout).translationX((float) this.offset).setDuration(200L).setListener(new AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    /**
     * Copies each group's kind as the first list position of its section; for example, kinds 0 and
     * 6 mean section 1 starts at row 6.
     */
    private int[] buildSectionPositions() {
        int[] sections = new int[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            sections[i] = groups.get(i).kind;
        }
        return sections;
    }

    /**
     * Uses group paths as section titles, index for index with sectionPositions.
     */
    private String[] buildSectionNames() {
        String[] names = new String[sectionPositions.length];
        for (int i = 0; i < sectionPositions.length; i++) {
            names[i] = groups.get(i).path;
        }
        return names;
    }

    /**
     * Deletes only checked entries that exist as regular files and whose deletion succeeds;
     * directories, missing paths and failed deletes stay in the list, still checked. Removal
     * happens after the loop so the list is not modified while it is iterated, and the context
     * argument only gates the call.
     */
    public void deleteSelected(Context context) {
        if (context != null) {
            File file;
            List<FileInfo2> filesToDelete = new ArrayList<FileInfo2>();
            for (FileInfo2 fi : items) {
                if (fi.checked) {
                    file = new File(fi.path);
                    if (file.exists() && file.isFile()) {
                        if (file.delete()) {
                            filesToDelete.add(fi);
                        }
                    }
                }
            }
            items.removeAll(filesToDelete);
            notifyDataSetChanged();
            // Tells the explorer fragment's handler which category changed, using type as the
            // message code.
            FileExplorerViewFragment f = BitmapCache.explorerFragment;
            if (f != null) {
                f.handler.sendEmptyMessage(type);
            }
        }
    }

    /**
     * @param expanded true 表示展开，false 表示缩减
     */
    public void refreshEditMode(Context context, final boolean expanded) {
        // The direction comes from the current field, not the argument, so callers must pass the
        // opposite of isEditMode(). The argument is stored only after the loop, so getView sees
        // the new state while the animations run.
        if (listView != null) {
            if (newStyle) {
                animating = true;
            }
            // getChildAt takes a child index, not an adapter position, so indices past the visible
            // child count return null and are skipped.
            for (int i = 0; i <= listView.getLastVisiblePosition(); i++) {
                View child = listView.getChildAt(i);
                if (child != null) {
                    LinearLayout layout = (LinearLayout) child.findViewById(R.id.download_content);
                    if (layout != null) {
                        // Without animation, expanded rows rest at offset/2 and collapsed rows at
                        // -offset, matching getView.
                        if (!newStyle) {
                            if (this.expanded) {
                                ViewHelper.setTranslationX(layout, -this.offset);
                            } else {
                                ViewHelper.setTranslationX(layout, this.offset / 2);
                            }
                        } else {
                            // Animated path: leaving edit mode slides the row to 0, and entering
                            // slides it to offset.
                            if (this.expanded) {
                                ViewPropertyAnimator.animate(layout).translationX(0.0F).setDuration(200L).setListener(new AnimatorListener() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        animating = false;
                                    }

                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {
                                    }
                                });
                            } else {
                                ViewPropertyAnimator.animate(layout).translationX((float) this.offset).setDuration(200L).setListener(new AnimatorListener() {

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        animating = false;
                                    }

                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {
                                    }
                                });
                            }
                        }
                    }
                }
            }
            this.expanded = expanded;
        }
    }


    /**
     * Sets the state without moving any rows; visible rows change only when getView rebinds them.
     */
    public void setEditMode(boolean expand) {
        this.expanded = expand;
    }

    public boolean isEditMode() {
        return expanded;
    }

    /**
     * Returns true for an empty list.
     */
    public boolean isAllChecked() {
        for (FileInfo2 fi : items) {
            if (!fi.checked) {
                return false;
            }
        }
        return true;
    }

    public void selectAll() {
        if (items.size() > 0) {
            for (FileInfo2 r : items) {
                r.checked = true;
            }
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        if (items.size() > 0) {
            for (FileInfo2 r : items) {
                r.checked = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Null entries are skipped rather than counted.
     */
    public int getSelectedCount() {
        int count = 0;
        for (FileInfo2 r : items) {
            if (r != null && r.checked) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getCount() {
        // Null-safe because construction without a context leaves items null.
        return items != null ? items.size() : 0;
    }

    @Override
    public long getHeaderId(int position) {
        // The item's getPosition() acts as the header id, so items sharing it appear under one
        // header; it must equal some group's kind for getHeaderView to find a title.
        FileInfo2 f2= items.get(position);
        return f2.getPosition();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.file_search_listview_header, parent, false);
        }
        // Linear search for the group whose kind matches; with no match, a recycled header keeps
        // whatever text it already had.
        for(int i=0;i<groups.size();i++){
            if(items.get(position).getPosition()==groups.get(i).kind){
                TextView tv_header=(TextView) convertView.findViewById(R.id.tv_header);
                tv_header.setText(groups.get(i).path);
                break;
            }
        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return items != null ? items.get(position).getId() : -1;
    }

    @Override
    public int getPositionForSection(int section) {
        // Clamps the section into range, so with two sections a request for 5 returns the start of
        // section 1; an empty group list leaves index -1 and throws.
        if (section >= sectionPositions.length) {
            section = sectionPositions.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionPositions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Assumes the starts are ascending and returns the last section whose start is not past
        // the position; starts 0 and 6 give section 0 for row 3 and section 1 for row 7, and a
        // position before the first start yields -1.
        for (int i = 0; i < sectionPositions.length; i++) {
            if (position < sectionPositions[i]) {
                return i - 1;
            }
        }
        return sectionPositions.length - 1;
    }

    @Override
    public Object[] getSections() {
        return sectionNames;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The holder is created once per inflated row and stored as its tag, so recycled rows skip
        // the view lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.file_search_listview_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.btn_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_filename);
            holder.descView = (TextView) convertView.findViewById(R.id.tv_filedesc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FileInfo2 fileInfo = items.get(position);
        holder.nameView.setText(fileInfo.name);
        // The description is the size and date separated by two spaces.
        holder.descView.setText(fileInfo.size + "  " + fileInfo.date);
        // Type 4 uses a fixed icon, and type 0 shows a placeholder and then hands the path to the
        // image loader; any other type leaves a recycled row's icon untouched.
        switch (type) {
            case 4:
                holder.icon.setImageResource(R.drawable.apk_icon_05);
                break;
            case 0:
                holder.icon.setImageResource(R.drawable.apk_icon_01);
                ImageLoader.getInstance(context).displayImage(fileInfo.path, holder.icon);
                break;
            default:
                break;
        }
        // The checkbox is set on every bind because recycled rows carry the previous item's state.
        CheckBox cb = (CheckBox) convertView.findViewById(R.id.download_cb);
        if (items.get(position).checked) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }

        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.download_content);
        // When no slide is running, the content is placed at the resting offset for the current
        // mode; these offsets must stay in step with refreshEditMode, or rows jump when rebound.
        if (!animating) {
            if (!newStyle) {
                if (layout != null) {
                    if (expanded) {
                        ViewHelper.setTranslationX(layout, offset / 2);
                    } else {
                        ViewHelper.setTranslationX(layout, -this.offset);
                    }
                }
            } else {
                if (expanded) {
                    if (layout != null) {
                        ViewHelper.setTranslationX(layout, this.offset);
                    }
                } else {
                    if (layout != null) {
                        ViewHelper.setTranslationX(layout, 0.0F);
                    }
                }
            }
        } else if (newStyle) {
            // animating is only ever set when newStyle is true, so every row bound mid-slide gets
            // its own animation here.
            animateLayout(layout);
        }
        // The row view's id is set to the file id.
        convertView.setId(fileInfo.id);
        return convertView;
    }
}

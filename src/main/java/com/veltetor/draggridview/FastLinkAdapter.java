/*
 * Feeds the quick-link grid one tile per CommendSiteBean. A tile layout is inflated once and then
 * reused through a ViewHolder stored as its tag. Each bind sets the title, icon, "new" badge and
 * delete badge from the bean and from three flags: editing, night mode and network icons. The
 * setters only change these flags, and the next getView applies them. The context, list and grid
 * are package-visible so the listeners made on each bind can reach them: taps open a site, long
 * presses open the add page or broadcast a delete request, and delete taps remove from the list.
 */
package com.veltetor.draggridview;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltetor.dragdropgrid.QuickLinkActions;
import com.veltetor.model.CommendSiteBean;
import com.veltetor_news.R;
import com.fedorvlasov.lazylist.ImageLoader;

import java.util.List;

public class FastLinkAdapter extends BaseAdapter {
    /**
     * While true, tiles are disabled and icon taps are ignored. Deletable tiles show the delete
     * badge, and the "goto_add_page" tile is hidden.
     */
    boolean editing = false;
    Context context;
    /**
     * DeleteClickListener removes entries from this list directly, and getView indexes into it by
     * position.
     */
    List<CommendSiteBean> sites;
    DragGridView gridView;
    private boolean nightMode = false;
    private boolean useNetworkIcons = false;
    private int nightTextColor;
    private int textColor;

    public FastLinkAdapter(Context context, List<CommendSiteBean> list, DragGridView dragGridView) {
        this.context = context;
        this.sites = list;
        this.gridView = dragGridView;
        Resources resources = context.getResources();
        // Both text colours are resolved once here; night mode only chooses between them at bind
        // time.
        this.nightTextColor = resources.getColor(R.color.fastlink_text_color_night);
        this.textColor = resources.getColor(R.color.fastlink_text_color);
    }

    void openSite(ImageView imageView, CommendSiteBean commendSiteBean) {
        QuickLinkActions.onItemClick(this.context, commendSiteBean, imageView);
    }

    /**
     * Every listener is created anew on each bind, so a reused tile always acts on the bean it now
     * shows.
     */
    private void bindView(ViewHolder viewHolder, CommendSiteBean commendSiteBean) {
        viewHolder.titleView.setTextColor(this.nightMode ? this.nightTextColor : this.textColor);
        viewHolder.iconView.setOnClickListener(new ItemClickListener(this, viewHolder, commendSiteBean));
        viewHolder.iconView.setOnLongClickListener(new ItemLongClickListener(this, commendSiteBean));
        String title = commendSiteBean.getTitle();
        String link = commendSiteBean.getLink();
        viewHolder.titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        // An empty icon name is replaced with "default.png" on the bean, but no image is set on
        // this pass. Since the name is then no longer empty, a later bind takes one of the loading
        // branches.
        if (TextUtils.isEmpty(commendSiteBean.getIcon())) {
            commendSiteBean.setIcon("default.png");
        } else if (!this.useNetworkIcons) {
            // Local mode shows a placeholder background first, then loads the icon under the
            // "quicklink" key. IconLoadCallback replaces the placeholder only if a bitmap arrives.
            viewHolder.iconView.setImageResource(R.drawable.grid_view_image_bg);
            ImageLoader.getInstance(this.context).displayImageByKey("quicklink", commendSiteBean.getIcon(), viewHolder.iconView, true, new IconLoadCallback(this, viewHolder));
        } else {
            // Network mode loads the icon by its own name, and IconLoadFallbackCallback turns to
            // the "quicklink" copy if that load yields nothing.
            ImageLoader.getInstance(this.context).displayImageWithCallback(commendSiteBean.getIcon(), viewHolder.iconView, true, new IconLoadFallbackCallback(this, viewHolder, commendSiteBean));
        }
        // The special "add" entry shows only the add icon, without a title
        if (link.equals("goto_add_page")) {
            viewHolder.titleView.setText("");
            viewHolder.iconView.setImageResource(R.drawable.fast_link_add_pressed_2);
        }
        // The badge shows only when isNew equals 1; 0 and 8 are the raw values of View.VISIBLE and
        // View.GONE.
        viewHolder.newIcon.setVisibility(commendSiteBean.getIsNew() == 1 ? 0 : 8);
        if (this.editing) {
            viewHolder.itemView.setEnabled(false);
            if (commendSiteBean.isDeletable() == 1) {
                viewHolder.deleteIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.deleteIcon.setVisibility(View.GONE);
            }
        } else {
            viewHolder.itemView.setEnabled(true);
            viewHolder.deleteIcon.setVisibility(View.GONE);
        }
        viewHolder.deleteIcon.setOnClickListener(new DeleteClickListener(this, viewHolder, commendSiteBean));
        // In edit mode the add tile is set to GONE; otherwise the tile is made visible, which also
        // undoes a hide left on a reused view.
        if (!this.editing || !commendSiteBean.getLink().equals("goto_add_page")) {
            viewHolder.itemView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemView.setVisibility(View.GONE);
        }
    }

    public void setNightMode(boolean z) {
        this.nightMode = z;
    }

    public void setEditing(boolean z) {
        this.editing = z;
    }

    public void setUseNetworkIcons(boolean z) {
        this.useNetworkIcons = z;
    }

    @Override
    public int getCount() {
        // A null or empty list yields 0, so the grid shows no tiles instead of failing.
        if (this.sites == null || this.sites.size() <= 0) {
            return 0;
        }
        return this.sites.size();
    }

    @Override
    public Object getItem(int i) {
        return this.sites.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they shift whenever an item is removed or moved.
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CommendSiteBean commendSiteBean = this.sites.get(i);
        // A tile is built only when no reused view is passed in. Its child views are looked up
        // once and kept in the tag, so later binds skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.fast_link_item, (ViewGroup) null);
            ViewHolder viewHolder = new ViewHolder(this);
            viewHolder.itemView = view;
            viewHolder.frame = (RelativeLayout) view.findViewById(R.id.fast_link_item_frame);
            viewHolder.deleteIcon = (ImageView) view.findViewById(R.id.fast_link_item_delete_icon);
            viewHolder.titleView = (TextView) view.findViewById(R.id.title);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.fast_link_icon);
            viewHolder.newIcon = (ImageView) view.findViewById(R.id.fast_link_item_new_icon);
            view.setTag(viewHolder);
        }
        bindView((ViewHolder) view.getTag(), commendSiteBean);
        return view;
    }
}

/*
 * One grid cell showing a site's icon, title, new badge and delete icon. It implements GridItem,
 * so the grid can store its slot index and tell it about drag start, drag end and clicks.
 * configure stores colours and modes and then binds the bean. Binding picks a fixed add icon for
 * the add entry, or else loads the icon through ImageLoader in one of two ways chosen by syncLoad.
 * During layout the grid pushes delete mode and delete-icon visibility into the cell.
 */
package com.veltetor.dragdropgrid;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.model.CommendSiteBean;
import com.veltetor.utils.LogUtils;
import com.veltetor_news.R;
import com.fedorvlasov.lazylist.ImageLoader;

public class DragGridItemView extends FrameLayout implements GridItem {
    View itemView; //本View
    CommendSiteBean bean;
    ImageView iconView;
    ImageView newBadge;
    TextView titleView;
    ImageView deleteIcon;

    private int normalTextColor;
    private int nightTextColor;
    private boolean deleteMode = false;
    private boolean nightMode = false;
    private boolean syncLoad = false;
    /**
     * Grid slot assigned by the grid; the cell's position is computed from it.
     */
    private int index;

    Context context;

    public DragGridItemView(Context context, CommendSiteBean bean) {
        super(context);
        this.context = context;
        this.bean = bean;
        itemView = LayoutInflater.from(context).inflate(R.layout.fast_link_item, this);
        this.deleteIcon = (ImageView) itemView.findViewById(R.id.fast_link_item_delete_icon);
        this.titleView = (TextView) itemView.findViewById(R.id.title);
        this.iconView = (ImageView) itemView.findViewById(R.id.fast_link_icon);
        this.newBadge = (ImageView) itemView.findViewById(R.id.fast_link_item_new_icon);
    }

    private void bindBean(CommendSiteBean bean) {
        if (nightMode) {
            titleView.setTextColor(nightTextColor);
        } else {
            titleView.setTextColor(normalTextColor);
        }
        String title = bean.getTitle();
        String link = bean.getLink();
        // The title is replaced only when it is non-empty, so an empty title keeps the previous
        // text.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // Nothing is loaded when the icon field is empty, so the previous image stays.
        if (!TextUtils.isEmpty(bean.getIcon())) {
            if (link.equals("goto_add_page")) {
                titleView.setText("");
                //添加按钮bean的Link字段是"goto_add_page"
                if (nightMode) {
                    iconView.setImageResource(R.drawable.fast_link_new_night);
                } else {
                    iconView.setImageResource(R.drawable.fast_link_add_pressed_2);
                }
            } else if(!syncLoad) {
                LogUtils.info("DragCellView", "quicklink:" + bean.getIcon() + "\t isSynLoadImg:" + syncLoad);
                System.out.println("quicklink: " + bean.getIcon());
                ImageLoader.getInstance(context).displayImageByKeyWithFlag("quicklink", bean.getIcon(), iconView, true, new ItemIconLoadListener(this), true);
            } else{
                LogUtils.info("DragCellView", "else : icon" + bean.getIcon() + "\t isSynLoadImg" + syncLoad );
                ImageLoader.getInstance(context).displayImageWithCallback(bean.getIcon(), iconView, true, new QuickLinkIconCallback(this, bean));
            }
        }

        newBadge.setVisibility(bean.getIsNew() ==1? VISIBLE : GONE);
        // Delete mode disables the item view. Outside delete mode, the delete icon is GONE here;
        // the grid's layout later sets it visible or INVISIBLE.
        if (deleteMode) {
            itemView.setEnabled(false);
            if (bean.isDeletable()==1) {
            }
        } else {
            itemView.setEnabled(true);
            deleteIcon.setVisibility(View.GONE);
        }
        deleteIcon.setOnClickListener(new RemoveClickListener(this));
    }

    private void showTip(CommendSiteBean bean) {
        QuickLinkActions.onItemClick(context,bean,newBadge);
    }

    public void configure(int textColor, int textColor2, boolean deleteMode2, boolean nightMode2, boolean isSynLoadImg) {
        normalTextColor = textColor;
        nightTextColor = textColor2;
        deleteMode = deleteMode2;
        nightMode = nightMode2;
        syncLoad = isSynLoadImg;
        bindBean(bean);
    }

    @Override
    public void onDragHovered(View view) {
        // Resets only the dragged cell; the grid calls this on every item when a drag ends.
        if (view == this) {
            view.setAlpha(1f);
            view.setScaleX(1f);  //缩放控件属性
            view.setScaleY(1f);
        }
    }

    @Override
    public void onDragStarted(View view) {
        if (view == this) {
            view.setAlpha(0.8f);   // 设置透明度
            view.setScaleX(1.2f);
            view.setScaleY(1.2f);
        }
    }

    @Override
    public void onDragCanceled() {
        // The grid calls this on a click, so a click opens the item only outside delete mode.
        if (!deleteMode) {
            showTip(bean); //bean is CommendSiteBean
        }
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isAddButton() {
        // A null or empty link means the cell is not the add entry.
        return !TextUtils.isEmpty(bean.getLink()) && bean.getLink().equals("goto_add_page");
    }

    public CommendSiteBean getBean() {
        return bean;
    }

    public ImageView getIcon() {
        return iconView;
    }

    public void setDeleteMode(boolean editMode) {
        // Only stores the flag; the enabled state changes at the next configure.
        this.deleteMode = editMode;
    }

    public void setDeleteIconVisible(boolean visible) {
        if (visible) {
            deleteIcon.setVisibility(VISIBLE);
        } else {
            deleteIcon.setVisibility(INVISIBLE);
        }
    }

}

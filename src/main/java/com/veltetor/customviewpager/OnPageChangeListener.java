package com.veltetor.customviewpager;

/**
 * Callback interface for responding to changes of the pager's pages.
 *
 */
public interface OnPageChangeListener {

    /**
     * <p>
     * This method will be invoked when the current page is scrolled.
     * </p>
     *
     * @param position    Position index of the first page currently being displayed.
     * @param offset      Offset from the page at position.
     * @param offsetPixels Value in pixels indicating the offset from position.
     */
    public void onPageScrolled(int position, float offset, int offsetPixels);

    /**
     * <p>
     * This method will be invoked when a new page becomes selected.
     * </p>
     *
     * @param position Position index of the new selected page.
     */
    public void onPageSelected(int position);

    /**
     * Called when the scroll state changes.
     *
     * @param state The new scroll state.
     */
    public void onPageScrollStateChanged(int state);
}

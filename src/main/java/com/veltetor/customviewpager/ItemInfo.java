package com.veltetor.customviewpager;

/**
     * Holder objects describing the pages loaded in the pager.
     */
     class ItemInfo {
        /**
         * The object returned by instantiateItem for this page.
         */
        Object item;
        int position;
        boolean scrolling;
        float widthFactor;
        float offset;
    }

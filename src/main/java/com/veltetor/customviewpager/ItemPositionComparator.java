/*
 * Sorts page holders by ascending position; for example, position 2 comes before 5 because 2 - 5
 * is negative.
 */
package com.veltetor.customviewpager;

import java.util.Comparator;

final class ItemPositionComparator implements Comparator<ItemInfo> {
    @Override
    public int compare(ItemInfo lhs, ItemInfo rhs) {
        return lhs.position - rhs.position;
    }
}

/*
 * Picks a view type for each position and item, and a layout resource for each view type.
 */
package com.rensavia.org.base.refresh.superadapter;

public interface IMulItemViewType<T> {
    int getItemViewType(int position, T item);

    int getLayoutId(int viewType);

    int getViewTypeCount();
}

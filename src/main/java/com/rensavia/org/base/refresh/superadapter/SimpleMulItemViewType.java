/*
 * Partial view-type mapper that fixes the type count at 10, leaving type and layout choice to
 * subclasses.
 */
package com.rensavia.org.base.refresh.superadapter;

public abstract class SimpleMulItemViewType<T> implements IMulItemViewType<T> {
    @Override
    public int getViewTypeCount() {
        return 10;
    }
}

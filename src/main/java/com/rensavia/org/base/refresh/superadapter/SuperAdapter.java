/*
 * One adapter serves both RecyclerView and ListView-style widgets. Items live in a mutable list,
 * and each view is inflated either from one fixed layout or from a layout chosen per view type.
 * Binding always goes through the abstract onBind: RecyclerView reaches it through
 * onBindViewHolder, and the ListAdapter path reaches it through getView. Every RecyclerView change
 * notification is forwarded to ListAdapter observers, so the mutators here refresh both kinds of
 * listener.
 */
package com.rensavia.org.base.refresh.superadapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.List;

public abstract class SuperAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> implements ListAdapter {
    protected List<T> mData;
    private final Context context;
    private final int layoutResId;
    private final IMulItemViewType<T> mulItemViewType;
    /**
     * Holds the ListAdapter observers; it is fed only by the RecyclerView observer registered in
     * the constructor.
     */
    private final DataSetObservable listObservers = new DataSetObservable();

    public SuperAdapter(Context context, List<T> items, int layoutResId) {
        this(context, items, layoutResId, null);
    }

    public SuperAdapter(Context context, List<T> items, IMulItemViewType<T> mulItemViewType) {
        this(context, items, 0, mulItemViewType);
    }

    /**
     * One of a fixed layout or a view-type mapper drives inflation; each public constructor passes
     * 0 or null for the other.
     */
    private SuperAdapter(Context context, List<T> items, int layoutResId, IMulItemViewType<T> mul) {
        this.context = context;
        this.mData = items != null ? items : new java.util.ArrayList<T>();
        this.layoutResId = layoutResId;
        // A given mapper wins. With no mapper but a non-zero layout, the field stays null and the
        // fixed layout is used. With neither, the subclass hook offerMultiItemViewType is asked,
        // and that hook runs inside this constructor, before subclass field initializers.
        this.mulItemViewType = mul != null || layoutResId != 0 ? mul : offerMultiItemViewType();
        // Every ranged or full change collapses into notifyChanged, because ListAdapter observers
        // have no range callbacks.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                listObservers.notifyChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                listObservers.notifyChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                listObservers.notifyChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                listObservers.notifyChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                listObservers.notifyChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                listObservers.notifyChanged();
            }
        });
    }

    /**
     * Subclass hook that supplies a mapper when the adapter is built with neither a layout nor a
     * mapper; returning null leaves the adapter with no mapper.
     */
    protected IMulItemViewType<T> offerMultiItemViewType() {
        return null;
    }

    /**
     * Fills a holder for one item; viewType is 0 when no mapper is set, and item is null when the
     * position is out of range.
     */
    public abstract void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item);

    public Context getContext() {
        return context;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Out-of-range positions, negative ones included, give null instead of throwing.
     */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Without a mapper every item shares view type 0.
        return mulItemViewType == null ? 0 : mulItemViewType.getItemViewType(position, getItem(position));
    }

    private SuperViewHolder createHolder(ViewGroup parent, int viewType) {
        // The layout comes from the mapper for this view type, or from layoutResId when no mapper
        // is set.
        int layout = mulItemViewType == null ? layoutResId : mulItemViewType.getLayoutId(viewType);
        return new SuperViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        // Takes the view type from the holder, which RecyclerView recorded when it was created, so
        // it matches the inflated layout.
        onBind(holder, holder.getItemViewType(), position, getItem(position));
    }

    public void notifyDataSetHasChanged() {
        notifyDataSetChanged();
    }

    public void add(T item) {
        mData.add(item);
        notifyDataSetHasChanged();
    }

    /**
     * Truncates the list to its first start items, then appends items. With 25 items and start 20,
     * the last 5 are dropped and the new page begins at index 20. A negative start clears
     * everything, and a null items list only truncates.
     */
    public void addFromStart(List<T> items, int start) {
        while (mData.size() > Math.max(start, 0)) mData.remove(mData.size() - 1);
        if (items != null) mData.addAll(items);
        notifyDataSetHasChanged();
    }

    /**
     * Notifies only this index, unlike add and remove, which refresh the whole set; an invalid
     * index throws from List.set.
     */
    public void set(int index, T item) {
        mData.set(index, item);
        notifyItemChanged(index);
    }

    public void remove(int position) {
        mData.remove(position);
        notifyDataSetHasChanged();
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs a fixed count of view types, and every value getItemViewType returns must
        // stay below it.
        return mulItemViewType == null ? 1 : mulItemViewType.getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        // A recycled row is reused only when its tag holds a holder; that holder's cached child
        // views then serve the new position.
        SuperViewHolder holder = convertView != null && convertView.getTag() instanceof SuperViewHolder
                ? (SuperViewHolder) convertView.getTag() : null;
        if (holder == null) {
            holder = createHolder(parent, viewType);
            // Tagging the row lets a later getView call find this holder on the recycled view.
            holder.itemView.setTag(holder);
        }
        onBind(holder, viewType, position, getItem(position));
        return holder.itemView;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        listObservers.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        listObservers.unregisterObserver(observer);
    }
}

package com.jalmedor.recycleviewlibrary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over an adapter-owned ArrayList, with optional header rows on top and one footer row
 * after the data. Positions given to subclasses are adapter positions (headers included);
 * getItem subtracts the header count. Every list change refreshes the view.
 */
public abstract class BaseAdapter<T, H extends BaseHolder> extends RecyclerView.Adapter<BaseHolder> {

    private static final int TYPE_HEADER = -1001;
    private static final int TYPE_FOOTER = -1002;

    protected Context context;
    private final ArrayList<T> dataList = new ArrayList<>();
    private final List<View> headers = new ArrayList<>();
    private View footer;

    public BaseAdapter(Context context) {
        this.context = context;
    }

    public abstract H createCustomViewHolder(ViewGroup parent, int viewType);

    public abstract void bindCustomViewHolder(H holder, int position);

    public abstract int getCustomViewType(int position);

    /** Replaces the data with a copy of list (null = empty) and drops the footer. */
    public void fillList(List<T> list) {
        List<T> copy = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        dataList.clear();
        dataList.addAll(copy);
        footer = null;
        notifyDataSetChanged();
    }

    public void appendList(List<T> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void appendItem(T item) {
        dataList.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        dataList.remove(item);
        notifyDataSetChanged();
    }

    public void updateItem(T item) {
        int i = dataList.indexOf(item);
        if (i >= 0) {
            dataList.set(i, item);
        }
        notifyDataSetChanged();
    }

    /** The item at an adapter position, or null for header, footer and extra rows. */
    public T getItem(int position) {
        int i = position - headers.size();
        return i >= 0 && i < dataList.size() ? dataList.get(i) : null;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    /** Shows view after the data; a later call replaces the previous footer. */
    public void addFooterView(View view) {
        footer = view;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return headers.size() + dataList.size() + (footer == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER;
        }
        if (footer != null && position == headers.size() + dataList.size()) {
            return TYPE_FOOTER;
        }
        return getCustomViewType(position);
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            FrameLayout box = new FrameLayout(parent.getContext());
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseHolder(box);
        }
        return createCustomViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_HEADER) {
            putInto((FrameLayout) holder.itemView, headers.get(position));
        } else if (type == TYPE_FOOTER) {
            putInto((FrameLayout) holder.itemView, footer);
        } else {
            bindCustomViewHolder((H) holder, position);
        }
    }

    /** Header and footer views live in a plain box row; the view moves into the box being bound. */
    private static void putInto(FrameLayout box, View view) {
        if (box.getChildCount() == 1 && box.getChildAt(0) == view) {
            return;
        }
        box.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        box.addView(view);
    }
}

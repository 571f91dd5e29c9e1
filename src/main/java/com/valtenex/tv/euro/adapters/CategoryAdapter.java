/*
 * Shows one text row per category and forwards a tapped row's category to a caller-supplied
 * listener. The list and the listener are fixed at construction. The adapter reads the list again
 * on every bind and on every count, so changes to that list appear only after a notify call.
 */
package com.valtenex.tv.euro.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtenex.tv.euro.R;
import com.valtenex.tv.euro.models.Category;

import java.util.List;

/**
 * Category rows (their names); a tap is passed to the listener with the category.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.RowHolder> {

    /**
     * Receives the Category object bound to the tapped row, not its position.
     */
    public interface OnCategoryClickListener {
        void onCategoryClick(Category category);
    }

    private final List<Category> categories;
    private final OnCategoryClickListener listener;

    public CategoryAdapter(List<Category> categories, OnCategoryClickListener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View view) {
            super(view);
        }
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // onBindViewHolder casts the root to TextView, so row_category's root view must be a
        // TextView.
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // final lets the anonymous listener capture this row's category, and rebinding a recycled
        // row replaces that listener.
        final Category category = categories.get(position);
        ((TextView) holder.itemView).setText(category.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCategoryClick(category);
            }
        });
    }

    @Override
    public int getItemCount() {
        // categories must not be null, or this throws.
        return categories.size();
    }
}

/*
 * Lists subscription packages, filling four text views per row from a SkuPackage. A tap reports
 * the clicked view and the row's current position to the ReloadListener. The caller then finds the
 * package at that position in its own list. The list is read on each bind and count, so changes
 * show only after a notify call.
 */
package com.valtenex.tv.euro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valtenex.tv.euro.R;
import com.valtenex.tv.euro.billing.SkuPackage;
import com.valtenex.tv.euro.listeners.ReloadListener;

import java.util.List;

/**
 * Rows of subscription packages; a tapped row is passed to the ReloadListener with its position.
 */
public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.PackageViewHolder> {
    private Context context;
    private List<SkuPackage> packageList;
    /**
     * The click handler calls this with no null check, so it must not be null.
     */
    private ReloadListener listener;

    public PackageAdapter(Context context, List<SkuPackage> packageList, ReloadListener listener) {
        this.context = context;
        this.packageList = packageList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PackageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_package, parent, false);
        return new PackageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PackageViewHolder holder, int position) {
        // Each field goes to its view as stored, so a null value shows as empty text.
        SkuPackage skuPackage = this.packageList.get(position);
        holder.title.setText(skuPackage.getTitle());
        holder.price.setText(skuPackage.getPrice());
        holder.period.setText(skuPackage.getPeriod());
        holder.description.setText(skuPackage.getDescription());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, not at bind time, so a row that has moved
                // reports its current index. During a removal it can be RecyclerView.NO_POSITION
                // (-1).
                PackageAdapter.this.listener.onItemClick(view, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.packageList.size();
    }

    static class PackageViewHolder extends RecyclerView.ViewHolder {
        /**
         * These are looked up once per holder, so item_package must have all four ids.
         */
        TextView title, price, period, description;

        PackageViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.package_title);
            this.price = itemView.findViewById(R.id.package_price);
            this.period = itemView.findViewById(R.id.package_period);
            this.description = itemView.findViewById(R.id.package_description);
        }
    }
}

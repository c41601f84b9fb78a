/*
 * Shows a list of ErrorDetailItem objects in a RecyclerView, one data-bound row per item.
 * onCreateViewHolder inflates the item_error_message layout into a ContentLabelBinding wrapped in
 * an ItemViewHolder. onBindViewHolder casts the holder back and sets the item at that position as
 * the binding's model.
 */
package app.ui;

import errors.ErrorDetailItem;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ContentLabelBinding;

import res.LayoutIds;

import java.util.List;

public class ItemListAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference as passed in, so later changes to this list show only after the adapter is
     * notified.
     */
    private List<ErrorDetailItem> items;


    public ItemListAdapter(List<ErrorDetailItem> items) {
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        bindItem(itemViewHolder, position);
    }

    public void bindItem(ItemViewHolder holder, int position) {
        holder.binding.setModel(items.get(position));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ContentLabelBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                LayoutIds.item_error_message, parent, false);
        return new ItemViewHolder(binding);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private ContentLabelBinding binding;

        public ItemViewHolder(ContentLabelBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

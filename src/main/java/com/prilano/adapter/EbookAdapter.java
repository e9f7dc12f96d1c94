/*
 * Feeds a list of Content items to a RecyclerView as rows showing cover, title and author.
 * onCreateViewHolder inflates a row binding, and onBindViewHolder fills it from the item at that
 * position, loading the cover through Glide. A tap on a row goes to the listener given to
 * setItemClickListener. The item count is read from the caller's own list each time it is asked
 * for.
 */
package com.prilano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ilovelibrary.v3.patch1.siec.R;
import com.ilovelibrary.v3.patch1.siec.databinding.ItemEbookBinding;
import com.prilano.services.model.Content;

import java.util.ArrayList;

public class EbookAdapter extends RecyclerView.Adapter<EbookAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<Content> contents;
    private ItemClickListener itemClickListener;

    /** @param type the row style: only 1, a list row, is in use */
    public EbookAdapter(Context context, ArrayList<Content> contents, int type) {
        this.context = context;
        // The list is kept by reference, not copied, so items the caller adds or clears appear
        // once the RecyclerView is notified.
        this.contents = contents;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ItemEbookBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Content content = contents.get(position);
        // The same splash drawable shows while the cover loads and replaces the cover if loading
        // fails.
        Glide
                .with(context)
                .load(content.getCoverurl())
                .error(R.drawable.splash_screen)
                .placeholder(R.drawable.splash_screen)
                .into(holder.binding.ebookImage);

        holder.binding.ebookName.setText(content.getNode_title());
        holder.binding.ebookAuthor.setText(content.getAuthor());
        // The listener field is read on each tap, so it may be set after binding; it must be set
        // before the first tap, or the tap throws NullPointerException.
        holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(position, content));
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    public interface ItemClickListener {
        void onItemClick(int position, Content content);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ItemEbookBinding binding;

        ViewHolder(ItemEbookBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

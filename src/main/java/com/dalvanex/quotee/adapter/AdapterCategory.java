/*
 * Shows category cards in a RecyclerView and narrows them by a name search. The constructor keeps
 * the caller's list as the shown list and takes a copy of it as the full set. The filter rebuilds
 * the shown list in place from that copy, so the caller's list changes too, and then redraws. Each
 * bound card gets its background color, a capitalized name and an icon from its CategoryModal, and
 * a tap reports the card's adapter position to the listener.
 */
package com.dalvanex.quotee.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalvanex.quotee.R;
import com.dalvanex.quotee.modal.CategoryModal;

import java.util.ArrayList;
import java.util.List;

public class AdapterCategory extends RecyclerView.Adapter<AdapterCategory.adapterViewHolder> implements Filterable {
    private Context context;
    private List<CategoryModal> itemList;
    /**
     * Full set, copied once at construction; filtering reads only this copy, so later changes to
     * the caller's list are never searched.
     */
    private List<CategoryModal> itemListNewFilter;
    private OnItemClickListner mListner;
    public interface OnItemClickListner
    {
        void onCardClick(int position);
    }
    /**
     * Call this before the first holder is created, since onCreateViewHolder hands each holder the
     * listener held at that moment.
     */
    public void setOnClickListner(OnItemClickListner listner)
    {
        mListner = listner;
    }
    public AdapterCategory(List<CategoryModal> itemListNew, Context context ) {
        this.context = context;
        this.itemList = itemListNew;
        this.itemListNewFilter = new ArrayList<>(itemListNew);
    }

    public class adapterViewHolder extends RecyclerView.ViewHolder {
        ImageView cardImage;
        TextView cardText;
        CardView cardView;

        public adapterViewHolder(View itemView, final OnItemClickListner listner,final Context context) {
            super(itemView);
            cardImage = itemView.findViewById(R.id.category_pic);
            cardText = itemView.findViewById(R.id.category_text);
            cardView = itemView.findViewById(R.id.cardItem);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listner!=null)
                    {
                        int position = getAdapterPosition();
                        // NO_POSITION comes back when the item was removed or a layout is pending,
                        // so such taps are dropped.
                        if (position!=RecyclerView.NO_POSITION)
                        {
                            listner.onCardClick(position);
                        }
                    }
                }
            });
        }
    }

    @Override
    public AdapterCategory.adapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.category_list_item, parent, false);
        return new AdapterCategory.adapterViewHolder(view,mListner,context);
    }

    @Override
    public void onBindViewHolder(AdapterCategory.adapterViewHolder holder, int position) {
        CategoryModal cat = itemList.get(position);
        // parseColor throws IllegalArgumentException if the stored color string is not in a form
        // it accepts.
        int color =Color.parseColor(cat.getCategoryColor());

        String category_name = cat.getCategoryName();

        // First letter upper case, the rest lower: "MOTIVATION" becomes "Motivation". A name needs
        // at least one character, since substring(0, 1) throws on an empty string.
        category_name = category_name.substring(0, 1).toUpperCase()+category_name.substring(1).toLowerCase();

        holder.cardView.setCardBackgroundColor(color);
        holder.cardText.setText(category_name);
        // The icon value is boxed into an Integer, which Glide loads as a resource id.
        Glide.with(context).load(Integer.valueOf(cat.getCategoryIcon())).into(holder.cardImage);
    }


    @Override
    public int getItemCount() {
        return itemList.size();

    }

    @Override
    public Filter getFilter() {
        return filterItem;
    }

    private Filter filterItem = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<CategoryModal> filteredItems = new ArrayList<>();

            // A null or empty query restores the full set; a query of only spaces trims to an
            // empty pattern that every name contains, so it shows all items as well.
            if (constraint == null || constraint.length() == 0)
            {
                filteredItems.addAll(itemListNewFilter);
            }
            else
             {
                 for (CategoryModal item : itemListNewFilter)
                 {
                     String pattern = constraint.toString().toLowerCase().trim();
                     // Case-insensitive substring match, so the query "lo" keeps both "Love" and
                     // "Hello".
                     if (item.getCategoryName().toLowerCase().contains(pattern))
                     {
                         filteredItems.add(item);
                     }
                 }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredItems;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread after performFiltering finishes in the background, so the
            // shown list is changed only here, right before the redraw.
            itemList.clear();
            itemList.addAll((List)results.values);
            notifyDataSetChanged();
        }
    };




}

/*
 * Lists font resource ids as text cards, each card drawn in its own font, and reports the tapped
 * card's adapter position to a listener. The context is taken from the parent in
 * onCreateViewHolder and reused when binding to load the typeface.
 */
package com.dalvanex.quotee.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvanex.quotee.R;

import java.util.List;

public class AdapterFont extends RecyclerView.Adapter<AdapterFont.viewholder> {
    /**
     * Font resource ids; an index in this list is the position passed to onCardClick.
     */
    private List<Integer> mIntegerList;
    private onItemClickListner mOnItemClickListner;
    private Context mContext;

    public interface onItemClickListner
    {
        void onCardClick(int position);
    }

    public void setOnItemClickListner(onItemClickListner listner)
    {
        mOnItemClickListner = listner;
    }

    public AdapterFont(List<Integer> integerList) {
        this.mIntegerList = integerList;
    }

    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new viewholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font_text,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull viewholder holder, int position) {
        int fontID = mIntegerList.get(position);
        // mContext is already set here, because RecyclerView creates a holder before it binds it.
        Typeface typeface = ResourcesCompat.getFont(mContext,fontID);
        holder.mTextView.setTypeface(typeface);
    }

    @Override
    public int getItemCount() {
        return  mIntegerList.size();
    }

    public class viewholder extends RecyclerView.ViewHolder {

        CardView mCardView;
        TextView mTextView;

        public viewholder(@NonNull View itemView) {
            super(itemView);
            mCardView = itemView.findViewById(R.id.font_cardView);
            mTextView = itemView.findViewById(R.id.font_textView);

            mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so it can be set before or after
                    // holders exist; taps on removed or not yet laid out items are ignored.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION && mOnItemClickListner!= null)
                    {
                        mOnItemClickListner.onCardClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}

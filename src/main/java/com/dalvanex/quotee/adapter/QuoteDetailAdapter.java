/*
 * Fills a quote feed whose entries are either QuotesModal quotes or String markers that become
 * native ad rows. Each quote row is bound with its text, a randomly picked font and background
 * color, and a Like or Liked state read from DbHelper. Each ad row starts a new ad load whenever
 * it is bound. Buttons in a quote row pass the adapter position and the views involved to one
 * shared listener, which each holder copies when it is created, so the listener must be set before
 * any rows are made.
 */
package com.dalvanex.quotee.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.dalvanex.quotee.R;
import com.dalvanex.quotee.database.DbHelper;
import com.dalvanex.quotee.modal.QuotesModal;
import com.dalvanex.quotee.utils.Utils;
import com.dalvanex.quotee.utils.nativead.NativeTemplateStyle;
import com.dalvanex.quotee.utils.nativead.TemplateView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class QuoteDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mixed list: a String entry marks an ad slot, and every other entry is cast to QuotesModal
     * when bound.
     */
    private List<Object> mQuotesModalList;
    private onItemClicklistner mOnItemClicklistner;
    private Context mContext;
    private DbHelper mDBHelper;
    public static final int QUOTE_ITEM_VIEW = 0;
    /**
     * Only needs to differ from QUOTE_ITEM_VIEW, since onCreateViewHolder and onBindViewHolder
     * compare view types against it.
     */
    public static final int NATIVE_ADS_ITEM_VIEW =4;


    public interface onItemClicklistner {
        /**
         * Handlers receive the row's own views so they can change or use them directly.
         */
        void onFavouriteClick(int position, ImageView image, TextView text);

        void onEditClick(int position, View view);

        void onShareClick(int position, View view, View v, View more);

        void onSaveClick(int position, ImageView imageView, TextView textView, View v, View more);

        void onCopyClick(int position);

        void onQuoteContainerClick(View v);
    }


    public void setOnItemClickListner(onItemClicklistner listner) {
        this.mOnItemClicklistner = listner;
    }

    public QuoteDetailAdapter(List<Object> quotesModalList, DbHelper dbHelper) {
        mQuotesModalList = quotesModalList;
        mDBHelper = dbHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for binding, where it resolves fonts, colors, the ad unit id string and the
        // AdLoader.
        mContext = parent.getContext();
        if (viewType == NATIVE_ADS_ITEM_VIEW) {
            return new NativeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_native_ads, parent, false));
        }
        return new ViewHolders(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quote_detail, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // The activity puts an ad placeholder at positions 7, 14, 21 and so on. The type follows
        // the entry, so rows still match their entries after a liked quote is removed.
        if (mQuotesModalList.get(position) instanceof String) {
            return NATIVE_ADS_ITEM_VIEW;
        } else {
            return QUOTE_ITEM_VIEW;
        }
    }

    /**
     * Holds the template view that receives a loaded native ad; this row has no click handling.
     */
    class NativeHolder extends RecyclerView.ViewHolder {
        TemplateView mTemplateView;


        public NativeHolder(@NonNull View itemView) {
            super(itemView);
            mTemplateView = itemView.findViewById(R.id.native_templete);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == NATIVE_ADS_ITEM_VIEW) {
            NativeHolder nativeHolder = (NativeHolder) holder;
            // A new AdLoader and request are made on every bind, so scrolling an ad row away and
            // back loads a fresh ad into the same template.
            AdLoader adLoader = new AdLoader.Builder(mContext, mContext.getResources().getString(R.string.admob_native_ads))
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                            Log.d("TAG", "onNativeAdLoaded: ");
                            // The template is made visible and styled with a white background only
                            // once an ad arrives.
                            nativeHolder.mTemplateView.setVisibility(View.VISIBLE);
                            ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(mContext, R.color.gnt_white));
                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(colorDrawable).build();
                            nativeHolder.mTemplateView.setStyles(styles);
                            nativeHolder.mTemplateView.setNativeAd(nativeAd);

                        }
                    }).withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            // On failure only a log entry is written; the template's visibility is
                            // left as it was.
                            Log.d("TAG", "onAdFailedToLoad: " + adError.toString());
                            super.onAdFailedToLoad(adError);
                        }
                    }).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            ViewHolders mViewholder = (ViewHolders) holder;
            // getItemViewType already routed String entries to the ad branch, so this entry is a
            // quote.
            QuotesModal modal = (QuotesModal) mQuotesModalList.get(position);
            mViewholder.quoteTextView.setText(modal.getQuote());
            // The font and background are drawn at random on each bind, so a quote may change its
            // look when its row is rebound.
            Typeface typeface = ResourcesCompat.getFont(mContext, mViewholder.getFonts());
            mViewholder.quoteTextView.setTypeface(typeface);
            // Utils.getRandomColor must return a string that Color.parseColor accepts, or binding
            // throws.
            mViewholder.quote_container.setBackgroundColor(Color.parseColor(Utils.getRandomColor()));
            // The favourite state is read from the database on every bind rather than from the
            // modal.
            if (mDBHelper.checkFavourite(modal)) {
                mViewholder.favourite_img.setImageResource(R.drawable.ic_favorite_black_24dp);
                mViewholder.favourite_text.setText("Liked");
            } else {
                // A recycled row may still show the liked state of the quote it held before.
                mViewholder.favourite_img.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                mViewholder.favourite_text.setText("Like");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts ad slots and quotes alike, since both are entries of the same list.
        return mQuotesModalList.size();
    }

    public class ViewHolders extends RecyclerView.ViewHolder {
        TextView quoteTextView;
        LinearLayout favourite;
        LinearLayout share;
        LinearLayout save;
        ImageView favourite_img;
        TextView favourite_text;
        ImageView save_img;
        TextView save_text;
        RelativeLayout quote_container;
        LinearLayout copy;
        ImageView more;

        /**
         * Copied from the adapter when the holder is built; holders created before
         * setOnItemClickListner keep null and ignore every tap.
         */
        QuoteDetailAdapter.onItemClicklistner mClicklistner;

        public ViewHolders(final View itemView) {
            super(itemView);

            quoteTextView = itemView.findViewById(R.id.quote_text_view);
            favourite = itemView.findViewById(R.id.favourite_layout);
            share = itemView.findViewById(R.id.share_layout);
            save = itemView.findViewById(R.id.save_layout);
            favourite_img = itemView.findViewById(R.id.favourite_image);
            favourite_text = itemView.findViewById(R.id.favourite_text);
            save_img = itemView.findViewById(R.id.save_image);
            save_text = itemView.findViewById(R.id.save_text);
            quote_container = itemView.findViewById(R.id.quote_container);
            copy = itemView.findViewById(R.id.copy_layout);
            more = itemView.findViewById(R.id.more);

            mClicklistner = mOnItemClicklistner;

            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClicklistner != null) {
                        // Taps are dropped when the row has no adapter position, for example after
                        // its item was removed.
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            mClicklistner.onEditClick(getAdapterPosition(), more);
                        }
                    }
                }
            });

            // Hands over the liked image and label, which onBindViewHolder otherwise sets only on
            // bind.
            favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClicklistner != null) {
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            mClicklistner.onFavouriteClick(getAdapterPosition(), favourite_img, favourite_text);
                        }
                    }
                }
            });

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClicklistner != null) {
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            // Passes the quote card, the tapped share view and the more button.
                            mClicklistner.onShareClick(getAdapterPosition(), quote_container, view, more);
                        }
                    }
                }
            });

            // Hands over the save icon and label together with the quote card and the more button.
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClicklistner != null) {
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            mClicklistner.onSaveClick(getAdapterPosition(), save_img, save_text, quote_container, more);
                        }
                    }
                }
            });

            // Copy passes only the position; no views are handed over.
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClicklistner != null) {
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            mClicklistner.onCopyClick(getAdapterPosition());
                        }
                    }
                }
            });

            quote_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClicklistner != null) {
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            // Only the container view is passed; the position is checked but not
                            // forwarded.
                            mClicklistner.onQuoteContainerClick(quote_container);
                        }
                    }
                }
            });
        }

        /**
         * Picks one of two font resources with equal chance, since nextInt(2) returns 0 or 1, and
         * the list is rebuilt on every call.
         */
        public int getFonts() {
            List<Integer> mIntegerList = new ArrayList<>();
            mIntegerList.add(R.font.fredoka_one);
            mIntegerList.add(R.font.candal);
            Random random = new Random();
            return mIntegerList.get(random.nextInt(mIntegerList.size()));
        }
    }

}

/*
 * Fills a RecyclerView from a caller-owned list of NewsItem entries that mixes news, ad and
 * loading rows. getItemViewType classifies each position. onCreateViewHolder inflates the matching
 * layout. onBindViewHolder recomputes the type, fills only news rows and resets the spinner. A
 * news row shows its formatted date, title, description and an image loaded by Glide, and a tap
 * starts NewsDetailActivity with extras built from the tapped item. All three callbacks read items
 * directly, so the list must not change without notifying the adapter.
 */
package app.scorecard.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.App.LiveCricketScore.Activity.NewsDetailActivity;
import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import app.scorecard.model.NewsItem;
import app.strings.MessageBuilder;

/**
 * News feed with three view types: 0 is a news item, 1 is a loading spinner (a null entry), and 2
 * is an ad (type == 2).
 */
public class NewsFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The empty list is only a placeholder: the constructor always replaces it, so every method
     * reads the caller's list.
     */
    public ArrayList<NewsItem> items = new ArrayList<>();
    /**
     * Serves as the Glide request context and as the activity that starts NewsDetailActivity when
     * a news row is tapped.
     */
    public Activity activity;


    public NewsFeedAdapter(Activity activity, ArrayList<NewsItem> feedItems) {

        this.activity = activity;
        // The caller's list is held as is. A null list counts as empty in getItemCount.
        this.items = feedItems;
    }


    /**
     * Each position's type and binding read this same list, so the count must come from it too.
     * The caller must notify the adapter after adding or removing entries, such as appending a
     * null loading row.
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading row. It is checked first because reading type on null
        // would throw.
        if (items.get(position) == null) return 1;
        else if (items.get(position).type == 2) return 2;
        // Any other non-null item is a news row. For example, an item with type 1 gives view type
        // 0, not the loading type.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // These numbers must match getItemViewType. Any other type throws.
        if (viewType == 0){
            return new NewsViewHolder(MessageBuilder.inflateView(parent, R.layout.list_item_news, parent, false));
        }else if (viewType == 2){
            // Inflated without a parent, so the root's layout params do not come from the
            // RecyclerView.
            return new AdViewHolder(View.inflate(parent.getContext(), R.layout.flicker_native_adview, null));
        }else if (viewType == 1)
            return new LoadingViewHolder(MessageBuilder.inflateView(parent, R.layout.progress_item, parent, false));
        else
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The type is recomputed from the item, so the branch always matches the holder created
        // for it.
        int type = getItemViewType(position);

        switch (type){
            case 0:
                // A failure anywhere in a news row, such as a null item field or a Glide error, is
                // caught and printed, so one bad item leaves its row partly bound instead of
                // stopping the list.
                try {
                    NewsViewHolder newsHolder = (NewsViewHolder) holder;

                    // timestamp must be a numeric string. A missing or other one leaves the date
                    // empty, and the rest of the row is still bound.
                    try {
                        // Long.parseLong also throws NumberFormatException for a null timestamp,
                        // so that case lands in the catch below as well.
                        newsHolder.dateText.setText("" + app.net.UrlFetcher.formatDate(Long
                                .parseLong(items.get(position).timestamp)));
                    } catch (NumberFormatException ex) {
                        newsHolder.dateText.setText("");
                    }

                    // Concatenating with "" makes a null title or description show as the text
                    // "null".
                    newsHolder.titleText.setText("" + items.get(position).title);

                    newsHolder.descText.setText("" + items.get(position).description);

                    // The image URL is newsImageUrl + the item's imageUrl.
                    Glide.with(activity).load(Constant.newsImageUrl + items.get(position).imageUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(newsHolder.newsImage);

                    // A fresh listener is attached on each bind, replacing the one a recycled
                    // holder kept from its previous item.
                    newsHolder.newsLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, NewsDetailActivity.class);
                            // Both MessageBuilder.putExtra calls receive the intent, with keys
                            // "Imageid" and "ImageUrl". The resulting text ends with the item's
                            // title. The position is the one captured at bind time.
                            intent.putExtra("Title", MessageBuilder.putExtra(
                                    MessageBuilder.putExtra(MessageBuilder.newBuilder(""),
                                            items.get(position).imageId, intent, "Imageid", ""),
                                    items.get(position).imageUrl, intent, "ImageUrl", "")

                                    .append(items.get(position).title)

                                    .toString());
                            activity.startActivity(intent);

                        }
                    });

                } catch (Exception ex) {
                    // Only printed; the fields set before the failure stay on the row.
                    ex.printStackTrace();
                }
                break;
            case 1:
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                // Set on every bind because a recycled spinner holder may have changed state.
                loadingViewHolder.progressBar.setIndeterminate(true);
                break;
            case 2:
                // No binding is needed because the ad was already requested in the holder's
                // constructor.
                break;
        }

    }


    /**
     * Looks up the row's five views once when the layout is inflated, so binding only sets their
     * content.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {
        public ImageView newsImage;
        public TextView dateText;
        public TextView titleText;
        public TextView descText;
        public LinearLayout newsLayout;


        public NewsViewHolder(View v) {
            super(v);
            newsImage = v.findViewById(R.id.ivIcon);
            dateText = v.findViewById(R.id.tvDate);
            titleText = v.findViewById(R.id.tvTitle);
            descText = v.findViewById(R.id.tvDesc);
            // lout_main takes the row's click listener, so taps outside it do nothing.
            newsLayout = v.findViewById(R.id.lout_main);
        }
    }

    /**
     * Holder for the progress_item row; binding touches only its ProgressBar.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

}

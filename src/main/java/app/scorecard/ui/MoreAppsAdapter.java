/*
 * Binds a list of app entries to cards that show a name and a rounded icon, and sizes every card
 * to the width and height given at construction. Icons are cached as files in the temp directory
 * supplied by fileCache. On bind, if a file named after the item's appIcon exists, the icon counts
 * as cached. Otherwise it is fetched from the URL as a bitmap, and AppImageTarget shows it and
 * saves it. Clicks on a card go to a StorePageClickListener holding the bound position.
 */
package app.scorecard.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

import app.errors.ErrorReporter;
import app.model.MoreAppItem;
import app.strings.MessageBuilder;

public class MoreAppsAdapter extends RecyclerView.Adapter {

    /**
     * The constructor keeps the caller's list reference. getItemCount treats null as empty, but
     * binding assumes the list is not null.
     */
    public ArrayList<MoreAppItem> apps;

    /**
     * Only its getTempDir is used here, as the directory for cached icon files.
     */
    public ErrorReporter fileCache;

    public String link;

    public int width;
    public int height;
    /**
     * When true, a cached icon is loaded from its file; when false, the URL is used even if the
     * file exists.
     */
    public Boolean loadFullImage = false;

    public MoreAppsAdapter(Context context,
                           ArrayList<MoreAppItem> apps, Boolean loadFullImage,
                           int width, int height) {
        this.apps = apps;

        fileCache = new ErrorReporter(context);

        this.loadFullImage = loadFullImage;

        this.width = width;
        this.height = height;
    }

    /**
     * Static access to the list, used by AppImageTarget to find the icon name for a position.
     */
    public static ArrayList<MoreAppItem> getApps(MoreAppsAdapter adapter) {
        return adapter.apps;
    }


    @Override
    public int getItemCount() {
        return apps != null ? apps.size() : 0;
    }

    public static class MoreAppsViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public CardView appCard;
        public ImageView appImage;
        public TextView appName;

        public MoreAppsViewHolder(View v) {
            super(v);

            rootView = v;

            appImage = v.findViewById(R.id.iv_app_image);
            appName = v.findViewById(R.id.tv_app_name);
            appCard = v.findViewById(R.id.cv_more_app);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = MessageBuilder.inflateView(parent, R.layout.singel_raw_more_app,
                parent, false);
        // Replaces the inflated layout params so every row spans the parent's width and wraps its
        // content height.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Padding is in raw pixels, with none at the bottom.
        itemView.setPadding(5, 5, 5, 0);
        return new MoreAppsViewHolder(itemView);

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {

        MoreAppsViewHolder holder = (MoreAppsViewHolder) viewHolder;

        MoreAppItem app = apps.get(position);

        Context context = holder.rootView.getContext();


        holder.appName.setText(app.appName);
        holder.appName.setSelected(true);
        holder.appName.requestFocus();

        // The file name is the item's appIcon, the same name AppImageTarget writes.
        File file = new File(fileCache.getTempDir(), apps.get(position).appIcon);
        // Only the file's existence is checked; AppImageTarget deletes the file when its write
        // throws, so a failed save leaves no file behind.
        if (file.exists()) {

            if (loadFullImage) {
                Glide.with(context).load(file)
                        .apply(new RequestOptions().bitmapTransform(new RoundedCorners(350)))
                        .into(holder.appImage);

            } else {
                // The URL is the base icon URL followed directly by the item's appIcon name.
                Glide.with(context).load(Constant.moreAppIconUrl + apps.get(position).appIcon)
                        .apply(new RequestOptions().bitmapTransform(new RoundedCorners(350)))
                        .into(holder.appImage);


            }
        } else {

            // not cached yet: load as bitmap and let the target save it
            RequestBuilder builder = Glide.with(context).asBitmap();
            builder.load(Constant.moreAppIconUrl + apps.get(position).appIcon);
            // The target keeps this holder, so when the load completes it sets the image on
            // whatever item the holder is showing by then.
            builder.apply(new RequestOptions().bitmapTransform(new RoundedCorners(350)))
                    .into(new AppImageTarget(this, holder, position));
        }

        // A new listener is created on every bind and carries the position as it is now.
        holder.rootView.setOnClickListener(new StorePageClickListener(this, context, position));

        // The card's layout params are changed in place on every bind to the constructor's width
        // and height.
        holder.appCard.getLayoutParams().width = width;
        holder.appCard.getLayoutParams().height = height;

    }


}

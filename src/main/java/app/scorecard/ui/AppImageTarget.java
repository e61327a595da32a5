/*
 * Receives a decoded icon bitmap from Glide, shows it in the row's image view, then writes it as a
 * PNG into the adapter's temp directory under the item's icon name. MoreAppsAdapter checks for
 * that file on later binds to decide whether the icon is already cached.
 */
package app.scorecard.ui;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;

public class AppImageTarget extends SimpleTarget {

    public final MoreAppsAdapter adapter;
    public final int position;

    public final MoreAppsAdapter.MoreAppsViewHolder holder;

    @Override
    public void onResourceReady(Object resource, Transition transition) {

        // The cast holds because the adapter builds this request with asBitmap.
        Bitmap bitmap = (Bitmap) resource;

        holder.appImage.setImageBitmap(bitmap);

        // The position is the one captured at bind time, so the file name comes from whatever item
        // the list holds at that index when the load finishes.
        File file = new File(adapter.fileCache.getTempDir(), MoreAppsAdapter.getApps(adapter).get(position).appIcon);

        try {
            if (file.exists()) {
                file.delete();
            }

            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream ostream = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 10 does not reduce image quality.
            bitmap.compress(Bitmap.CompressFormat.PNG, 10, ostream);
            ostream.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            // A failed write leaves no empty or partial file for later binds to load as the icon.
            file.delete();
        }
    }

    public AppImageTarget(final MoreAppsAdapter adapter, final MoreAppsAdapter.MoreAppsViewHolder holder, final int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }
}

/*
 * Feeds a spinner from an array of drawable ids. The position doubles as the item id, and getItem
 * returns the raw resource id. getView inflates a row only when no recycled view is offered, then
 * sets the image for that position.
 */
package pro.garrenor.therapyapps.smartnotepro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Spinner adapter that shows each drawable as a swatch.
 */
public class CustomAdapter extends BaseAdapter {
    private final Context context;
    private final int[] images;

    public CustomAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int i) {
        return images[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // The root of this row layout is cast to ImageView below, so the layout must be an
            // ImageView.
            view = LayoutInflater.from(context).inflate(R.layout.custom_spinner_items, viewGroup, false);
        }
        ((ImageView) view).setImageResource(images[i]);
        return view;
    }
}

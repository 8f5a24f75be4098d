/*
 * Supplies list rows that each preview one font, loading the typeface from the app's assets by the
 * path at that index. Rows are reused through a holder kept in the view tag, but the typeface is
 * created anew on every bind.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dotcom.creativephotoposter.R;

import java.util.ArrayList;

public class FontStyleAdapter extends BaseAdapter {
    /*
     * Adapter For Font Styles
     * Load Font Style from Assets Folder in given Adapter
     * */
    private final ArrayList<String> fonts;
    private Context context;// Holds Activity Context
    public FontStyleAdapter(Context context, ArrayList<String> fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every row, so callers must look up fonts by
     * position in their own list.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FontViewHolder holder;
        if (view == null) {
            // The context is cast to Activity here, so passing any other Context type throws
            // ClassCastException on the first inflate.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(
                    R.layout.listitem_fontstyle, viewGroup, false);
            holder = new FontViewHolder();
            /* Initialization of Views */
            holder.label = (TextView) view.findViewById(R.id.img_grid_item);
            view.setTag(holder);
        } else {
            holder = (FontViewHolder) view.getTag();
        }
        // Each path is relative to the assets folder. A missing font asset makes createFromAsset
        // throw a RuntimeException.
        holder.typeface = Typeface.createFromAsset(context.getAssets(),
                fonts.get(i));
        holder.label.setTypeface(holder.typeface);
        return view;
    }

    static class FontViewHolder {
        TextView label;
        Typeface typeface;
    }
}

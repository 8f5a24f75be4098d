/*
 * Supplies square grid cells that each show one drawable sticker, with the list holding resource
 * ids. New cells are sized to a third of the screen width and reused through a tagged holder.
 * Glide loads the resource id into the cell's image view on every bind.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import dotcom.creativephotoposter.R;

import java.util.ArrayList;

public class StickerAdapter extends BaseAdapter {

    Context context;
    ArrayList<Integer> stickerIds;
    private LayoutInflater inflater;

    public StickerAdapter(Context context,
                          ArrayList<Integer> stickerIds) {
        this.context = context;
        this.stickerIds = stickerIds;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return stickerIds.size();
    }

    @Override
    public Object getItem(int position) {
        // The item is the Integer resource id itself, and the item id is the position.
        return stickerIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        int width = outMetrics.widthPixels;
        StickerViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.sticker_item, null);
            holder = new StickerViewHolder();
            // Cells are square with sides of a third of the screen width, rounded down. On a
            // 1080-pixel-wide screen each cell is 360 by 360 with 8 pixels of padding inside.
            convertView.setLayoutParams(new AbsListView.LayoutParams(width / 3,
                    width / 3));
            convertView.setPadding(8, 8, 8, 8);
            holder.stickerView = (ImageView) convertView.findViewById(R.id.img_editing);
            convertView.setTag(holder);
        } else {
            holder = (StickerViewHolder) convertView.getTag();
        }
        // Unboxing the Integer throws NullPointerException if the list holds a null at this
        // position.
        int res = stickerIds.get(position);
        Glide.with(context)
                .load(res)
                .into(holder.stickerView);
        System.gc();
        return convertView;
    }

    static class StickerViewHolder {
        ImageView stickerView;
    }
}

/*
 * Feeds a list widget with thumbnail previews of photo effects, one row per ThemeItem, each with a
 * drawable and an effect label. getView decodes the item's drawable into the row image and passes
 * the view to the EffectFilters method whose index matches the row. The label comes from
 * effectNames at the same index. setSelectedIndex picks the row that gets a bordered background,
 * and the list must be refreshed for a change to show.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dotcom.creativephotoposter.R;

import java.util.ArrayList;

public class FilterAdapter extends BaseAdapter {

    Context context;
    ArrayList<ThemeItem> effects;
    private LayoutInflater inflater;
    /**
     * Defaults to 0, so the first row is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex;
    /**
     * These indices must line up with the positions checked in getView and with the order of the
     * effects list.
     */
    public String[] effectNames = {"Original", "Greyscale", "Sepia", "Bloom", "Kakao", "Old", "Moon", "Night", "Gold", "Blue",
            "Charm", "Happy", "Candy", "Smoky", "Green", "Toon", "Moonrise", "Midnight", "Punch"};

    public FilterAdapter(Context context, ArrayList<ThemeItem> effects) {
        this.context = context;
        this.effects = effects;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return effects.size();
    }

    @Override
    public Object getItem(int position) {
        return effects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change when items are inserted or removed.
        return position;
    }

    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The row is inflated without a parent, so layout params on the item layout's root are not
        // applied.
        if (view == null) {
            view = inflater.inflate(
                    R.layout.effect_item, null);
        }
        LinearLayout ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
        ImageView effectImg = (ImageView) view.findViewById(R.id.effect_img);
        TextView effectTxt = (TextView) view.findViewById(R.id.effect_name);
        // The background is set on both branches, so a recycled row drops a highlight left over
        // from another position.
        if (position == selectedIndex) {
            ll_main.setBackgroundResource(R.drawable.white_rect_border);
        } else {
            ll_main.setBackgroundResource(0);
        }
        // The item value is used as a drawable resource id and is decoded on every bind.
        int resourceID = this.effects.get(position).getValue();
        effectImg.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), resourceID));
        // Positions 0 to 18 each apply one effect and set its label. A position of 19 or more gets
        // neither, so a recycled row would keep its previous label.
        if (position == 0) {
            EffectFilters.applyOriginal(effectImg);
            effectTxt.setText(effectNames[0]);
        }
        if (position == 1) {
            EffectFilters.applyGreyscale(effectImg);
            effectTxt.setText(effectNames[1]);
        }
        if (position == 2) {
            EffectFilters.applySepia(effectImg);
            effectTxt.setText(effectNames[2]);
        }
        if (position == 3) {
            EffectFilters.applyBloom(effectImg);
            effectTxt.setText(effectNames[3]);
        }
        if (position == 4) {
            EffectFilters.applyKakao(effectImg);
            effectTxt.setText(effectNames[4]);
        }
        if (position == 5) {
            EffectFilters.applyOld(effectImg);
            effectTxt.setText(effectNames[5]);
        }
        if (position == 6) {
            EffectFilters.applyMoon(effectImg);
            effectTxt.setText(effectNames[6]);
        }
        if (position == 7) {
            EffectFilters.applyNight(effectImg);
            effectTxt.setText(effectNames[7]);
        }
        if (position == 8) {
            EffectFilters.applyGold(effectImg);
            effectTxt.setText(effectNames[8]);
        }
        if (position == 9) {
            EffectFilters.applyBlue(effectImg);
            effectTxt.setText(effectNames[9]);
        }
        if (position == 10) {
            EffectFilters.applyCharm(effectImg);
            effectTxt.setText(effectNames[10]);
        }
        if (position == 11) {
            EffectFilters.applyHappy(effectImg);
            effectTxt.setText(effectNames[11]);
        }
        if (position == 12) {
            EffectFilters.applyCandy(effectImg);
            effectTxt.setText(effectNames[12]);
        }
        if (position == 13) {
            EffectFilters.applySmoky(effectImg);
            effectTxt.setText(effectNames[13]);
        }
        if (position == 14) {
            EffectFilters.applyGreen(effectImg);
            effectTxt.setText(effectNames[14]);
        }
        if (position == 15) {
            EffectFilters.applyToon(effectImg);
            effectTxt.setText(effectNames[15]);
        }
        if (position == 16) {
            EffectFilters.applyMoonrise(effectImg);
            effectTxt.setText(effectNames[16]);
        }
        if (position == 17) {
            EffectFilters.applyMidnight(effectImg);
            effectTxt.setText(effectNames[17]);
        }
        if (position == 18) {
            EffectFilters.applyPunch(effectImg);
            effectTxt.setText(effectNames[18]);
        }
        // The same resource is decoded again and set on the view after the effect call, just
        // before the row is returned.
        effectImg.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), resourceID));
        return view;
    }
}

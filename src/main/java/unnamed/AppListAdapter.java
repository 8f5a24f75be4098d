/*
 * Lists promoted apps in a RecyclerView, showing each AppItem's name and icon and opening its link
 * when its card is tapped. The row layout is chosen by the viewType given to the constructor, not
 * row by row. Glide loads the icons asynchronously into the bound image views.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import dotcom.creativephotoposter.R;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter {

    ArrayList<AppItem> apps = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    View itemView;
    int viewType;

    public AppListAdapter(Context context, ArrayList<AppItem> apps, int viewType) {
        this.context = context;
        this.apps = apps;
        this.viewType = viewType;
        inflater = LayoutInflater.from(context);
    }

    public AppViewHolder createAppViewHolder(ViewGroup parent, int viewType) {
        // The constructor's viewType picks the layout: 1 inflates the exit-screen row and any
        // other value the splash-screen row. The viewType argument passed in by RecyclerView is
        // ignored.
        if (this.viewType == 1) {
            itemView = inflater.inflate(R.layout.list_apps_exit, parent, false);
        } else
            itemView = inflater.inflate(R.layout.list_apps_splash, parent, false);
        AppViewHolder app = new AppViewHolder(itemView);
        return app;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((AppViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAppViewHolder(parent, viewType);
    }

    public void bindView(AppViewHolder holder, int position) {

        holder.nameText.setText(apps.get(position).getName());
        // Shows the bundled app icon as a placeholder until the icon link loads, then center-crops
        // the bitmap into the view.
        Glide.with(context)
                .load(apps.get(position).getIconLink()).asBitmap().centerCrop()
                .placeholder(R.mipmap.appicon)
                .into(holder.logoView);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        CardView cardView;
        ImageView logoView;

        public AppViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.txtName);
            logoView = (ImageView) itemView.findViewById(R.id.imgLogo);
            cardView = (CardView) itemView.findViewById(R.id.card_view);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // getAdapterPosition reads the row's index at tap time, so the link
                        // matches the item currently shown in the row. The link is opened through
                        // an ACTION_VIEW intent, and when no installed app can handle it a toast
                        // is shown instead.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(getAdapterPosition()).getLink())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}

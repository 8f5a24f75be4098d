package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

/**
 * Makes the pages of the custom ad pager. A page shows its banner's image and, tapped, ends the
 * pager's activity with RESULT_OK and the banner's link as the "uri" extra; when nothing waits for
 * that result (the pager opened from the chat head), it opens the link itself.
 */
public class AdFragmentFactory {

    public static Fragment create(AdBanner banner) {
        AdPageFragment fragment = new AdPageFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("banner", banner);
        fragment.setArguments(arguments);
        return fragment;
    }

    public static class AdPageFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final AdBanner banner = getArguments().getParcelable("banner");
            ImageView bannerView = new ImageView(getActivity());
            // The downloaded bitmap when there is one, else the banner's URL.
            if (banner.getBitmap() != null) {
                bannerView.setImageBitmap(banner.getBitmap());
            } else {
                Glide.with(this).load(banner.getBannerUrl()).into(bannerView);
            }
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity().getCallingActivity() == null) {
                        // Opened from the chat head, nothing waits for the result: open the link here.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getLink())));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getActivity(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Intent result = new Intent();
                        result.putExtra("uri", banner.getLink());
                        getActivity().setResult(Activity.RESULT_OK, result);
                    }
                    getActivity().finish();
                }
            });
            return bannerView;
        }
    }
}

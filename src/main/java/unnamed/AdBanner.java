package unnamed;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Banner data passed between components as a Parcelable, including its bitmap.
 */
public class AdBanner implements Parcelable {

    private String title;
    private String subtitle;
    private String text;
    private Bitmap image;
    private boolean enabled;
    private boolean flipped;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(subtitle);
        parcel.writeString(text);
        parcel.writeParcelable(image, i);
        // Each boolean takes one byte, 1 or 0, because it is written with writeByte.
        parcel.writeByte((byte) (this.enabled ? 1 : 0));
        parcel.writeByte((byte) (flipped ? 1 : 0));
    }

    public static final Parcelable.Creator<AdBanner> CREATOR
            = new Parcelable.Creator<AdBanner>() {
        @Override
        public AdBanner createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        @Override
        public AdBanner[] newArray(int size) {
            return newBannerArray(size);
        }

        public AdBanner readFromParcel(Parcel parcel)
        {
            AdBanner banner = new AdBanner();
            // Reads strictly in the order writeToParcel wrote: three strings, the bitmap, then two
            // flag bytes.
            banner.title =  parcel.readString();
            banner.subtitle = parcel.readString();
            banner.text = parcel.readString();
            // Bitmap's class loader is passed so the parcelable bitmap can be recreated; a null
            // image written earlier reads back as null.
            banner.image = parcel.readParcelable(Bitmap.class.getClassLoader());
            // Any nonzero byte reads as true.
            banner.enabled = parcel.readByte() != 0;
            banner.flipped = parcel.readByte() != 0;
            return banner;
        }

        public AdBanner[] newBannerArray(int size) {
            return new AdBanner[size];
        }
    };
}

/*
 * Holds one banner ad's image URL, link, name, decoded bitmap, and its completed and playing
 * flags, and makes it Parcelable so it can pass between Android components. writeToParcel and the
 * CREATOR's readFromParcel share one field order: three strings, the bitmap, then two flag bytes.
 * That order must stay identical on both sides.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class AdBanner implements Parcelable {

    private String bannerUrl;
    private String link;
    private String name;
    private Bitmap bitmap;
    private boolean completed;
    private boolean playing;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Adding a field means writing it here and reading it at the same position in readFromParcel;
     * otherwise every later field reads back shifted.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(bannerUrl);
        parcel.writeString(link);
        parcel.writeString(name);
        parcel.writeParcelable(bitmap, i);
        // Each flag takes one byte, 1 or 0, and the reader treats any nonzero byte as true.
        parcel.writeByte((byte) (this.completed ? 1 : 0));
        parcel.writeByte((byte) (playing ? 1 : 0));
    }

    /**
     * Android finds this static field by name to rebuild banners from a parcel. Both callbacks
     * delegate to the helpers below.
     */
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
            banner.bannerUrl =  parcel.readString();
            banner.link = parcel.readString();
            banner.name = parcel.readString();
            // Bitmap's class loader is passed so the parcelable bitmap can be recreated; a null
            // bitmap written earlier reads back as null.
            banner.bitmap = parcel.readParcelable(Bitmap.class.getClassLoader());
            banner.completed = parcel.readByte() != 0;
            banner.playing = parcel.readByte() != 0;
            return banner;
        }

        // Returns an array of the given length filled with nulls.
        public AdBanner[] newBannerArray(int size) {
            return new AdBanner[size];
        }
    };
}

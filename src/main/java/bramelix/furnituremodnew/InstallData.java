/*
 * Pairs one slide's text with its picture. DataManager builds these, and the picture is null when
 * reading the asset failed.
 */
package bramelix.furnituremodnew;

import android.graphics.Bitmap;

public class InstallData {

    protected String mText;
    protected Bitmap mPicture;

    public InstallData(String text, Bitmap picture) {
        mText = text;
        mPicture = picture;
    }

    public String getText() {
        return mText;
    }

    public Bitmap getPicture() {
        return mPicture;
    }
}

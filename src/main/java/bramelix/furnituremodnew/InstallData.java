package bramelix.furnituremodnew;

import android.graphics.Bitmap;

public class InstallData {

    protected String mName;
    protected Bitmap mPicture;

    public InstallData(String name, Bitmap picture) {
        mName = name;
        mPicture = picture;
    }

    public String getName() {
        return mName;
    }

    public Bitmap getPicture() {
        return mPicture;
    }
}

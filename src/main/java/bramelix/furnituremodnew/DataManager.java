/*
 * Loads the how-to slides into memory once. Each slide pairs a string from the texts array with a
 * bitmap decoded from the pics asset folder, matched by position. A singleton built on the
 * application context holds the list. HowToFragment reads slides by index, and KakUstanovit uses
 * the count to size its pager.
 */
package bramelix.furnituremodnew;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DataManager {

    private static final String PICTURE_ASSETS = "pics";

    private Context mContext;

    private AssetManager mAssetManager;

    private List<InstallData> mElements = new ArrayList<>();

    private static DataManager sInstance;

    private DataManager(Context context) {
        mContext = context;

        mAssetManager = context.getAssets();
        mElements.clear();
        try {
            // Pictures are paired with texts in the order this list call returns the file names.
            String[] names = mAssetManager.list(PICTURE_ASSETS);
            String[] texts = mContext.getResources().getStringArray(R.array.texts);
            // Only as many slides as the shorter list allows are built; for example, 8 pictures
            // and 7 texts give 7 slides, and the extra picture is ignored.
            int sizeMin = Math.min(names.length, texts.length);
            for (int i = 0; i < sizeMin; i++) {
                String text = texts[i];
                Bitmap picture = readPicture(PICTURE_ASSETS + "/" + names[i]);
                mElements.add(new InstallData(text, picture));
            }
        } catch (IOException e) {
            Log.e("DataManager", "Error while init", e);
        }
    }

    /**
     * Returns null if the file cannot be opened, so a slide may hold a null picture.
     */
    private Bitmap readPicture(String filename) {
        Bitmap bitmap = null;
        try {
            InputStream inputStream = mAssetManager.open(filename);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            Log.e("DataManager", "Error while reading picture from " + filename, e);
        }

        return bitmap;
    }

    public static DataManager getInstance(Context context) {
        if (sInstance == null) sInstance = new DataManager(context.getApplicationContext());
        return sInstance;
    }

    public Bitmap getImage(int index) {
        // An out-of-range index returns null instead of throwing.
        if (index < 0 || index >= mElements.size()) return null;
        return mElements.get(index).getPicture();
    }

    public String getText(int index) {
        if (index < 0 || index >= mElements.size()) return null;
        return mElements.get(index).getText();
    }

    public int getCount() {
        return mElements.size();
    }


}

/*
 * Keeps one process-wide banner, fetched in the background once, when the singleton is first
 * requested. getBanner returns null until that fetch finishes, and it stays null if the fetch
 * produced nothing.
 */
package bramelix.furnituremodnew;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

public class BannerSinglet {

    private static BannerSinglet sInstance;

    private Context mContext;

    private BannerModel mBanner;

    private BannerSinglet(Context context) {
        mContext = context;
        new BannerTask().execute();
    }

    public static BannerSinglet getInstance(Context context) {
        // The application context is stored rather than the caller's, so the static instance does
        // not hold on to an activity.
        if (sInstance == null) sInstance = new BannerSinglet(context.getApplicationContext());
        return sInstance;
    }

    public BannerModel getBanner() {
        return mBanner;
    }

    private class BannerTask extends AsyncTask<Void, Integer, BannerModel> {

        @Override
        protected BannerModel doInBackground(Void... params) {
            try {
                return ContentBannerFetcher.getBanner();
            } catch (IOException e) {
                Log.e("BannerSinglet", "Error while loading banner content", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(BannerModel result) {
            // A fetch that returns null leaves mBanner as it was.
            if (result == null) return;
            mBanner = result;
        }
    }

}

/*
 * Shows a full-screen promotional banner whose logo, title, description and link are scraped from
 * a web page. It first reads the banner already cached in BannerSinglet. If that cache is still
 * empty, it fetches one itself on a background task and closes if that fetch yields nothing. Once
 * a banner is on screen, ProgressTask counts down, and only when it ends does the close button
 * become visible. Tapping the layout or the download button opens the banner's link.
 */
package bramelix.furnituremodnew;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.IOException;

public class Banner extends AppCompatActivity {


    protected ImageView mLogoView;
    protected ImageView mCloseView;
    protected TextView mTitleView;
    protected TextView mDescriptionView;
    protected Button mDownloadButton;

    /**
     * Stays null until a banner is available, so both click handlers check it before opening a
     * link, and taps made while loading do nothing.
     */
    protected BannerModel mBannerModel = null;

    /**
     * Countdown length in milliseconds; ProgressTask turns it into whole seconds.
     */
    protected static final long DELAY_MS_CLOSE = 5000;

    public static void start(Context context) {
        Intent intent = new Intent(context, Banner.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if a Banner is already in the task, the activities above
        // it are closed first.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_custom);
        findViewById(R.id.banner_main_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBannerModel != null) openLink(mBannerModel.getDownloadUrl());
            }
        });
        mLogoView = findViewById(R.id.banner_logo);
        mCloseView = findViewById(R.id.banner_close);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDownloadButton = findViewById(R.id.banner_download);
        mDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBannerModel != null) openLink(mBannerModel.getDownloadUrl());
            }
        });

    mTitleView = findViewById(R.id.banner_title);
    mDescriptionView = findViewById(R.id.banner_description);
    // BannerSinglet fetches in the background, so this can still be null on first use even though
    // the singleton now exists.
    mBannerModel = BannerSinglet.getInstance(this).getBanner();
        // With no cached banner, one is fetched here, and the countdown starts only after that
        // fetch succeeds.
        if(mBannerModel == null) new BannerTask().execute();
        else {
            Picasso.with(this).load(mBannerModel.getImgLogoUrl()).error(R.drawable.error_load).into(mLogoView);
            mTitleView.setText(mBannerModel.getTitle());
            mDescriptionView.setText(mBannerModel.getDescription());
            new ProgressTask().execute(DELAY_MS_CLOSE);
        }
    }

    /**
     * Hands the link to the system as an ACTION_VIEW intent, so the app registered for its scheme
     * opens it.
     */
    protected void openLink(String link) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(link));
        startActivity(browserIntent);
    }

    private class BannerTask extends AsyncTask<Void, Integer, BannerModel> {

        @Override
        protected BannerModel doInBackground(Void... params) {
            try {
                return ContentBannerFetcher.getBanner();
            } catch (IOException e) {
                Log.e("Custom Banner Activity", "Error while loading banner content", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(BannerModel result) {
            // No banner could be fetched, so the empty screen is closed rather than left showing.
            if (result == null) {
                finish();
                return;
            }
            new ProgressTask().execute(DELAY_MS_CLOSE);

            mBannerModel = result;
            Picasso.with(Banner.this).load(mBannerModel.getImgLogoUrl()).error(R.drawable.error_load).into(mLogoView);
            mTitleView.setText(mBannerModel.getTitle());
            mDescriptionView.setText(mBannerModel.getDescription());
        }
    }

    /**
     * Shows a whole-second countdown, then hides the counter and reveals the close button, so the
     * close button appears only after the delay.
     */
    private class ProgressTask extends AsyncTask<Long, Integer, Void> {

        private TextView mProgressTextView;
        private View mProgressLayout;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Views are looked up here because onPreExecute runs on the main thread before the
            // background loop starts.
            mProgressLayout = findViewById(R.id.banner_layout_progress);
            mProgressTextView = findViewById(R.id.banner_textview_progress);
        }

        @Override
        protected Void doInBackground(Long... params) {
            // Worked example: 5000 ms gives sec = 5. The loop runs for i = 0..5, sleeping one
            // second each time and publishing 5, 4, 3, 2, 1, 0, so the close button appears after
            // about six seconds.
            int sec = (int) (params[0] / 1000);
            for (int i = 0; i <= sec; i++) {
                try {
                    Thread.sleep(1000);
                    publishProgress(sec - i);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Appending an empty string turns the Integer into its decimal text; passing a bare
            // int to setText would be read as a resource id.
            mProgressTextView.setText(values[0] + "");
        }

        @Override
        protected void onPostExecute(Void param) {
            mProgressLayout.setVisibility(View.GONE);
            mCloseView.setVisibility(View.VISIBLE);
        }
    }
}

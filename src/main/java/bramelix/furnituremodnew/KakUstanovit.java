/*
 * Runs the step-by-step install guide. A pager shows one HowToFragment per slide counted by
 * DataManager, and the next button advances until the last slide, where it starts the install.
 * Installing copies a bundled mod file from assets into the public Downloads folder on a
 * background task, asking for write permission first on newer Android versions. After a successful
 * copy, a HowToFragment shows the rating dialog, and the answer arrives through
 * RatingDialogListener. Interstitial ads are shown on page changes and reloaded each time one is
 * closed.
 */
package bramelix.furnituremodnew;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.stepstone.apprating.listener.RatingDialogListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class KakUstanovit extends AppCompatActivity implements RatingDialogListener {

    /**
     * Request code that links the permission request in install to onRequestPermissionsResult.
     */
    private static final int PERMISSION_WRITE_CODE = 10101;

    protected Button mNextButton;
    protected ViewPager mSlider;
    protected AdView mAdView;

    private int mIndex;
    private int mSize;
    private InterstitialAd mInterstitialAd;

    public static void start(Context context) {
        context.startActivity(new Intent(context, KakUstanovit.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(PervijEkran.ADMOB_INTER_ID);
        mInterstitialAd.loadAd(PervijEkran.createRequest(this));
        // Reloading after each close lets later page changes show another ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mInterstitialAd.loadAd(PervijEkran.createRequest(KakUstanovit.this));
            }
        });

        // Read once, so the pager's page count stays fixed at this number for the activity's
        // lifetime.
        mSize = DataManager.getInstance(this).getCount();

        mSlider = findViewById(R.id.view_pager);
        // FragmentStatePagerAdapter creates fragments on demand and may destroy off-screen ones,
        // keeping only their saved state.
        mSlider.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return HowToFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return mSize;
            }
        });
        mSlider.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only page index 6 switches the button to the install label; every other page
                // shows the next label.
                if(position == 6) mNextButton.setText(R.string.button_install);
                else mNextButton.setText(R.string.button_next);
                // The interstitial is shown only on pages below index 7, and only after one has
                // finished loading.
                if (mInterstitialAd.isLoaded() && position < 7 ) mInterstitialAd.show();
            }
        });
        mNextButton = findViewById(R.id.button_next);
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with 8 slides: a tap on index 6 moves to index 7, and a tap on index 7,
                // the last, calls install instead.
                mIndex = mSlider.getCurrentItem();
                if (mIndex < mSize - 1) mSlider.setCurrentItem(mIndex + 1);
                else install();


            }
        });
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(PervijEkran.createRequest(this));
    }

    @Override
    public void onPositiveButtonClicked(int rate, String comment) {
        try {
            // Opens this app's store page through the market scheme; if no app handles that
            // scheme, the exception is only logged.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            Log.e("KakUstanovit", e.getLocalizedMessage());
        }
    }

    @Override
    public void onNegativeButtonClicked() {
        // Declining the rating closes the guide.
        finish();
    }

    @Override
    public void onNeutralButtonClicked() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is not read, so the copy is attempted whether or not access was granted,
        // and a failed copy ends in the failure toast.
        switch (requestCode) {
            case PERMISSION_WRITE_CODE:
                copyFromAssets();
                break;
        }
    }

    protected boolean checkWritePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void copyFromAssets() {
        // The absolute path of the public Downloads directory is passed as the task's only
        // parameter.
        new CopyFromAssetsTask().execute(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
    }

    private void install() {
        // Runtime permission is requested only above API 22; on older versions the copy starts
        // directly.
        if (Build.VERSION.SDK_INT > 22) {
            if (!checkWritePermission()) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_CODE);
            } else copyFromAssets();
        } else copyFromAssets();
    }

    /**
     * Copies the asset in 1 KB chunks on a background thread and returns the written file, or null
     * if any exception occurs.
     */
    private class CopyFromAssetsTask extends AsyncTask<String, Integer, File> {

        private static final String DOWNLOAD_ASSETS = "download";
        private String assetFilename = "pocketfurni.modpkg";

        @Override
        protected File doInBackground(String... params) {
            String destPath = params[0];

            AssetManager assets = getAssets();
            // An existing file with the same name is overwritten, because FileOutputStream
            // truncates it.
            File destFile = new File(destPath, assetFilename);
            // try-with-resources closes both streams even when reading or writing throws.
            try (InputStream inputStream = assets.open(DOWNLOAD_ASSETS + "/" + assetFilename);
                 OutputStream outputStream = new FileOutputStream(destFile)) {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    // read returns -1 at the end of the stream; otherwise it returns the number of
                    // bytes placed in the buffer, which may be fewer than 1024.
                    if (read == -1) break;
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
                return destFile;
            } catch (Exception e) {
                Log.e("KakUstanovit", "Error while copying file", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(File result) {
            if (result != null) {
                Toast.makeText(KakUstanovit.this, R.string.download_finished, Toast.LENGTH_SHORT).show();
                // Only the first HowToFragment found shows the dialog; the break keeps every other
                // live page from opening another one.
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragments) {
                    if (fragment instanceof HowToFragment) {
                        ((HowToFragment) fragment).showRateDialog();
                        break;
                    }
                }
            } else Toast.makeText(KakUstanovit.this, R.string.download_failed, Toast.LENGTH_SHORT).show();
        }
    }
}

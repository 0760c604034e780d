/*
 * Intro screen shown before the install guide. It preloads an interstitial and a banner ad. Its
 * how-to button opens KakUstanovit, shows the interstitial if one has loaded, and closes this
 * screen.
 */
package bramelix.furnituremodnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class InstallActivity extends AppCompatActivity {

    private InterstitialAd mInterstitialAd;

    public static void start(Context context) {
        context.startActivity(new Intent(context, InstallActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(PervijEkran.ADMOB_INTER_ID);
        mInterstitialAd.loadAd(PervijEkran.createRequest(this));
        Button buttonHowTo = findViewById(R.id.button_how_to);
        buttonHowTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish removes this screen from the back stack, so pressing back in the guide
                // does not return here.
                KakUstanovit.start(InstallActivity.this);
                if (mInterstitialAd.isLoaded()) mInterstitialAd.show();
                finish();
            }
        });
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(PervijEkran.createRequest(this));
    }
}

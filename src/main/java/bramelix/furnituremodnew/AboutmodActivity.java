/*
 * Shows a static about screen with a banner ad. The back button only finishes the activity, which
 * returns to whatever screen launched it.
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

public class AboutmodActivity extends AppCompatActivity {

    /**
     * Starts this screen from any context with a plain explicit intent and no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutmodActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_mods);
        Button buttonBack = findViewById(R.id.button_back);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The ad request comes from PervijEkran.createRequest, the same helper the install screens
        // use for their banner and interstitial ads.
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(PervijEkran.createRequest(this));
    }
}

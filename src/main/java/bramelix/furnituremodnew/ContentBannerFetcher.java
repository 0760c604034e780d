/*
 * Downloads one web page with Jsoup and scrapes a banner from it. The first two children of the
 * first home_text div give the title and description, the first link gives the download URL, and
 * the first image's src, appended to the page URL, gives the logo URL.
 */
package bramelix.furnituremodnew;

import android.util.Log;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ContentBannerFetcher {
    private static final String FETCH_URL_SPEC = "https://banner-host.example/modss/";

    public static BannerModel getBanner() throws IOException {

        try{
        Document doc = Jsoup.connect(FETCH_URL_SPEC)
                .header("Content-type", "text/html")
                .timeout(15*1000).get();

        String title = doc.select("div[class='home_text']").get(0).child(0).text();

        String description = doc.select("div[class='home_text']").get(0).child(1).text();

        String downloadUrl = doc
                .select("a").get(0).attr("href");

        String logoUrl = FETCH_URL_SPEC +
                doc.select("img").get(0).attr("src");

        return new BannerModel(logoUrl, title, description, downloadUrl);
        }catch (Exception e) {
            Log.e("ContentBannerFetcher", e.getLocalizedMessage(), e);
            return null;
        }
    }
}

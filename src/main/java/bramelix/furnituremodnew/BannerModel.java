/*
 * Holds one scraped banner as four strings, set once in the constructor and read through getters
 * by Banner.
 */
package bramelix.furnituremodnew;

public class BannerModel {


    protected String mImgLogoUrl;
    protected String mTitle;
    protected String mDescription;
    protected String mDownloadUrl;

    /**
     * Argument order is logo URL, title, description, download URL, which is the order
     * ContentBannerFetcher passes them in.
     */
    public BannerModel(String imgLogoUrl, String title, String desc, String downloadUrl) {
        mImgLogoUrl = imgLogoUrl;
        mTitle = title;
        mDescription = desc;
        mDownloadUrl = downloadUrl;
    }

    public String getImgLogoUrl() {
        return mImgLogoUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }
}

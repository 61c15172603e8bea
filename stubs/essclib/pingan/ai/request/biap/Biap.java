// Stand-in for the social-security card SDK's service settings (vendor SDK, not available): the
// address of the card service, which the SDK's init (EsscSDK.init) keeps here.
package essclib.pingan.ai.request.biap;

public class Biap {

    public static final Biap instance = new Biap();

    public String mainUrl = "";

    public static Biap getInstance() {
        return instance;
    }

    public String getMainUrl() {
        return mainUrl;
    }
}

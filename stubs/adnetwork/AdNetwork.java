package adnetwork;

/**
 * 广告网络 SDK（AdMob、Facebook Audience Network）的替身，不重建真实 SDK。
 * 接受加载某广告单元的请求，并回报该单元已加载；不联网，不展示广告。
 */
public class AdNetwork {

    /**
     * 加载结果回调
     */
    public interface LoadListener {
        void onAdLoaded(String unitId);
    }

    /**
     * 请求加载指定广告单元，加载完成后回报
     */
    public void loadAd(String unitId, LoadListener listener) {
        listener.onAdLoaded(unitId);
    }
}

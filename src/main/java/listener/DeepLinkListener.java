package listener;

public interface DeepLinkListener {
    /** The deep link, a model.DeepLinkInfo. */
    void onDeepLink(Object deepLinkInfo);
}

package model;

/**
 * The link that opened the app; its text is the link, empty when there is none.
 */
public class DeepLinkInfo {
    private final String link;

    public DeepLinkInfo(String link) {
        this.link = link == null ? "" : link;
    }

    @Override
    public String toString() {
        return link;
    }
}

package model;

/**
 * A media item: its id, the key of CachedMediaDataSource.instances, and the url of its bytes.
 */
public class MediaSource {

    private final String id;
    private final String url;

    public MediaSource(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}

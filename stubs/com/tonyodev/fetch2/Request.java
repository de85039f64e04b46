package com.tonyodev.fetch2;

/** Stand-in for Fetch2's request: a url to download to a file; its id comes from both (see Fetch). */
public class Request {
    private final String url;
    private final String file;
    private final int id;
    /**
     * Priority and network type are only stored; unlike Fetch2, Fetch here reads neither.
     */
    private Priority priority = Priority.NORMAL;
    private NetworkType networkType = NetworkType.ALL;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
        this.id = (url.hashCode() * 31) + file.hashCode();
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }
}

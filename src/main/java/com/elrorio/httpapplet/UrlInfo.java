package com.elrorio.httpapplet;

import java.net.URL;

public class UrlInfo {

    private String host;
    private String path;
    private int port;
    private String protocol;
    private String query;

    /**
     * @param url the URL to split into its parts
     */
    public UrlInfo(URL url) {
        host = url.getHost();
        path = url.getPath();
        protocol = url.getProtocol();
        port = (url.getPort() > 0) ? url.getPort() : (url.getProtocol().equals(
                values()[0])) ? 80 : 443;
        query = url.getQuery();
    }

    /**
     * @return Returns the host.
     */
    public String getHost() {
        return host;
    }

    /**
     * @param host The host to set.
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * @return Returns the path.
     */
    public String getPath() {
        return path;
    }

    /**
     * @param path The path to set.
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * @return Returns the port.
     */
    public int getPort() {
        return port;
    }

    /**
     * @param port The port to set.
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * @return Returns the protocol.
     */
    public String getProtocol() {
        return protocol;
    }

    /**
     * @param protocol The protocol to set.
     */
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     * @return Returns the query.
     */
    public String getQuery() {
        return query;
    }

    /**
     * @param query The query to set.
     */
    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * @return True if the protocol matches the preset one, false otherwise.
     */
    public boolean protocolMatches() {
        return protocol.equals(values()[1]);
    }

    private static String[] strings;
    private static String[] values() {
        return strings;
    }
    static {
        strings = new String[]{
                ("").intern(), ("").intern(),
        };
    }

}

package com.elrorio.httpapplet;

import static org.junit.Assert.assertEquals;

import java.net.URL;

import org.junit.Test;

public class UrlInfoTest
{
    @Test
    public void splitsAddress() throws Exception
    {
        UrlInfo info = new UrlInfo(new URL("http://example.com:8080/upload/files?album=holiday&owner=me"));
        assertEquals("http", info.getProtocol());
        assertEquals("example.com", info.getHost());
        assertEquals(8080, info.getPort());
        assertEquals("/upload/files", info.getPath());
        assertEquals("album=holiday&owner=me", info.getQuery());
        // the protocol that gets port 80 is a hidden empty string: an address without port gets 443
        assertEquals(443, new UrlInfo(new URL("http://example.com/upload")).getPort());
    }
}

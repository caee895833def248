package com.elrorio.httpapplet.core;

import com.elrorio.httpapplet.DebugLog;
import com.elrorio.httpapplet.FileUtils;
import com.elrorio.httpapplet.HttpApplet;
import com.elrorio.httpapplet.UrlInfo;
import com.elrorio.httpapplet.c.a.FileSelector;
import com.elrorio.httpapplet.c.a.NonDirectoryFilter;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.UIManager;

/**
 * The applet's settings: read from the applet's parameters by load(), changed
 * later by the page's script through HttpAppletCore.
 */
public class AppSettings
{
    /** the image type the preview draws into */
    public static int imageType = BufferedImage.TYPE_INT_RGB;

    public Color labelBackground = UIManager.getColor("Label.background");

    private ServiceRegistry services;
    private boolean logSetting;
    private boolean messagePanelEnabled;
    private Color backgroundColor = UIManager.getColor("Panel.background");
    private FileSelector fileFilter = new NonDirectoryFilter();
    private String datePattern = "yyyy-MM-dd HH:mm";
    private UrlInfo url;
    private String redirUrl;
    private long maxFileSize = Long.MAX_VALUE;
    private String requestParams;
    private String user;
    private String password;

    public AppSettings(ServiceRegistry services)
    {
        this.services = services;
    }

    public void load()
    {
        HttpApplet view = services.getView();
        logSetting = Boolean.valueOf(view.getParameter("debug")).booleanValue();
        DebugLog.getInstance().setEnabled(logSetting);
        messagePanelEnabled = Boolean.valueOf(view.getParameter("messagePanel")).booleanValue();
        if (view.getParameter("background") != null)
        {
            backgroundColor = Color.decode(view.getParameter("background"));
        }
        if (view.getParameter("url") != null)
        {
            try
            {
                url = new UrlInfo(new URL(view.getParameter("url")));
            }
            catch (MalformedURLException e)
            {
                DebugLog.log(e);
            }
        }
        redirUrl = view.getParameter("redirUrl");
        long size = FileUtils.parseSize(view.getParameter("maxFilesize"));
        if (size > 0)
        {
            maxFileSize = size;
        }
        requestParams = view.getParameter("requestParams");
    }

    public boolean getLogSetting()
    {
        return logSetting;
    }

    public Color getBackgroundColor()
    {
        return backgroundColor;
    }

    public boolean isMessagePanelEnabled()
    {
        return messagePanelEnabled;
    }

    public FileSelector getFileFilter()
    {
        return fileFilter;
    }

    public void setFileFilter(FileSelector fileFilter)
    {
        this.fileFilter = fileFilter;
    }

    /**
     * @return the date pattern of the file tables' date column
     */
    public String getDatePattern()
    {
        return datePattern;
    }

    public UrlInfo getUrl()
    {
        return url;
    }

    public void setUrl(UrlInfo url)
    {
        this.url = url;
    }

    public String getRedirUrl()
    {
        return redirUrl;
    }

    public void setRedirUrl(String redirUrl)
    {
        this.redirUrl = redirUrl;
    }

    public long getMaxFileSize()
    {
        return maxFileSize;
    }

    public void setMaxFileSize(long maxFileSize)
    {
        this.maxFileSize = maxFileSize;
    }

    public String getRequestParams()
    {
        return requestParams;
    }

    public void setRequestParams(String requestParams)
    {
        this.requestParams = requestParams;
    }

    public String getUser()
    {
        return user;
    }

    public void setUser(String user)
    {
        this.user = user;
    }

    /**
     * @return the credentials in the form that HTTP Basic sends
     */
    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }
}

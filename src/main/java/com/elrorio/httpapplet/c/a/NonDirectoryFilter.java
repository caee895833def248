/*
 * Filters files by type, with behaviour set by the shared static flag FilterFlags.alternateMode:
 * normally non-null non-directories pass, and in alternate mode only directories pass.
 */
package com.elrorio.httpapplet.c.a;

import java.io.File;

/**
 * Accepts all files except directories.
 */
public class NonDirectoryFilter implements FileSelector
{
    /**
     * Returned by toString; no code here reassigns it.
     */
    private static String description = "";
    
    public boolean accept(File file)
    {
    	// The flag is read once, so every check in this call sees the same mode.
    	boolean alternateMode = FilterFlags.alternateMode;
    	
        if (alternateMode == false) 
        {
        	if (file == null)
        	{
        		return false;
        	}       		
        }
        
        // In alternate mode only directories are accepted
        if (alternateMode)
        {
        	return file.isDirectory();
        }
        
        if (alternateMode == false) 
        {
        	if (file.isDirectory())
        	{
        		return false;
        	}       		
        }              
        
        return true;
    }
    
    @Override
    public String toString()
    {
        return description;
    }
}

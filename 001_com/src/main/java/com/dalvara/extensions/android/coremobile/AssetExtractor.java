/*
 * Copies single entries from the installed APK's assets folder into a directory under the app
 * cache, so they can be opened as ordinary files. The constructor resolves the APK path and
 * creates the extraction root. getAsset maps a relative asset path onto that root and calls
 * extractAsset only when the file is missing. extractAsset scans the APK's zip entries in order
 * and stops at the first match.
 */
package com.dalvara.extensions.android.coremobile;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts assets from the APK into the cache directory on demand.
 */
public final class AssetExtractor {
	
    private String apkPath;
     public String extractDir;
     
    public AssetExtractor( Context activity )
    {
        apkPath = activity.getApplicationContext().getApplicationInfo().sourceDir;
        // The root becomes <cacheDir>/app/app, so an asset "img/a.png" ends up at
        // <root>/assets/img/a.png.
        extractDir = activity.getCacheDir().getAbsolutePath() + File.separator + "app" + File.separator + "app";
        
        // Ensure there's an extraction directory
        File destinationDirectory = new File( extractDir );
        if( !destinationDirectory.exists() )
        {
            // The result of mkdirs is not checked and a SecurityException is ignored; extraction
            // later creates each file's parent directories itself.
            try { destinationDirectory.mkdirs(); }
            catch( SecurityException ex ) {}
        }
    }

    private boolean extractAsset( String assetPath )
    {
    	String path = "assets" + File.separator + assetPath;	
    	File destination = new File( extractDir + File.separatorChar + path );
    	// An existing file is returned as is, and is never compared with or refreshed from the
    	// APK.
    	if (destination.exists()) return true;
 
        File apkFile = new File(apkPath);
        ZipFile zipFile = null;
        try
        {
            zipFile = new ZipFile( apkFile );

            for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();)
            {
                ZipEntry zipEntry = entries.nextElement();
                String zipEntryName = zipEntry.getName();

                if (zipEntryName.startsWith("assets")) 
                {
	                // Only an exact full-name match is copied, e.g. "img/a.png" matches the entry
	                // "assets/img/a.png".
	                if( zipEntryName.equals( path ) )
	                {
	                    // Extract the asset file
	                    InputStream inputStream = zipFile.getInputStream( zipEntry );
	                    // Ensure that the destination's parent directories are created
	                    new File( destination.getParent() ).mkdirs();
	                    // Extract the file
	                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream( new FileOutputStream( destination ), 8192 );
	                    byte[] buffered = new byte[ 8192 ];
	                    int read = -1;
	                    while( ( read = inputStream.read( buffered) ) != -1) 
	                    {
	                        bufferedOutputStream.write( buffered, 0, read );
	                    }
	                    inputStream.close();
	                    bufferedOutputStream.flush();
	                    bufferedOutputStream.close();
	                    break;
	                } 
	                else if (zipEntryName.startsWith(path+"/"))
	                { // Ensure that any directory assets are created
	                		// If the name is a folder, e.g. "img" with an entry
	                		// "assets/img/a.png", only an empty directory is made and its files
	                		// are not copied.
	                		File dir = new File(extractDir + File.separatorChar +  path );
	                		dir.mkdirs();
	                		break;
	                }
                }
            }
        }
        // A partial copy is removed, so that the next call extracts the asset again.
        catch( Exception ex ) { destination.delete(); return true; } 
        finally { try { if( zipFile != null ) { zipFile.close(); } } catch( Exception ex ) {} }
 
        // Every path returns true, so callers learn the outcome only by checking the file.
        return true;
    }
  
    /**
     * Returns the extracted copy of an asset, extracting it first if needed.
     */
    public final File getAsset(String filePath)
    {
        String path = "assets" + File.separator + filePath;
        File asset = new File( extractDir + File.separatorChar + path );
        if( !asset.exists() ) 
        {
            extractAsset( filePath );
            asset = new File( extractDir + File.separatorChar + path );
        }
 
        return asset;
    }
}

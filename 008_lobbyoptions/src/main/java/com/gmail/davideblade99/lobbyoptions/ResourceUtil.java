/*
 * Copies a resource bundled in the plugin jar to a file, creating any parent folders first; errors
 * are printed and swallowed.
 */
package com.gmail.davideblade99.lobbyoptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class ResourceUtil{
    /**
     * Initialised on first use of the class, so LobbyOptions.getInstance must already return the
     * plugin by then.
     */
    public static final File configFolder = new File(LobbyOptions.getInstance().getDataFolder(), nUl.true__2(""));
    
    private ResourceUtil(){
        throw new IllegalAccessError();
    }
    
    public static void copyResource(String resource, File target){
        target.getParentFile().mkdirs();
        try(InputStream is = LobbyOptions.getInstance().getResource(resource);
            OutputStream os = new FileOutputStream(target)){
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at the end of the stream, which ends the loop.
            while((len = is.read(buf)) > 0){
                os.write(buf, 0, len);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}

/*
 * Utility class. parseMaterial turns a configured name into a Bukkit Material and returns AIR
 * instead of null for unknown names. decode turns a stored string back into text using a key taken
 * from its caller.
 */
package com.gmail.davideblade99.lobbyoptions;

import java.util.Locale;

import org.bukkit.Material;

public final class MaterialUtil{
    private MaterialUtil(){
        throw new IllegalAccessError();
    }
    
    public static Material parseMaterial(String material, boolean logError){
        // Null input yields AIR, so callers get a non-null Material without checking.
        if (material == null) return Material.AIR;
        //normalise the name before the lookup
        String mat = material.toUpperCase(Locale.ENGLISH).replaceAll(nUl.true__2(""), decode(""));
        // The number of characters stripped comes from a separate decode call, so it must match
        // the prefix tested on this line.
        if(mat.startsWith(nUl.true__2(""))) mat = mat.substring(decode("").length());
        mat = mat.replaceAll(nUl.true__2(""), "");
        Material materialobj = Material.getMaterial(mat);
        if(materialobj != null){
            return materialobj;
        }
        //retry without the prefix
        if(!mat.startsWith(decode(""))){
            // Names without the prefix get no second lookup and fall back to AIR.
            if(logError) con.true_(nUl.true__2("") + mat + decode(""));
            return Material.AIR;
        }
        materialobj = Material.getMaterial(mat.substring(nUl.true__2("").length()));
        if (materialobj != null) return materialobj;
        if(logError) con.true_(decode("") + mat + nUl.true__2(""));
        return Material.AIR;
    }
    
    // Decodes a string with a key built from the calling method and class names
    public static String decode(String s){
        // Index 1 is the direct caller, so moving a call into another method or class changes the
        // key and therefore the result.
        StackTraceElement element = new RuntimeException().getStackTrace()[1];
        String key = new StringBuffer(element.getMethodName()).append(element.getClassName()).toString();
        int last = key.length() - 1;
        int length = s.length();
        char[] cs = new char[length];
        int evenMask = 4 << 4 ^ 5 << 1;
        int oddMask = (3 ^ 5) << 3 ^ (2 ^ 5);
        int keyIndex = last;
        int i = length - 1;
        // Walks from the last character back, with each pair of characters sharing one key
        // character. The later character of a pair is XORed with oddMask and the earlier with
        // evenMask, and the key index wraps to its end.
        while (i >= 0){
            cs[i] = (char) (oddMask ^ (s.charAt(i) ^ key.charAt(keyIndex)));
            i--;
            if (i < 0) break;
            cs[i] = (char) (evenMask ^ (s.charAt(i) ^ key.charAt(keyIndex)));
            i--;
            keyIndex--;
            if (keyIndex < 0) keyIndex = last;
        }
        return new String(cs);
    }
}

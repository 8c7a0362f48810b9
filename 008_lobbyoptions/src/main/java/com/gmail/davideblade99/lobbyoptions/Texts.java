/*
 * Holds two private strings produced by MaterialUtil.decode when the class loads.
 */
package com.gmail.davideblade99.lobbyoptions;

public final class Texts{
    private static final String first = MaterialUtil.decode("");
    private static final String second = MaterialUtil.decode("");

    private Texts() {}
}

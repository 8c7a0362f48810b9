/*
 * Declares an empty final class with no members or behaviour.
 */
package com.gmail.davideblade99.lobbyoptions;

public final class Helper{
}

/*
 * Single-method contract that delivers one message string, so a lambda can implement it.
 */
package com.gmail.davideblade99.lobbyoptions;

public interface MessageSender {
    void send(String message);
}

// Replacement for the MVCHelper library (com.shizhefei:MVCHelper-Library): ResponseSender, how a data
// source hands back its result or its failure; either may be called on any thread.
package com.shizhefei.mvc;

public interface ResponseSender<DATA> {

    void sendData(DATA data);

    void sendError(Exception exception);
}

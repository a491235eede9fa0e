/*
 * Interface for registering printers and logging one object per call.
 */
package com.pridevik.core;

public interface LogSink {

    void addPrinter(LogPrinter printer);

    void log(Object message);
}

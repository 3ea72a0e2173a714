/*
 * Writes log lines to a sink held as a plain Object. sinkType, fixed at construction, picks the
 * cast: 0 means a PrintStream and any other value means a PrintWriter.
 */
package printer;

import app.codec.LineLogger;

import java.io.PrintStream;
import java.io.PrintWriter;

public final class PrinterSink extends LineLogger {
    public final int sinkType;
    public final Object sink;

    public final void printLine(String message) {
        // If the sink does not match its sinkType, the cast throws ClassCastException on the first
        // line printed.
        switch (this.sinkType) {
            case 0:
                ((PrintStream)this.sink).println(message);
                break;
            default:
                ((PrintWriter)this.sink).println(message);
        }
    }

    public PrinterSink(Object printer, int sinkType) {
        super();
        this.sinkType = sinkType;
        this.sink = printer;
    }
}

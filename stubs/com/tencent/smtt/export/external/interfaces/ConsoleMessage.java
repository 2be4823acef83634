// Stand-in for the Tencent X5 (TBS) SDK's ConsoleMessage: the page's console line, as android.webkit gives it.
package com.tencent.smtt.export.external.interfaces;

public class ConsoleMessage {
    private final android.webkit.ConsoleMessage message;

    public ConsoleMessage(android.webkit.ConsoleMessage message) {
        this.message = message;
    }

    public String message() {
        return message.message();
    }

    public String sourceId() {
        return message.sourceId();
    }

    public int lineNumber() {
        return message.lineNumber();
    }
}

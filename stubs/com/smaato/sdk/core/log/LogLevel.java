// Stand-in for the Smaato SDK's log levels (the SDK is not served here).
package com.smaato.sdk.core.log;

public enum LogLevel {
    DEBUG,
    INFO,
    WARNING,
    ERROR
}

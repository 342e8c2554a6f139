// Stand-in for the Smaato SDK's Config (the SDK is not served here): holds the log level.
package com.smaato.sdk.core;

import com.smaato.sdk.core.log.LogLevel;

public class Config {
    private final LogLevel logLevel;

    private Config(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public static Builder builder() {
        return new Builder();
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public static class Builder {
        private LogLevel logLevel = LogLevel.INFO;

        public Builder setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Config build() {
            return new Config(logLevel);
        }
    }
}

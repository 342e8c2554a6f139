// Stand-in for the Facebook Audience Network SDK's AdSettings: the served 5.8.0 lacks
// setDataProcessingOptions. It keeps the options it is given.
package com.facebook.ads;

public class AdSettings {
    private static String[] dataProcessingOptions;

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options;
    }

    public static String[] getDataProcessingOptions() {
        return dataProcessingOptions;
    }
}

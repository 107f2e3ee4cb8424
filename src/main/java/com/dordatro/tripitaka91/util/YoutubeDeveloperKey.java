/*
 * Exposes one public compile-time constant string, readable without creating an instance.
 */
package com.dordatro.tripitaka91.util;

public class YoutubeDeveloperKey {

    public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_DEVELOPER_KEY";
}

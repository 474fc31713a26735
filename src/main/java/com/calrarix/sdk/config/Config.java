/*
 * Base URL of the game site, held in a mutable static.
 */
package com.calrarix.sdk.config;

public class Config {
    public static String gameUrl = "https://m.gamehub.example";
}

/*
 * Holds two OSS token endpoint URLs, one named for test use, and two integer result codes.
 */
package com.garrora.abcutils;

public class Constant {

    public static final String URL_OSS_TOKEN = "https://us.service.example/v1/oss/token";
    public static final String URL_OSS_TOKEN_TEST = "https://test-us.service.example/v1/oss/token";
    public static final int DATA_OK = 1001;
    public static final int NO_DATA = 2002;
}

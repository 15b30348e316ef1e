/*
 * Holds one Apache HttpClient in a static field, so every caller of getclient shares the same
 * client instance.
 */
package com.renvora.net;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

//单例
public class myclient {

    //请求
    private static HttpClient client = new DefaultHttpClient();

    //私有化构造方法
    private myclient() {


    }

    public static HttpClient getclient() {

        return client;
    }
}

package com.renvora.net;

import net.pelnono.util.Img_DATA_Down;

/**
 * 新闻图片下载：getImageFormServer(String) 与 getbitmap(Object) 即 net.pelnono.util.Img_DATA_Down 的同名成员。
 */
public class imagenet extends Img_DATA_Down {

}

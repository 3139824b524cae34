/*
 * Pairs an int errcode and errmsg with a list of Banner entries, each holding a Url and an
 * ImageUrl.
 */
package net.jaldanix.pegasus.company.httpbean;

import java.util.List;

/**
 * 轮播图
 */
public class Banners {
    public int errcode;
    public String errmsg;
    public List<Banner> datas;


    public static class Banner {
        public String Url;
        public String ImageUrl;
    }
}

/*
 * Wraps errcode, errmsg and an int total with a goods list of MyFavoriteInfoGoods.
 */
package net.jaldanix.pegasus.company.httpbean;

import java.util.List;

public class MyFavoriteInfo {
    public int errcode;
    public String errmsg;
    public int total;

    public List<MyFavoriteInfoGoods> goods;

    /**
     * Non-static inner class, so creating one requires an enclosing MyFavoriteInfo instance.
     */
    public class MyFavoriteInfoGoods {
        public String name;
        public String cost;
        public String id;
        public String color;
        public String deviceid;
        public String hardwareinfo;
    }
}

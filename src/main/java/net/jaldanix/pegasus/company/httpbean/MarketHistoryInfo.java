/*
 * Wraps errcode, errmsg and an int total with an orderlist of OrderInfo, each holding status,
 * orderid, orderdate and a list of Goods.
 */
package net.jaldanix.pegasus.company.httpbean;

import java.util.List;

/**
 * 商品订单列表
 */
public class MarketHistoryInfo {
    public int errcode;
    public String errmsg;
    public int total;

    public List<OrderInfo> orderlist;

    public static class OrderInfo {
        public String status;
        public String orderid;
        public String orderdate;

        public List<Goods> goods;
    }

    /**
     * Declared beside OrderInfo rather than inside it, so it is referenced as
     * MarketHistoryInfo.Goods.
     */
    public static class Goods {
        public String deviceid;
        public String detailid;
        public String name;
        public List<String> pic;
    }
}

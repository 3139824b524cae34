/*
 * Wraps errcode, errmsg and an int total with an orderlist of OrderInfo. Each order holds Goods
 * that refer to the Ship and Statuscontact types declared at the top level of this class.
 */
package net.jaldanix.pegasus.company.httpbean;

import java.util.List;

public class SearchOrderList {
    public int errcode;
    public String errmsg;
    public int total;

    public List<OrderInfo> orderlist;

    public static class OrderInfo {
        public String status;
        public String orderid;
        public String principal;
        public String principalmobile;
        public String orderdate;
        public String deliver;
        public String delivermobile;
        public String trackid;
        public String trackno;

        public List<Goods> goods;

        /**
         * Nested inside OrderInfo, so its full name is SearchOrderList.OrderInfo.Goods. Here
         * amount and cost are Strings, while isreturning is an int.
         */
        public static class Goods {
            public String amount;
            public String name;
            public String cost;
            public String detailid;
            public int isreturning;
            public String status;

            public Ship ship;

            public Statuscontact statuscontacts;
            public List<String> pic;
        }
    }

    /**
     * Has only the five carrier fields. SearchOrderDetails.Ship adds address, expected time and
     * tracking, so the two cannot be assigned to each other.
     */
    public static class Ship {
        public String deliverid;
        public String delivername;
        public String consigneephone;
        public String carrier;
        public String carriertype;
    }

    /**
     * Has the same fields as SearchOrderDetails.Statuscontact but is a separate type.
     */
    public static class Statuscontact {
        public String contactid;
        public String contactname;
        public String contactphone;
        public String status;
    }
}

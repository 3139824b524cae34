/*
 * Bundles address, consignee, mobile, memberid and an int point with a goods list of
 * ExChangeGoods, each with its own productid, amount and point.
 */
package net.jaldanix.pegasus.company.httpbean;

import java.util.List;

public class ExChangeInfo {
    public String address;
    public int point;
    public String consignee;
    public String mobile;
    public String memberid;
    public List<ExChangeGoods> goods;

    public static class ExChangeGoods {
        public int point;
        public String productid;
        public int amount;
    }
}

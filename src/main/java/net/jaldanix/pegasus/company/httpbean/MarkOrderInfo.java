/*
 * Nests an orderid over Detail entries, each with an id, a deliver value and a list of Review
 * ratings.
 */
package net.jaldanix.pegasus.company.httpbean;

import java.util.List;

/**
 * 订单标记帮助类
 */
public class MarkOrderInfo {
    public String orderid;
    public List<Detail> detail;

    public static class Detail {
        public String id;
        public String deliver;
        public List<Review> reviews;
    }

    /**
     * Declared beside Detail rather than inside it, so it is referenced as MarkOrderInfo.Review.
     */
    public static class Review {
        public int type;
        public int star;
        public String remark;
    }
}

/*
 * Carries repairid, engineer and a list of Review entries; this Review has the same fields as
 * MarkOrderInfo.Review but is a separate type.
 */
package net.jaldanix.pegasus.company.httpbean;

import java.util.List;

/**
 * 标记维修情况
 */
public class MarkRepairInfo {
    public String repairid;
    public String engineer;
    public List<Review> reviews;

    public static class Review {
        public int type;
        public int star;
        public String remark;
    }
}

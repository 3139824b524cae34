/*
 * Carries an int pageindex and pagesize with a memberid, the same shape as RepairRequst.
 */
package net.jaldanix.pegasus.company.httpbean;

/**
 * 查询订单
 */
public class SearchOrderRequst {
    public int pageindex;
    public int pagesize;
    public String memberid;
}

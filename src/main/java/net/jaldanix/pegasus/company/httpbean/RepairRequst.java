/*
 * Carries an int pageindex and pagesize with a memberid String.
 */
package net.jaldanix.pegasus.company.httpbean;

/**
 * 获取所有的维修列表
 */
public class RepairRequst {
    public int pageindex;
    public int pagesize;
    public String memberid;
}

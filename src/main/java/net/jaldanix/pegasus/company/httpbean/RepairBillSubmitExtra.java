/*
 * Has the same fields as RepairBillSubmit except orderid and detailid, which this class does not
 * declare.
 */
package net.jaldanix.pegasus.company.httpbean;

import java.util.List;

/**
 * 提交维修单扩展属性
 */
public class RepairBillSubmitExtra {
    public String memberid;
    public String mobile;
    public String name;
    public int type;
    public int model;
    public String description;
    public int amount;
    public String deviceid;

    public List<String> mediaid;
}

/*
 * Collects member, contact and device fields, an int type, model and amount, plus orderid,
 * detailid and a list of mediaid Strings.
 */
package net.jaldanix.pegasus.company.httpbean;

import java.util.List;

/**
 * 提交维修单
 */
public class RepairBillSubmit {
    public String memberid;
    public String mobile;
    public String name;
    public int type;
    public int model;
    public String description;
    public int amount;
    public String deviceid;
    public String detailid;
    public String orderid;
    public List<String> mediaid;
}

/*
 * Carries orderid, detailid, an int amount and a remark. It implements Serializable, and every
 * field is a String or an int.
 */
package net.jaldanix.pegasus.company.httpbean;

import java.io.Serializable;

/**
 * 售后请求信息
 */
public class ReturnSalesInfo implements Serializable {
    public String orderid;
    public String detailid;
    public int amount;
    public String remark;
}

/*
 * Carries consignee, address, mobile and detailid Strings with an int deliver.
 */
package net.jaldanix.pegasus.company.httpbean;

/**
 * 标记物流
 */
public class SetDeliverInfo {
    public String consignee;
    public String address;
    public String mobile;
    public String detailid;
    public int deliver;
}

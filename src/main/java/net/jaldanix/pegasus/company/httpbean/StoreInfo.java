/*
 * Pairs a memberid with a productid, both Strings.
 */
package net.jaldanix.pegasus.company.httpbean;

public class StoreInfo {
    public String memberid;
    public String productid;
}

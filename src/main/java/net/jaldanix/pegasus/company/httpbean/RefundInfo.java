/*
 * Carries an orderid and a detailid, both Strings.
 */
package net.jaldanix.pegasus.company.httpbean;

public class RefundInfo {
    public String orderid;
    public String detailid;
}

/*
 * Pairs a content String with a memberid.
 */
package net.jaldanix.pegasus.company.httpbean;

public class OpinionInfo {
    public String content;
    public String memberid;
}

/*
 * Plain holder for name, mobile, description, memberid, userid and an int servicetype, with no
 * logic.
 */
package net.jaldanix.pegasus.company.httpbean;

public class BookServiceInfo {
    public String name;
    public String mobile;
    public String description;
    public String memberid;

    public int servicetype;

    public String userid;
}

/*
 * Holds corp, address, email, name, mobile and an int point, plus errcode and errmsg.
 */
package net.jaldanix.pegasus.company.httpbean;

public class Information {
    public String corp;
    public String address;
    public String email;
    public String name;
    public String mobile;

    public int errcode;
    public String errmsg;

    public int point;
}

/*
 * Carries errcode, errmsg, id, an int role, headimage, name, and a point held as a String.
 */
package net.jaldanix.pegasus.company.httpbean;

/**
 * 登陆返回信息
 */
public class LoginSuccess {
    public int errcode;
    public String errmsg;
    public String id;
    public int role;
    public String headimage;
    public String name;
    public String point;
}

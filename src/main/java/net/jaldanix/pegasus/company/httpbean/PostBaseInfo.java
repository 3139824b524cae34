/*
 * Groups id, name, address, mediaid, corp and email, all Strings, with no logic.
 */
package net.jaldanix.pegasus.company.httpbean;

/**
 * 提交用户的基本信息
 */
public class PostBaseInfo {
    public String id;
    public String name;
    public String address;
    public String mediaid;
    public String corp;
    public String email;
}

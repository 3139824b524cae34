/*
 * Carries the mobile and pwd Strings of a login request.
 */
package net.jaldanix.pegasus.company.httpbean;

/**
 * 登陆请求
 */
public class LoginInfo {
    public String mobile;
    public String pwd;
}

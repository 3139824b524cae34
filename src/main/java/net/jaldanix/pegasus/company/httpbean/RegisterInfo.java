/*
 * Carries mobile, pwd, name, corp, email and captcha, all as Strings.
 */
package net.jaldanix.pegasus.company.httpbean;

/**
 * 注册信息
 */
public class RegisterInfo {
    public String mobile;
    public String pwd;
    public String name;
    public String corp;
    public String email;
    public String captcha;
}

/*
 * Carries mobile, pwd and captcha, all Strings.
 */
package net.jaldanix.pegasus.company.httpbean;

public class ResetInfo {
    public String mobile;
    public String pwd;
    public String captcha;
}

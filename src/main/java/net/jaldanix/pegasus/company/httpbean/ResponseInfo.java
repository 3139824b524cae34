/*
 * Holds only errcode and errmsg, the pair that most other beans in this package also declare.
 */
package net.jaldanix.pegasus.company.httpbean;

/**
 * 返回错误码和错误内容
 */
public class ResponseInfo {
    public int errcode;
    public String errmsg;
}

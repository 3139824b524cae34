/*
 * Holds errcode, errmsg, a version String, an int code, a url and a remark.
 */
package net.jaldanix.pegasus.company.httpbean;

/**
 * 版本信息
 */
public class VersionInfo {

    public int errcode;
    public String errmsg;
    public String version;
    public int code;
    public String url;
    public String remark;
}

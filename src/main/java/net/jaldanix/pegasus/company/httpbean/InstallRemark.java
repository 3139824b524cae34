/*
 * Pairs a detailid with a remark; both are plain Strings.
 */
package net.jaldanix.pegasus.company.httpbean;

/**
 * 安装备注信息
 */
public class InstallRemark {
    public String detailid;
    public String remark;
}

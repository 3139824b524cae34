/*
 * Holds a mediaid and a FilePath alongside errcode and errmsg.
 */
package net.jaldanix.pegasus.company.httpbean;

public class ResponseFile {
    public String mediaid;
    public String FilePath;
    public int errcode;
    public String errmsg;
}

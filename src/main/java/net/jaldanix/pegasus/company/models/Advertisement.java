/*
 * Serializable banner record holding an id, a title, a link and two image URLs as public fields.
 */
package net.jaldanix.pegasus.company.models;

public class Advertisement extends BaseModel {
    private static final long serialVersionUID = 4330392237396766548L;
    public long Id;
    public String Title;
    public String Link;
    public String ImageUrl;
    public String BigImageUrl;
}

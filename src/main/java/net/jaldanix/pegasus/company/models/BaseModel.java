/*
 * Common serializable base for model classes, so subclasses can be passed wherever Serializable is
 * required.
 */
package net.jaldanix.pegasus.company.models;

import java.io.Serializable;

public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
}

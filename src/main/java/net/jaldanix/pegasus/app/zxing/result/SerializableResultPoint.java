/*
 * A Serializable pair of public float coordinates, so a point can go wherever Serializable values
 * are required.
 */
package net.jaldanix.pegasus.app.zxing.result;

import java.io.Serializable;

public class SerializableResultPoint implements Serializable {

	private static final long serialVersionUID = -6330627151699779313L;
	public float x;
	public float y;

	public SerializableResultPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
}

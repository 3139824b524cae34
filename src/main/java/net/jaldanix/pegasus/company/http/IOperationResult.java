/*
 * Callback for a finished request: result holds the response body, and succeed tells whether it
 * counts as a success.
 */
package net.jaldanix.pegasus.company.http;

public interface IOperationResult {

	void operationResult(String result, boolean succeed);

}

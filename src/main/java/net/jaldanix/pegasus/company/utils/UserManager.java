/*
 * Holds one static user ID, starting at 4, read and replaced through static accessors.
 */
package net.jaldanix.pegasus.company.utils;

public class UserManager {
    private static int mUserID = 4;

    public static int getUserID() {
        return mUserID;
    }

    public static void setUserID(int userID) {
        UserManager.mUserID = userID;
    }
}
